/*
 * Holds the image and description views of one issue type row and fills them in bind, which
 * IssueAdapter calls for each position it shows. The image is picked by the type's id from four
 * fixed drawables and the text is the type's description as given.
 */
package com.obtalin.view.adapters.issue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.obtalin.R;
import com.obtalin.model.rest.IssueType;

public class IssueViewHolder extends RecyclerView.ViewHolder {

    private MaterialTextView description;
    private ImageView image;
    private Drawable info;

    public IssueViewHolder(@NonNull View itemView) {
        super(itemView);
        // Views are looked up once per holder, so bind does not search the layout each time a row
        // is reused.
        image = itemView.findViewById(R.id.issue_image);
        description = itemView.findViewById(R.id.issue_description);
    }

    /**
     * getId must not be null, since it is unboxed with intValue before the switch.
     */
    public void bind(Context context, IssueType issueType) {
        // Only ids 1 to 4 have an icon. Any other id clears the image, so a recycled holder does
        // not keep the icon it showed last.
        switch (issueType.getId().intValue()) {
            case 1:
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bill));
                break;
            case 2:
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_worker));
                break;
            case 3:
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_job));
                break;
            case 4:
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_other));
                break;
            default:
                image.setImageDrawable(null);
                break;
        }
        // Set on every bind, because a recycled holder still shows the text of the item it held
        // before.
        description.setText(issueType.getDescription());
    }

}
