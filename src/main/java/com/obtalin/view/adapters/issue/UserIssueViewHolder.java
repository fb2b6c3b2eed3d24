/*
 * Fills one user issue row with up to four lines: comment, sent date, GPS address and object name.
 * A line is shown only when its value is non-null and non-empty, and it then reads as a label from
 * the string resources, a space and the value; otherwise its view is hidden. The comment, address
 * and object name lines pass through LocaleUtils.transliterateToCyril as a whole, label included,
 * while the date value is formatted by TimeDateUtils.format_datetime and its line is not
 * transliterated.
 */
package com.obtalin.view.adapters.issue;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.obtalin.R;
import com.obtalin.model.rest.Issue;
import com.obtalin.utils.LocaleUtils;
import com.obtalin.utils.TimeDateUtils;

public class UserIssueViewHolder extends RecyclerView.ViewHolder {

    private MaterialTextView description;
    private MaterialTextView date;
    private MaterialTextView gpsAddress;
    private MaterialTextView objectName;

    public UserIssueViewHolder(@NonNull View itemView) {
        super(itemView);
        description = itemView.findViewById(R.id.user_issue_description);
        date = itemView.findViewById(R.id.user_issue_date);
        gpsAddress = itemView.findViewById(R.id.user_issue_gps_address);
        objectName = itemView.findViewById(R.id.user_issue_object_name);
    }

    public void bind(Context context, Issue issue) {
        if (issue.getDescription() != null && !issue.getDescription().isEmpty()) {
            // VISIBLE is set again on every bind because a recycled holder may have hidden this
            // view for an earlier issue.
            description.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer().append(context.getResources().getString(R.string.issue_user_comment))
                    .append(" ").append(issue.getDescription());
            description.setText(LocaleUtils.transliterateToCyril(buffer.toString()));
        } else {
            // GONE instead of INVISIBLE takes the line out of the layout, so a row with fewer
            // fields is shorter.
            description.setVisibility(View.GONE);
        }

        if (issue.getCreatedDate() != null && !issue.getCreatedDate().isEmpty()) {
            date.setVisibility(View.VISIBLE);
            // Only the date value is formatted; the label in front of it is added as it is.
            StringBuffer buffer = new StringBuffer().append(context.getString(R.string.issue_user_sent)).append(" ")
                    .append(TimeDateUtils.format_datetime(issue.getCreatedDate()));
            date.setText(buffer.toString());
        } else {
            date.setVisibility(View.GONE);
        }

        if (issue.getGpsAddress() != null && !issue.getGpsAddress().isEmpty()) {
            gpsAddress.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer().append(context.getString(R.string.issue_user_gps_address))
                    .append(" ").append(issue.getGpsAddress());
            gpsAddress.setText(LocaleUtils.transliterateToCyril(buffer.toString()));
        } else {
            gpsAddress.setVisibility(View.GONE);
        }

        if (issue.getObjectName() != null && !issue.getObjectName().isEmpty()) {
            objectName.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer().append(context.getString(R.string.issue_user_object_name))
                    .append(" ").append(issue.getObjectName());
            objectName.setText(LocaleUtils.transliterateToCyril(buffer.toString()));
        } else {
            objectName.setVisibility(View.GONE);
        }
    }

}
