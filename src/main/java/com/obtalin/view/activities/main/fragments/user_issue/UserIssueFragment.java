/*
 * Fragment listing the user's reports in a RecyclerView fed by UserIssueViewModel's LiveData. It
 * registers its observer on the view lifecycle before requesting the list with MainActivity.Token.
 * A row tap builds a message from that row's Issue and shows it through MainActivity.showMessage.
 */
package com.obtalin.view.activities.main.fragments.user_issue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.R;
import com.obtalin.model.rest.Issue;
import com.obtalin.view.activities.main.MainActivity;
import com.obtalin.view.adapters.issue.UserIssueAdapter;
import com.obtalin.view_model.main.user_issue.UserIssueViewModel;

/**
 * The user's own reports. A tap on a row shows that report's status and the reason given for it.
 */
public class UserIssueFragment extends Fragment {

    public static UserIssueFragment newInstance() {
        return new UserIssueFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_user_issue, container, false);
        final MainActivity activity = (MainActivity) requireActivity();
        final UserIssueAdapter[] adapter = new UserIssueAdapter[1];
        adapter[0] = new UserIssueAdapter(activity, null, (v, position) -> {
            Issue issue = adapter[0].getUserIssue(position);
            // A missing status gives an empty first part and a missing reason adds nothing, so a
            // report with neither shows an empty message. For example, status "Rejected" and
            // reason "Duplicate" give "Rejected\nDuplicate".
            String status = issue.getIssueStatus() == null ? "" : issue.getIssueStatus().getDescription();
            String reason = issue.getReason() == null ? "" : "\n" + issue.getReason();
            activity.showMessage(status + reason);
        });
        view.setAdapter(adapter[0]);

        UserIssueViewModel viewModel = new ViewModelProvider(this).get(UserIssueViewModel.class);
        viewModel.getUserIssuesResponse().observe(getViewLifecycleOwner(), response -> {
            // Null data keeps the rows already shown.
            if (response.getData() != null) {
                adapter[0].setItems(response.getData());
            }
        });
        viewModel.getUserIssues(MainActivity.Token);
        return view;
    }
}
