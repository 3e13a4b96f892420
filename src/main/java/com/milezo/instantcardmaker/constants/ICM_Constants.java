/*
 * Shared string constants: an image folder path and the keys used to pass an image URL, a frame
 * list and a single frame.
 */
package com.milezo.instantcardmaker.constants;

public class ICM_Constants {


    public static final String APP_DIR = "/InstantCardMaker/Images";
    /**
     * The keys must match exactly between the place that stores a value and the place that reads
     * it.
     */
    public static final String IMAGE_URL = "imageurl";
    public static final String FRAMELISTOBJ = "framelistobj";
    public static final String FRAMEOBJ = "frameobj";

}
