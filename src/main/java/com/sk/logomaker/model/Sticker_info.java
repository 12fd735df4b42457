package com.sk.logomaker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sticker of a server template. st_image is the sticker's path under the poster sticker
 * address, replaced by the local file once downloaded. Positions are percents of the canvas:
 * st_x_pos/st_y_pos is the top left corner and st_width/st_height the right and bottom edges.
 * Parcelable because the editor receives the stickers in an Intent.
 */
public class Sticker_info implements Parcelable {

    private String st_image;
    /**
     * Positions stay the server's strings. For example, st_x_pos 25 and st_width 75 on an 800
     * pixel canvas put the edges at 200 and 600, so the sticker is 400 wide.
     */
    private String st_x_pos;
    private String st_y_pos;
    private String st_width;
    private String st_height;
    private String st_rotation;
    private String st_order;
    private String st_field2;

    public Sticker_info() {
    }

    /**
     * Reads the eight strings in the order writeToParcel writes them. A field added to one but not
     * the other shifts every later field.
     */
    protected Sticker_info(Parcel in) {
        st_image = in.readString();
        st_x_pos = in.readString();
        st_y_pos = in.readString();
        st_width = in.readString();
        st_height = in.readString();
        st_rotation = in.readString();
        st_order = in.readString();
        st_field2 = in.readString();
    }

    public static final Creator<Sticker_info> CREATOR = new Creator<Sticker_info>() {
        @Override
        public Sticker_info createFromParcel(Parcel in) {
            return new Sticker_info(in);
        }

        @Override
        public Sticker_info[] newArray(int size) {
            return new Sticker_info[size];
        }
    };

    public String getSt_image() {
        return st_image;
    }

    /**
     * Until this runs with the downloaded file's path, st_image holds the server path.
     */
    public void setSt_image(String st_image) {
        this.st_image = st_image;
    }

    public String getSt_x_pos() {
        return st_x_pos;
    }

    public String getSt_y_pos() {
        return st_y_pos;
    }

    public String getSt_width() {
        return st_width;
    }

    public String getSt_height() {
        return st_height;
    }

    public String getSt_rotation() {
        return st_rotation;
    }

    public String getSt_order() {
        return st_order;
    }

    public String getSt_field2() {
        return st_field2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(st_image);
        dest.writeString(st_x_pos);
        dest.writeString(st_y_pos);
        dest.writeString(st_width);
        dest.writeString(st_height);
        dest.writeString(st_rotation);
        dest.writeString(st_order);
        dest.writeString(st_field2);
    }
}
