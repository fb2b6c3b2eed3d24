package com.obtalin.model.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Kind of report the user can choose, as returned by the server.
 */
public class IssueType {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("description")
    private String description;

    public IssueType() {
    }

    public Long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
