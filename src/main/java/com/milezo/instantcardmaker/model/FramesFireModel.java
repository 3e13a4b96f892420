/*
 * Holds a category id, an image URL and a hasFrame flag for one frame record. The boolean's getter
 * is isHasFrame, so under bean naming the mapped property is hasFrame.
 */
package com.milezo.instantcardmaker.model;

/**
 * A child of "PhotoFrames" as the database maps it, so it keeps a no-argument constructor and
 * setters.
 */
public class FramesFireModel {

    private String categoryId;
    private String imageUrl;
    private boolean hasFrame;

    public FramesFireModel() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isHasFrame() {
        return hasFrame;
    }

    public void setHasFrame(boolean hasFrame) {
        this.hasFrame = hasFrame;
    }
}
