package org.renletro.model;

/**
 * One hymn; the title has the "NN.NNN words" form (thirumurai.song number, then the first words).
 */
public class Thirumurai_songs {
    private String title;
    private boolean favorites;

    public String getTitle() {
        return title;
    }

    public boolean getFavorites() {
        return favorites;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }
}
