/*
 * Placeholder tab whose whole view is a single TextView, inflated from the shared tab-title layout
 * and labelled with the me string.
 */
package com.normevik.elink.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normevik.elink.R;

/**
 * Me tab.
 */
public class MeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of fragment_tab_title to be a TextView, or it throws
        // ClassCastException.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_tab_title, container, false);
        view.setText(R.string.me_menu);
        return view;
    }
}
