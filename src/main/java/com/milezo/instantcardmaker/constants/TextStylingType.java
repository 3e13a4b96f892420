/*
 * Style type keys that TextStylingAdapter switches on to choose which property a sample item
 * shows.
 */
package com.milezo.instantcardmaker.constants;

public class TextStylingType {

    public static final String TextSize = "txtsize";
    public static final String TextColor = "txtcolor";
    public static final String TextFont = "txtfont";
    public static final String TextShadow = "txtshadow";


}
