/*
 * Shows the user's issues in a RecyclerView, one user issue item layout per row, filled by
 * UserIssueViewHolder. A tap anywhere on a row goes to OnIssueClickListener with the holder's
 * position at tap time, and the caller reads the issue through getUserIssue. setItems refills the
 * held list in place and keeps the order it is given.
 */
package com.obtalin.view.adapters.issue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.R;
import com.obtalin.model.rest.Issue;

import java.util.ArrayList;
import java.util.List;

public class UserIssueAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Issue> issues;
    private OnIssueClickListener listener;

    public UserIssueAdapter() {
    }

    public UserIssueAdapter(Context context, List<Issue> issues, OnIssueClickListener listener) {
        this.context = context;
        // A null list becomes a new empty one; a non-null list is kept by reference, so setItems
        // clears and refills the caller's list.
        this.issues = issues == null ? new ArrayList<>() : issues;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_issue_item, parent, false);
        final UserIssueViewHolder viewHolder = new UserIssueViewHolder(view);

        // The whole row is the click target, unlike IssueAdapter, which listens only on the image
        // and the info icon.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIssueClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((UserIssueViewHolder) holder).bind(context, issues.get(position));

    }

    @Override
    public int getItemCount() {
        return issues == null ? 0 : issues.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<Issue> userIssues) {
        this.issues.clear();
        this.issues.addAll(userIssues);
        notifyDataSetChanged();
    }

    public Issue getUserIssue(int adapterPosition) {
        // Only an empty list yields null; a position of NO_POSITION (-1) on a non-empty list still
        // reaches List.get and throws.
        if (getItemCount() != 0)
            return issues.get(adapterPosition);
        else
            return null;
    }
}
