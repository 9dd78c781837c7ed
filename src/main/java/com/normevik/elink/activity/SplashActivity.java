package com.normevik.elink.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.normevik.elink.MyApplication;
import com.normevik.elink.R;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.greendaolib.bean.Family;
import com.normevik.greendaolib.bean.Room;
import com.normevik.greendaolib.bean.User;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.utils.SP;

/**
 * Launcher: asks once for agreement to the privacy policy, records it, starts the app's services
 * (MyApplication.init) and opens the main screen. Later starts go straight to the main screen.
 */
public class SplashActivity extends BaseLanguageActivity {
    //本地家庭、默认房间、主用户
    private static final long LOCAL_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SP.getInstance().isAgreePolicy()) {
            openMain();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_content)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> {
                    SP.getInstance().setAgreePolicy(true);
                    initFamily();
                    MyApplication.getInstance().init();
                    openMain();
                })
                .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> finish())
                .show();
    }

    /**
     * With no account screens in the app, the phone keeps one local home with its main room and
     * main user, which added devices go into.
     */
    private void initFamily() {
        if (DBHelper.getInstance().findRoomMain(SP.getInstance().getSelectedHomeId()) != null) {
            return;
        }
        long appUserId = SP.getInstance().getAppUserId();
        User user = new User(LOCAL_ID);
        user.setAppUserId(appUserId);
        user.setUserFlag(1);
        user.setNickname(getString(R.string.me_menu));
        DBHelper.getInstance().addFamily(new Family(LOCAL_ID, appUserId, null, null, 1, 1),
                new Room(LOCAL_ID, LOCAL_ID, null, null, 1), user);
        SP.getInstance().setSelectedHomeId(LOCAL_ID);
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
