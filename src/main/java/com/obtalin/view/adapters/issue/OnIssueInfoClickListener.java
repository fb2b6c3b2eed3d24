/*
 * Receives the clicked info icon and its row's adapter position from IssueAdapter.
 */
package com.obtalin.view.adapters.issue;

import android.view.View;

public interface OnIssueInfoClickListener {
    void onIssueInfoClick(View view, int adapterPosition);
}
