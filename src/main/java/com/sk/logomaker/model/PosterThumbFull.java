package com.sk.logomaker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One poster thumbnail of a category, as the template server lists it. Parcelable because the
 * category grid receives its posters in a Bundle.
 */
public class PosterThumbFull implements Parcelable {

    private int post_id;
    private String post_thumb;

    public PosterThumbFull() {
    }

    /**
     * Reads post_id and then post_thumb, the order writeToParcel writes them, so the two must
     * change together.
     */
    protected PosterThumbFull(Parcel in) {
        post_id = in.readInt();
        post_thumb = in.readString();
    }

    public static final Creator<PosterThumbFull> CREATOR = new Creator<PosterThumbFull>() {
        @Override
        public PosterThumbFull createFromParcel(Parcel in) {
            return new PosterThumbFull(in);
        }

        @Override
        public PosterThumbFull[] newArray(int size) {
            return new PosterThumbFull[size];
        }
    };

    public int getPost_id() {
        return post_id;
    }

    public String getPost_thumb() {
        return post_thumb;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(post_id);
        dest.writeString(post_thumb);
    }
}
