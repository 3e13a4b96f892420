/*
 * Holds one text styling option for TextStylingAdapter: a size, a color, a font file name and the
 * style type key that says which of these the adapter applies. The adapter reads only the value
 * matching the type, except for shadow, where it uses the color.
 */
package com.milezo.instantcardmaker.model;

public class TextStylingModel {

    private int TextSize;
    private int TextColor;
    private String TextShadow, TextFont, TextStyleType;

    /**
     * No argument is checked, so a null style type is stored as is.
     */
    public TextStylingModel(int textSize, int textColor, String textFont, String textStyleType) {
        TextSize = textSize;
        TextColor = textColor;
        TextFont = textFont;
        TextStyleType = textStyleType;

    }


    public int getTextColor() {
        return TextColor;
    }

    public int getTextSize() {
        return TextSize;
    }

    public String getTextShadow() {
        return TextShadow;
    }

    public String getTextFont() {
        return TextFont;
    }

    public String getTextStyleType() {
        return TextStyleType;
    }
}
