/*
 * Describes one card frame: its frame type code, a server URL, an int local reference, a category
 * id and an int flag. It implements Parcelable so it can travel inside Intents or Bundles.
 * writeToParcel writes the five fields in a fixed order and the Parcel constructor reads them back
 * in that same order, which is the only thing tying the two together.
 */
package com.milezo.instantcardmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ListOfFramesModel implements Parcelable {


    /**
     * Android uses this static CREATOR to rebuild instances and arrays when it unparcels them.
     */
    public static final Creator<ListOfFramesModel> CREATOR = new Creator<ListOfFramesModel>() {
        @Override
        public ListOfFramesModel createFromParcel(Parcel in) {
            return new ListOfFramesModel(in);
        }

        @Override
        public ListOfFramesModel[] newArray(int size) {
            return new ListOfFramesModel[size];
        }
    };
    private String frameType;
    private String cardServerUrl;
    /**
     * Stored as an int, unlike the String cardServerUrl, and parcelled with writeInt and readInt.
     */
    private int cardLocalUrl;
    private String frameCategoryId;
    /**
     * An int rather than a boolean, written and read as an int in the parcel.
     */
    private int hasFrame;

    public ListOfFramesModel(String frameType, String cardServerUrl, int cardLocalUrl, String frameCategoryId, int hasFrame) {
        this.frameType = frameType;
        this.cardServerUrl = cardServerUrl;
        this.cardLocalUrl = cardLocalUrl;
        this.frameCategoryId = frameCategoryId;
        this.hasFrame = hasFrame;
    }

    /**
     * Reads must follow the exact order of writeToParcel; swapping two strings would silently put
     * the wrong value in each field, and swapping a string with an int would corrupt every read
     * after it.
     */
    protected ListOfFramesModel(Parcel in) {
        frameType = in.readString();
        cardServerUrl = in.readString();
        cardLocalUrl = in.readInt();
        frameCategoryId = in.readString();
        hasFrame = in.readInt();
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public String getCardServerUrl() {
        return cardServerUrl;
    }

    public void setCardServerUrl(String cardServerUrl) {
        this.cardServerUrl = cardServerUrl;
    }

    public int getCardLocalUrl() {
        return cardLocalUrl;
    }

    public void setCardLocalUrl(int cardLocalUrl) {
        this.cardLocalUrl = cardLocalUrl;
    }

    public String getFrameCategoryId() {
        return frameCategoryId;
    }

    public void setFrameCategoryId(String frameCategoryId) {
        this.frameCategoryId = frameCategoryId;
    }

    /**
     * hasFrame has no setter, so it keeps the value given at construction or read from the parcel.
     */
    public int getHasFrame() {
        return hasFrame;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(frameType);
        dest.writeString(cardServerUrl);
        dest.writeInt(cardLocalUrl);
        dest.writeString(frameCategoryId);
        dest.writeInt(hasFrame);
    }
}
