/*
 * A mutable holder with a plain getter and setter per field. The bulk download in Utils builds
 * each URL from type and rawfileName. It names the saved file by id plus the extension of
 * rawfileName. The drawer adapter shows category.
 */
package com.pojo;

/**
 * One row of TableRingtoneList, with its download and play state.
 */
public class RingtoneDetails {

    private int id;
    /**
     * All fields start null until set.
     */
    private String category, ringtoneTitle, size, type, rawfileName;
    /**
     * Both flags start false until a setter changes them.
     */
    private boolean downloaded, played;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRingtoneTitle() {
        return ringtoneTitle;
    }

    public void setRingtoneTitle(String ringtoneTitle) {
        this.ringtoneTitle = ringtoneTitle;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRawfileName() {
        return rawfileName;
    }

    public void setRawfileName(String rawfileName) {
        this.rawfileName = rawfileName;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
