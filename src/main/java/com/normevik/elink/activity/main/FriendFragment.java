/*
 * Friends tab whose only logic is showing or hiding the unread marker from the static
 * FriendConfig.SHOWREDCOUNT flag, applied when the view is built.
 */
package com.normevik.elink.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normevik.elink.R;
import com.normevik.elink.activity.friend.FriendConfig;

/**
 * Friends tab: shows whether unread friend messages are waiting.
 */
public class FriendFragment extends Fragment {
    private TextView tv_unread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        tv_unread = view.findViewById(R.id.tv_unread);
        setShowRedcount();
        return view;
    }

    /**
     * Public so a caller can apply the flag again after changing it; the null check covers calls
     * made before onCreateView or after the view is gone.
     */
    public void setShowRedcount() {
        if (tv_unread != null) {
            tv_unread.setVisibility(FriendConfig.SHOWREDCOUNT ? View.VISIBLE : View.GONE);
        }
    }
}
