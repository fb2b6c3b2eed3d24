/*
 * Gson-mapped account holding only the username, which can also be passed through a Parcel;
 * CREATOR rebuilds it with the protected Parcel constructor, which reads back the single string
 * that writeToParcel wrote.
 */
package com.obtalin.model.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User account as sent to the server, serialized by Gson under "username".
 */
public class UserDTO implements Parcelable {

    @Expose
    @SerializedName("username")
    private String username;

    public UserDTO() {
    }

    public UserDTO(String username) {
        this.username = username;
    }

    public static final Creator<UserDTO> CREATOR = new Creator<UserDTO>() {
        @Override
        public UserDTO createFromParcel(Parcel in) {
            return new UserDTO(in);
        }

        @Override
        public UserDTO[] newArray(int size) {
            return new UserDTO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null username is written as a null string and comes back from readString as null.
        dest.writeString(username);
    }

    protected UserDTO(Parcel in) {
        username = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
