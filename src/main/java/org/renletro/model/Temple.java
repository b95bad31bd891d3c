package org.renletro.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A temple of the temples list: a named place with a description.
 */
public class Temple extends PlacePickerList {
    private String description;

    public Temple(String name, String description, LatLng latLong) {
        // The temple's name becomes the place name, so temples sort and list like any picker
        // place.
        super(name, latLong);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
