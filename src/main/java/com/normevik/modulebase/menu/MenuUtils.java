/*
 * Fills the drawer's family list from the local user table and keeps one row marked. init stores
 * the options and listener, attaches a private adapter to the screen's RecyclerView and loads the
 * data. refreshData rebuilds mUsers from DBHelper and appends a null entry for the add row unless
 * that row is hidden. The adapter reads mUsers directly, so the list and the adapter share one
 * store. A tap on a member moves the mark there, and every tap, the add row included, goes to the
 * listener.
 */
package com.normevik.modulebase.menu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.greendaolib.bean.User;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.R;
import com.normevik.modulebase.utils.GlideShowImgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Family member list of the side drawer (R.id.rv_menu_family, layout menu_family): one row per user
 * of the database, the chosen one marked, and an "add" row whose user is null.
 */
public class MenuUtils {
    private Context mContext;
    /**
     * This is final and shared with MenuAdapter. It is cleared and refilled in place, never
     * replaced, so the adapter always sees the current contents.
     */
    private final List<User> mUsers = new ArrayList<>();
    private boolean mHideAdd;
    /**
     * This is compared with each user's getSubUserId to mark a row. A value that no user has
     * leaves every row unmarked.
     */
    private long mSelectedSubUserId;
    private Listener mListener;
    private MenuAdapter mAdapter;

    public MenuUtils(Context context) {
        mContext = context;
    }

    /**
     * @param hideAdd           true leaves out the "add" row
     * @param selectedSubUserId the member marked as chosen
     * @param activity          the screen holding R.id.rv_menu_family
     */
    public void init(boolean hideAdd, long selectedSubUserId, Listener listener, Activity activity) {
        mHideAdd = hideAdd;
        mSelectedSubUserId = selectedSubUserId;
        mListener = listener;
        // If the screen has no such view, no adapter is created, but refreshData still fills
        // mUsers.
        RecyclerView rv = activity.findViewById(R.id.rv_menu_family);
        if (rv != null) {
            rv.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter = new MenuAdapter();
            rv.setAdapter(mAdapter);
        }
        refreshData();
    }

    /**
     * Reads the users again, e.g. after one was added.
     */
    public void refreshData() {
        mUsers.clear();
        mUsers.addAll(DBHelper.getInstance().findUserList());
        // The null is added last, so the add row follows every member. For example, two users give
        // three rows: members at positions 0 and 1 and the add row at 2.
        if (!mHideAdd) {
            mUsers.add(null);
        }
        // mAdapter is null when the screen lacked the list view, and then the list is filled
        // without being redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface Listener {
        /**
         * @param user the tapped member, null for the "add" row
         */
        void onItemClick(int position, User user);
    }

    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_menu_family, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            User user = mUsers.get(position);
            if (user == null) {
                holder.tvName.setText(R.string.menu_add_family);
                holder.ivAvatar.setImageResource(R.drawable.base_add_member);
            } else {
                holder.tvName.setText(user.getNickname());
                GlideShowImgUtil.showRoundImg(mContext, R.drawable.base_avatar_default, user.getPhoto(), holder.ivAvatar, 50);
            }
            // The mark is recomputed on every bind because holders are reused for other rows. The
            // add row is never marked.
            holder.itemView.setSelected(user != null && user.getSubUserId() == mSelectedSubUserId);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time rather than captured at bind time, since rows
                // may have moved. NO_POSITION means the holder is no longer in the list.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                User clicked = mUsers.get(pos);
                // Only a real member takes the mark. Tapping the add row keeps the current
                // selection and only notifies the listener.
                if (clicked != null) {
                    mSelectedSubUserId = clicked.getSubUserId();
                    // A full refresh rebinds both the previously marked row and the newly marked
                    // one.
                    notifyDataSetChanged();
                }
                if (mListener != null) {
                    mListener.onItemClick(pos, clicked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView ivAvatar;
            TextView tvName;

            Holder(View itemView) {
                super(itemView);
                ivAvatar = itemView.findViewById(R.id.iv_menu_avatar);
                tvName = itemView.findViewById(R.id.tv_menu_name);
            }
        }
    }
}
