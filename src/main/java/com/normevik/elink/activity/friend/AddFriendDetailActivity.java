/*
 * Shows another user's photo, nickname and a line for sex and age. All of these are read from
 * intent extras keyed by FriendConfig constants.
 */
package com.normevik.elink.activity.friend;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevik.elink.R;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.utils.GlideShowImgUtil;

/**
 * Another user found by their code: photo, nickname, sex and age from the FriendConfig extras.
 */
public class AddFriendDetailActivity extends BaseLanguageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_detail);
        GlideShowImgUtil.showDefaultImg(this, R.drawable.base_avatar_default, getIntent().getStringExtra(FriendConfig.ACTIVITY_PHOTO), (ImageView) findViewById(R.id.iv_photo));
        ((TextView) findViewById(R.id.tv_nickname)).setText(getIntent().getStringExtra(FriendConfig.ACTIVITY_NICKNAME));
        // Sex 1 picks the male string; any other value, including 0 from a missing extra, picks
        // the female one. The age, 0 when missing, fills the chosen string's format argument.
        int sex = getIntent().getIntExtra(FriendConfig.ACTIVITY_SEX, 0);
        ((TextView) findViewById(R.id.tv_info)).setText(getString(sex == 1 ? R.string.friend_male : R.string.friend_female,
                getIntent().getIntExtra(FriendConfig.ACTIVITY_AGE, 0)));
    }
}
