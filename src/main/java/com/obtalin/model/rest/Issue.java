/*
 * Models an issue returned by the server, including its status and attached documents, and passes
 * it between Android components as a Parcelable. Gson fills the fields by their serialized names.
 * writeToParcel and the Parcel constructor handle all thirteen fields in one fixed order and rely
 * on IssueStatus and Document.CREATOR for the nested objects.
 */
package com.obtalin.model.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Issue implements Parcelable {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("createdBy")
    private Long createdBy;

    @Expose
    @SerializedName("createdDate")
    private String createdDate;

    @Expose
    @SerializedName("issueStatus")
    private IssueStatus issueStatus;

    /**
     * The getter and setter drop the "is" prefix, but the JSON still uses the name isArchived
     * given by SerializedName.
     */
    @Expose
    @SerializedName("isArchived")
    private Boolean isArchived;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("documents")
    private List<Document> documents;

    @SerializedName("objectName")
    private String objectName;

    @SerializedName("gpsAddress")
    private String gpsAddress;

    @SerializedName("userAddress")
    private String userAddress;

    @SerializedName("reason")
    private String reason;


    public Issue() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public IssueStatus getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(IssueStatus issueStatus) {
        this.issueStatus = issueStatus;
    }

    public Boolean getArchived() {
        return isArchived;
    }

    public void setArchived(Boolean archived) {
        isArchived = archived;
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

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Static accessor returning the same CREATOR instance as the field below.
     */
    public static Creator<Issue> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<Issue> CREATOR = new Creator<Issue>() {
        @Override
        public Issue createFromParcel(Parcel in) {
            return new Issue(in);
        }

        @Override
        public Issue[] newArray(int size) {
            return new Issue[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(description);
        dest.writeValue(createdBy);
        dest.writeString(createdDate);
        // writeParcelable stores the class name before the contents, so null is allowed, and
        // readParcelable uses IssueStatus's class loader to find that class again.
        dest.writeParcelable(issueStatus, flags);
        dest.writeValue(isArchived);
        dest.writeValue(longitude);
        dest.writeValue(latitude);
        // writeTypedList writes the size and then each element without class names. A null list is
        // written as -1 and createTypedArrayList returns null for it, and elements can only be
        // rebuilt through Document.CREATOR.
        dest.writeTypedList(documents);
        dest.writeString(objectName);
        dest.writeString(gpsAddress);
        dest.writeString(userAddress);
        dest.writeString(reason);
    }

    protected Issue(Parcel in) {
        // Each read must mirror writeToParcel step by step; adding a field to one method but not
        // the other shifts every later read.
        id = (Long) in.readValue(Long.class.getClassLoader());
        description = in.readString();
        createdBy = (Long) in.readValue(Long.class.getClassLoader());
        createdDate = in.readString();
        issueStatus = in.readParcelable(IssueStatus.class.getClassLoader());
        isArchived = (Boolean) in.readValue(Boolean.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        documents = in.createTypedArrayList(Document.CREATOR);
        objectName = in.readString();
        gpsAddress = in.readString();
        userAddress = in.readString();
        reason = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
