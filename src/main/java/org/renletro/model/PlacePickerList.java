package org.renletro.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place offered by the place picker, with its coordinates.
 */
public class PlacePickerList {
    private String placeName;
    private LatLng latLong;

    /**
     * The name and coordinates are fixed here. Nearby.sortByDistance orders lists of this type by
     * latLong.
     */
    public PlacePickerList(String placeName, LatLng latLong) {
        this.placeName = placeName;
        this.latLong = latLong;
    }

    public String getPlaceName() {
        return placeName;
    }

    public LatLng getLatLong() {
        return latLong;
    }
}
