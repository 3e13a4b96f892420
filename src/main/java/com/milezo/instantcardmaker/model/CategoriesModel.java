/*
 * An immutable pair of an int resource id and a title, set once in the constructor and read
 * through getters.
 */
package com.milezo.instantcardmaker.model;

/**
 * One dashboard category: a drawable resource id and its title.
 */
public class CategoriesModel {

    private int imageUrl;
    private String imageTitle;

    public CategoriesModel(int imageUrl, String imageTitle) {
        this.imageUrl = imageUrl;
        this.imageTitle = imageTitle;
    }

    public int getImageUrl() {
        return imageUrl;
    }

    public String getImageTitle() {
        return imageTitle;
    }
}
