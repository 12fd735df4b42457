/*
 * Keeps a server template's text entirely as Strings, which readers must parse, and carries it
 * between screens through a Parcel.
 */
package com.sk.logomaker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One text of a server template. Positions are percents of the canvas: txt_x_pos/txt_y_pos is
 * the top left corner and txt_width/txt_height the right and bottom edges. Parcelable because the
 * editor receives the texts in an Intent.
 */
public class Text_info implements Parcelable {

    private String text;
    private String font_family;
    private String txt_color;
    private String txt_x_pos;
    private String txt_y_pos;
    private String txt_width;
    private String txt_height;
    private String txt_rotation;
    private String txt_order;

    /**
     * Leaves every field null. With no setters, the Parcel constructor is the only code here that
     * assigns them.
     */
    public Text_info() {
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later value into the wrong field.
     */
    protected Text_info(Parcel in) {
        text = in.readString();
        font_family = in.readString();
        txt_color = in.readString();
        txt_x_pos = in.readString();
        txt_y_pos = in.readString();
        txt_width = in.readString();
        txt_height = in.readString();
        txt_rotation = in.readString();
        txt_order = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays when the Intent's extras are read.
     */
    public static final Creator<Text_info> CREATOR = new Creator<Text_info>() {
        @Override
        public Text_info createFromParcel(Parcel in) {
            return new Text_info(in);
        }

        @Override
        public Text_info[] newArray(int size) {
            return new Text_info[size];
        }
    };

    public String getText() {
        return text;
    }

    public String getFont_family() {
        return font_family;
    }

    public String getTxt_color() {
        return txt_color;
    }

    public String getTxt_x_pos() {
        return txt_x_pos;
    }

    public String getTxt_y_pos() {
        return txt_y_pos;
    }

    public String getTxt_width() {
        return txt_width;
    }

    public String getTxt_height() {
        return txt_height;
    }

    public String getTxt_rotation() {
        return txt_rotation;
    }

    public String getTxt_order() {
        return txt_order;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel writes and reads back a null string as null, so a missing server value stays
        // missing after the trip.
        dest.writeString(text);
        dest.writeString(font_family);
        dest.writeString(txt_color);
        dest.writeString(txt_x_pos);
        dest.writeString(txt_y_pos);
        dest.writeString(txt_width);
        dest.writeString(txt_height);
        dest.writeString(txt_rotation);
        dest.writeString(txt_order);
    }
}
