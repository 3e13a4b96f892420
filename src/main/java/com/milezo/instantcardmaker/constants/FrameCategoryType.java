/*
 * Holds a single true flag named hasFrame for frame categories.
 */
package com.milezo.instantcardmaker.constants;

public class FrameCategoryType {

    public static final boolean hasFrame = true;
}
