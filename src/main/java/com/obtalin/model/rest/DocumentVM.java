/*
 * Carries one photo's bytes together with a comment, issue type, creation date, device code and
 * coordinates. It serves both as a JSON model through its Gson names and as a Parcelable passed
 * between Android components. A Parcel holds no field names, so writeToParcel and the Parcel
 * constructor must handle the seven fields in the same order with matching write and read calls.
 * CREATOR is what Android uses to rebuild instances.
 */
package com.obtalin.model.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentVM implements Parcelable {

    @Expose
    @SerializedName("imgData")
    private byte[] imgData;

    @Expose
    @SerializedName("comment")
    private String comment;

    @Expose
    @SerializedName("issueTypeId")
    private Long issueTypeId;

    @Expose
    @SerializedName("createdDate")
    private String createdDate;

    @Expose
    @SerializedName("deviceCode")
    private String deviceCode;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    @Expose
    @SerializedName("latitude")
    private Double latitude;

    public DocumentVM() {
    }

    public DocumentVM(byte[] imgData, String comment, Long issueTypeId, String createdDate, String deviceCode, Double longitude, Double latitude) {
        this.imgData = imgData;
        this.comment = comment;
        this.issueTypeId = issueTypeId;
        this.createdDate = createdDate;
        this.deviceCode = deviceCode;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public byte[] getImgData() {
        return imgData;
    }

    public void setImgData(byte[] imgData) {
        this.imgData = imgData;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getIssueTypeId() {
        return issueTypeId;
    }

    public void setIssueTypeId(Long issueTypeId) {
        this.issueTypeId = issueTypeId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }


    public static final Creator<DocumentVM> CREATOR = new Creator<DocumentVM>() {
        @Override
        public DocumentVM createFromParcel(Parcel in) {
            return new DocumentVM(in);
        }

        @Override
        public DocumentVM[] newArray(int size) {
            return new DocumentVM[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeByteArray records a null array as length -1, and createByteArray returns null for
        // it, so a missing image survives the round trip.
        dest.writeByteArray(imgData);
        dest.writeString(comment);
        // writeValue is used for the boxed numbers because it writes a type tag and accepts null,
        // which writeLong or writeDouble would not.
        dest.writeValue(issueTypeId);
        dest.writeString(createdDate);
        dest.writeString(deviceCode);
        dest.writeValue(longitude);
        dest.writeValue(latitude);
    }

    protected DocumentVM(Parcel in) {
        imgData = in.createByteArray();
        comment = in.readString();
        // The cast relies on this value having been written by writeValue from a Long; if the read
        // order drifted from the write order, this would throw ClassCastException.
        issueTypeId = (Long) in.readValue(Long.class.getClassLoader());
        createdDate = in.readString();
        deviceCode = in.readString();
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
