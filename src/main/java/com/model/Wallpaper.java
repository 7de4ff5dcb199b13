package com.model;

/**
 * A wallpaper of an album; the screen shows only the image loaded from its URL, so title and size
 * are not kept.
 */
public class Wallpaper {

    private String url;

    public Wallpaper(String title, String url, int width, int height) {
        // title, width and height are accepted and dropped.
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
