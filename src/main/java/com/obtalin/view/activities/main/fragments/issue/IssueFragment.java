/*
 * Fragment showing issue types in a RecyclerView fed by IssueViewModel. It creates the adapter
 * empty, observes the view model's LiveData with the view lifecycle, and only then requests the
 * types with the static MainActivity.Token. The order means an answer posted later still reaches
 * the adapter.
 */
package com.obtalin.view.activities.main.fragments.issue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.R;
import com.obtalin.view.activities.main.MainActivity;
import com.obtalin.view.adapters.issue.IssueAdapter;
import com.obtalin.view_model.main.issue.IssueViewModel;

/**
 * First screen: the issue types from the server. A tap on a type's image opens the report screen,
 * a tap on its info icon shows the type's description.
 */
public class IssueFragment extends Fragment {

    public static IssueFragment newInstance() {
        return new IssueFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_issue, container, false);
        final MainActivity activity = (MainActivity) requireActivity();
        // A one-element array lets the info-icon lambda reach the adapter it is itself passed
        // into, since a local variable cannot be used inside its own initializer.
        final IssueAdapter[] adapter = new IssueAdapter[1];
        // The image tap ignores the position, so every type opens the same report screen.
        adapter[0] = new IssueAdapter(activity, null,
                (v, position) -> activity.startIssue(),
                (v, position) -> activity.showMessage(adapter[0].getIssueType(position).getDescription()));
        view.setAdapter(adapter[0]);

        IssueViewModel viewModel = new ViewModelProvider(this).get(IssueViewModel.class);
        viewModel.getIssuesResponse().observe(getViewLifecycleOwner(), response -> {
            // A response whose data is null leaves the list shown so far unchanged.
            if (response.getData() != null) {
                adapter[0].setItems(response.getData());
            }
        });
        viewModel.getIssues(MainActivity.Token);
        return view;
    }
}
