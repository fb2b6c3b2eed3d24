/*
 * Holds an issue's status id, code and description and offers getters only, with no setters. Its
 * values come either from Gson, which sets the fields directly, or from the Parcel constructor.
 */
package com.obtalin.model.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IssueStatus implements Parcelable {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("description")
    private String description;

    public IssueStatus() {
    }

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public static final Creator<IssueStatus> CREATOR = new Creator<IssueStatus>() {
        @Override
        public IssueStatus createFromParcel(Parcel in) {
            return new IssueStatus(in);
        }

        @Override
        public IssueStatus[] newArray(int size) {
            return new IssueStatus[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id, code and description in this same order, and Issue
        // nests this object inside its own parcel with writeParcelable.
        dest.writeValue(id);
        dest.writeString(code);
        dest.writeString(description);
    }

    protected IssueStatus(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        code = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
