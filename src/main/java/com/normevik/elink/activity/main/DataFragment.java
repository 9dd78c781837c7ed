/*
 * Shows the nickname of the user whose data is selected. The user is loaded from the database by
 * the sub-user id kept in SP. After this fragment registers as MainActivity's refresh listener,
 * later changes arrive through onRefresh.
 */
package com.normevik.elink.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normevik.elink.R;
import com.normevik.greendaolib.bean.User;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.SP;

/**
 * Data tab: whose data is shown; a tap on the name opens the family drawer to pick another member.
 */
public class DataFragment extends Fragment implements MainActivity.onRefreshUserListener {
    private TextView tv_user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data, container, false);
        tv_user = view.findViewById(R.id.tv_user);
        // The cast assumes the host is always MainActivity; any other host would throw
        // ClassCastException.
        tv_user.setOnClickListener(v -> ((MainActivity) requireActivity()).changeMenuStatus());
        ((MainActivity) requireActivity()).setOnRefreshUserListener(this);
        // Fills the label once at creation; if SP holds an id with no stored user, the lookup
        // gives null and the label keeps its layout text.
        onRefresh(DBHelper.getInstance().findUserId(SP.getInstance().getDataSubUserId()));
        return view;
    }

    @Override
    public void onRefresh(User user) {
        // A null user leaves the previous name in place, while a null nickname clears the label to
        // an empty string.
        if (user != null) {
            tv_user.setText(user.getNickname() == null ? "" : user.getNickname());
        }
    }
}
