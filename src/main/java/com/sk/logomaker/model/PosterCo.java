/*
 * The poster's data crosses process and Intent boundaries through a Parcel. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order, the three strings first and
 * then the two typed lists. If the orders drift apart, reading assigns values to the wrong fields.
 */
package com.sk.logomaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One poster's details from the template server: its background image address, its canvas ratio,
 * and its texts and stickers. Parcelable because the editor receives it in an Intent.
 */
public class PosterCo implements Parcelable {

    private String post_id;
    private String back_image;
    private String ratio;
    private ArrayList<Text_info> text_info;
    private ArrayList<Sticker_info> sticker_info;

    public PosterCo() {
    }

    protected PosterCo(Parcel in) {
        post_id = in.readString();
        back_image = in.readString();
        ratio = in.readString();
        // Each list is read with its element type's CREATOR, and a list written as null comes back
        // null.
        text_info = in.createTypedArrayList(Text_info.CREATOR);
        sticker_info = in.createTypedArrayList(Sticker_info.CREATOR);
    }

    public static final Creator<PosterCo> CREATOR = new Creator<PosterCo>() {
        @Override
        public PosterCo createFromParcel(Parcel in) {
            return new PosterCo(in);
        }

        @Override
        public PosterCo[] newArray(int size) {
            return new PosterCo[size];
        }
    };

    public String getPost_id() {
        return post_id;
    }

    public String getBack_image() {
        return back_image;
    }

    /**
     * back_image is the only field with a setter, so it is the only value that can change after
     * construction.
     */
    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public String getRatio() {
        return ratio;
    }

    public ArrayList<Text_info> getText_info() {
        return text_info;
    }

    public ArrayList<Sticker_info> getSticker_info() {
        return sticker_info;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(post_id);
        dest.writeString(back_image);
        dest.writeString(ratio);
        dest.writeTypedList(text_info);
        dest.writeTypedList(sticker_info);
    }
}
