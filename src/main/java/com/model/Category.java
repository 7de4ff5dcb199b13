/*
 * Holds one album name; MainActivity turns each into a drawer label.
 */
package com.model;

/**
 * A wallpaper album.
 */
public class Category {

    private String album;

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}
