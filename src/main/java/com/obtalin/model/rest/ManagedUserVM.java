/*
 * Adds a password to UserDTO and is sent as the registration request body.
 */
package com.obtalin.model.rest;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManagedUserVM extends UserDTO {

    @Expose
    @SerializedName("password")
    private String password;

    public ManagedUserVM() {
    }

    /**
     * The username goes to UserDTO's constructor, and this class stores only the password.
     */
    public ManagedUserVM(String username, String password) {
        super(username);
        this.password = password;
    }

    /**
     * Having its own CREATOR makes unparceling yield a ManagedUserVM instead of the parent type.
     */
    public static final Creator<ManagedUserVM> CREATOR = new Creator<ManagedUserVM>() {
        @Override
        public ManagedUserVM createFromParcel(Parcel in) {
            return new ManagedUserVM(in);
        }

        @Override
        public ManagedUserVM[] newArray(int size) {
            return new ManagedUserVM[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, and the Parcel constructor calls super(in) before
        // reading the password, which keeps both sides in the same order.
        super.writeToParcel(dest, flags);

        dest.writeString(password);
    }

    protected ManagedUserVM(Parcel in) {
        super(in);
        password = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
