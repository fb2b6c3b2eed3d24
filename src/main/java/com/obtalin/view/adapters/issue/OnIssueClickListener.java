/*
 * Receives the clicked view and its adapter position from either issue adapter.
 */
package com.obtalin.view.adapters.issue;

import android.view.View;

public interface OnIssueClickListener {
    void onIssueClick(View view, int adapterPosition);
}
