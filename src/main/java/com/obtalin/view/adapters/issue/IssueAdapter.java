/*
 * Shows a list of issue types in a RecyclerView, one issue item layout per row, filled by
 * IssueViewHolder. A tap on a row's image goes to OnIssueClickListener and a tap on its info icon
 * goes to OnIssueInfoClickListener, each with the holder's position at tap time, and the caller
 * then reads the matching item through getIssueType. The backing list is held by reference, and
 * setItems refills it in place, sorts it by ascending id and redraws every row.
 */
package com.obtalin.view.adapters.issue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.R;
import com.obtalin.model.rest.IssueType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IssueAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<IssueType> issueTypes;
    private OnIssueClickListener listener;
    private OnIssueInfoClickListener onIssueInfoClickListener;

    public IssueAdapter() {
    }

    public IssueAdapter(Context context, List<IssueType> issueTypes, OnIssueClickListener listener,OnIssueInfoClickListener onIssueInfoClickListener) {
        this.context = context;
        // A null list becomes a new empty one so that getItemCount and setItems have a list to
        // work on; a non-null list is kept by reference, so setItems clears and refills the
        // caller's own list.
        this.issueTypes = issueTypes == null ? new ArrayList<>() : issueTypes;
        this.listener = listener;
        this.onIssueInfoClickListener=onIssueInfoClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.issue_item, parent, false);
        final IssueViewHolder viewHolder = new IssueViewHolder(view);

        view.findViewById(R.id.issue_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the holder is made, so it
                // follows the row as items move; RecyclerView gives NO_POSITION (-1) while the row
                // is being removed.
                listener.onIssueClick(v, viewHolder.getAdapterPosition());
            }
        });

        ImageView imageView=view.findViewById(R.id.issue_info);
        // The info icon is the same for every row, so it is set once per created holder and bind
        // never touches it.
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_info));

        view.findViewById(R.id.issue_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIssueInfoClickListener.onIssueInfoClick(v,viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((IssueViewHolder) holder).bind(context, issueTypes.get(position));
    }

    @Override
    public int getItemCount() {
        return issueTypes == null ? 0 : issueTypes.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<IssueType> issueTypes) {
        // Clears before copying, so the argument must be a different list from the one held here,
        // or both end up empty.
        this.issueTypes.clear();
        this.issueTypes.addAll(issueTypes);

        Collections.sort(this.issueTypes, new Comparator<IssueType>() {
            @Override
            public int compare(IssueType o1, IssueType o2) {
                // The difference of the ids is cast to int, giving an ascending order: ids 3 and 1
                // give 2, so id 1 comes first.
                return (int)(o1.getId()-o2.getId());
            }
        });

        // Every row is redrawn because the sort may have moved any item.
        notifyDataSetChanged();
    }

    public IssueType getIssueType(int adapterPosition) {
        // Only an empty list yields null; any other position goes straight to List.get, which
        // throws when it is out of range.
        if (getItemCount() != 0)
            return issueTypes.get(adapterPosition);
        else
            return null;
    }

    private boolean isDarkModeOn(){

        int nightModeFlag=context.getResources().getConfiguration().uiMode;
        // Keeps only the night bits of uiMode, so both the undefined and the not-night values
        // count as off.
        return (nightModeFlag& Configuration.UI_MODE_NIGHT_MASK)==Configuration.UI_MODE_NIGHT_YES;
    }
}
