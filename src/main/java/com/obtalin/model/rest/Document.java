/*
 * Gson-mapped image record with an id and a name that can also travel inside a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, id then name,
 * because a Parcel is read back in sequence.
 */
package com.obtalin.model.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Image stored with an Issue on the server.
 */
public class Document implements Parcelable {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    public Document() {
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, unlike writeLong, accepts a null id and records its type, so readValue gives
        // back either null or the Long.
        dest.writeValue(id);
        dest.writeString(name);
    }

    protected Document(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
