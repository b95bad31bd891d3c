/*
 * Gson fills the private fields from the JSON objects in assets/events.json, matching them by
 * name; load reads the whole array into a resizable list, and the getters only return fields.
 */
package org.renletro.model;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One event from assets/events.json; dates are yyyy-MM-dd, image is an asset path, audio and video
 * are links or null.
 */
public class Event implements Serializable {
    /**
     * Names must match the JSON keys; a key absent from an object leaves its field null.
     */
    private String title, time, startDate, endDate, description, place, presenter, postedBy, image, audio, video;

    /** Every event in assets/events.json, in file order. */
    public static ArrayList<Event> load(Context context) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("events.json"), "UTF-8")) {
            // Copying the Arrays.asList view into a new ArrayList lets callers add or remove
            // events.
            return new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, Event[].class)));
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so callers need no
            // catch.
            throw new IllegalStateException(e);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }

    public String getPlace() {
        return place;
    }

    public String getPresenter() {
        return presenter;
    }

    public String getPostedBy() {
        return postedBy;
    }

    public String getImage() {
        return image;
    }

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }
}
