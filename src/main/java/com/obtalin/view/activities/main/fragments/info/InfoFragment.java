/*
 * Fragment whose whole view is one TextView, filled from one of two string resources when the view
 * is created. The choice comes from language.txt, read through the hosting MainActivity: any
 * content containing "lat" selects the Latin text and anything else the default one. Hosting it in
 * any other activity makes the cast fail.
 */
package com.obtalin.view.activities.main.fragments.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obtalin.R;
import com.obtalin.view.activities.main.MainActivity;

/**
 * Shows the app information text in the script chosen in the drawer.
 */
public class InfoFragment extends Fragment {

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_info, container, false);
        boolean latin = ((MainActivity) requireActivity()).readFromFile("language.txt").contains("lat");
        view.setText(latin ? R.string.app_info_text_lat : R.string.app_info_text);
        return view;
    }
}
