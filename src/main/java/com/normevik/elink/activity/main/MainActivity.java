/*
 * Runs the app's main screen: a bottom navigation bar that switches among five fragments, a side
 * drawer with the family-member menu, and a red dot on the third tab for unread friend messages.
 * All five fragments are added once in onCreate and later only shown or hidden, with
 * selectedItemId tracking which one is visible. onCreate sets things up in a fixed order and then
 * passes the launch intent to onNewIntent, which also handles later intents that open a device
 * page or a web link for adding a friend. The activity also takes push callbacks, keeps the MQTT
 * connection retrying through mHandler up to a limit, and on each resume refreshes the feedback
 * status and the red dot.
 */
package com.normevik.elink.activity.main;

import zalvotia.net.ailipushlibrary.AliNotificaltionCallback;
import zalvotia.net.ailipushlibrary.AliPushUtils;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.net.zalvotia.modulebodyfatscale.Util.SPbodyfat;
import cn.net.zalvotia.modulebodyfatscale.Util.T;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solretro.alarmlib.AlarmUtils;
import com.solretro.modulemqtt.MqttUtils;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.normevik.elink.AppConfig;
import com.normevik.elink.MigrateDataService;
import com.normevik.elink.MyApplication;
import com.normevik.elink.R;
import com.normevik.elink.activity.friend.AddFriendDetailActivity;
import com.normevik.elink.activity.friend.FriendConfig;
import com.normevik.elink.utils.AppStart;
import com.normevik.elink.views.MaxDrawerLayout;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.User;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.OnHttpNewListener;
import com.normevik.httplib.app.bean.FeedbackDataCountBean;
import com.normevik.httplib.app.bean.FriendMessageBean;
import com.normevik.httplib.app.bean.HttpUserOtherBean;
import com.normevik.httplib.app.friend.AddfrienHttpUtils;
import com.normevik.httplib.app.user.FeedbackHttpUtils;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.dialog.HintDataDialog;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.LoadingIosDialogFragment;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.dialog.WarmNotificationToast;
import com.normevik.modulebase.listener.HttpCodeIm;
import com.normevik.modulebase.menu.MenuUtils;
import com.normevik.modulebase.permission.CheckNotificationPermissionUtils;
import com.normevik.modulebase.utils.ExitActivityManageUtil;
import com.normevik.modulebase.utils.L;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.TimeUtils;
import com.normevik.modulebase.utils.UserDataHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.Map;

@Route(path = "/app/MainActivity")
public class MainActivity extends BaseLanguageActivity implements AliNotificaltionCallback {
    /**
     * Log tag; only the logging calls read it.
     */
    private static String TAG = MainActivity.class.getName();
    private final String letterI = "i";
    /**
     * Menu item id of the tab now shown. 0 means no tab has been chosen yet, which the delayed
     * default selection in onCreate checks, and showSelectFragment uses it to skip a reselect.
     */
    private int selectedItemId = 0;
    private BottomNavigationView mBottomNavigationView;
    private Context mContext;
    private onDeviceNumber mOnDeviceNumber;
    private onRefreshUserListener mOnRefreshUserListener;
    private LoadingIosDialogFragment mDialogFragment;
    private HintDataDialog mHintDataDialog;
    private MenuUtils mMenuUtils;
    /**
     * Request code passed when adding a family member; onActivityResult compares against it to
     * know when to refresh the drawer menu.
     */
    private int mMenuId = 101;
    private MaxDrawerLayout mDrFamily;
    private String[] WRITEPERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private int PERMISSION = 101;
    private FeedbackHttpUtils feedbackHttpUtils;
    private HomeFragment homeFragment;
    private FriendFragment friendFragment;
    private DataFragment dataFragment;
    private MeFragment meFragment;
    private DiscoverFragment discoverFragment;
    private WarmNotificationToast warmNotificationToast;
    /**
     * Red-dot view added to the third bottom tab in onCreate; stays null until then, so
     * showNoReadCount checks it.
     */
    private TextView count;
    private final String home = "home";
    private final String data = "data";
    private final String friend = "friend";
    private final String discover = "discover";
    private final String me = "me";
    //mqtt重连次数
    private int connectNum = 0;

    /**
     * Bound to the main looper, so every message, including the delayed MQTT retries, runs on the
     * UI thread. What 1 broadcasts a device-data refresh locally, and Try_Again makes one
     * reconnect attempt.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // mContext is set in onCreate, so this branch relies on no what-1 message being
            // handled before then.
            if (msg.what == 1) {
                Intent intent = new Intent(BroadcastConfig.REFRESH_DEVICE_DATA);
                intent.putExtra(BroadcastConfig.REFRESH_DEVICE_KEY, BroadcastConfig.REFRESH_NOW);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else if (msg.what == Try_Again) {
                // The counter is bumped before the check. After five failed retries it reaches 6
                // and the sixth message returns without connecting, so no further failure callback
                // schedules another try. connectSuccess resets it to 0.
                connectNum++;
                if (connectNum >= 6) {
                    return;
                }
                MqttUtils.getInstance().connect();
            }
        }
    };


    public void setOnRefreshUserListener(onRefreshUserListener onRefreshUserListener) {
        mOnRefreshUserListener = onRefreshUserListener;
    }

    public interface onRefreshUserListener {
        void onRefresh(User user);
    }

    @Override
    public void onNotificationOpened(String title) {
        try {
            Gson g = new Gson();
            Map<String, String> temp = g.fromJson(title, Map.class);
            if (temp != null) {
                String deviceId = temp.get("deviceId");
                if (deviceId == null || deviceId.isEmpty()) {
                    return;
                }
                // Long.valueOf throws NumberFormatException for a non-numeric id, which the second
                // catch handles.
                Device device = DBHelper.getInstance().findDevice(Long.valueOf(deviceId));
                if (device != null) {
                    AppStart.startModuleActivity(mContext, device.getType(), device.getDeviceId(),
                            device.getDeviceName(), device.getMac());
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAliNotification() {
        getMessageList();
    }

    @Override
    public void onAliNotification(String title, String content, Map<String, String> extras) {
        try {
            long deviceId = Long.parseLong(extras.get("deviceId"));
            Device device = DBHelper.getInstance().findDevice(deviceId);
            if (device != null) {
                int type = device.getType();
                switch (type) {
                    case 56:
                        sendBroadcast(new Intent("REFRESH_WIFI_BLOOD_PRESSURE"));
                        break;
                    case 54:
                        // The toast is created once with the application context and then reused,
                        // with only its content changed for later pushes.
                        if (warmNotificationToast == null) {
                            warmNotificationToast = new WarmNotificationToast(getApplicationContext());
                        }
                        warmNotificationToast.setContent(content, getString(R.string.humiture_warm_tip));
                        warmNotificationToast.show();
                        break;
                    case 44:
                        sendBroadcast(new Intent("REFRESH_4G_BLOOD_SUGAR"));
                        break;
                    case 48:
                        sendBroadcast(new Intent("REFRESH_4G_BLOOD_PRESSURE"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        HttpCodeIm.init(base);
    }

    @Override
    public void recreate() {
        super.recreate();
        SP.getInstance().saveFirstOpen(true);
        HttpCodeIm.init(this);
    }

    public void setOnDeviceNumber(onDeviceNumber onDeviceNumber) {
        mOnDeviceNumber = onDeviceNumber;
    }

    /**
     * Callbacks for a fragment that shows device or feedback state. Only onShowFeedBackStatus is
     * called in this class, from getFeedBackCount.
     */
    public interface onDeviceNumber {
        void onNumber(int number);

        void onShowFeedBackStatus(boolean show);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        // On API 26 and up a channel must exist before notifications on it can be shown. Creating
        // a channel whose id already exists does not add a second one, so this can run on every
        // onCreate.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("acme", "Acme Health", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        AliPushUtils.getInstance().listAlias();

        // Fills any ARouter-injected fields of this activity from the intent's extras.
        ARouter.getInstance().inject(this);

        mBottomNavigationView = findViewById(R.id.bottomNavigationView);
        mBottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu);

        //消息小红点
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomNavigationView.getChildAt(0);
        // The menu view's child at index 2 is the third tab. The red-dot layout is inflated with
        // attachToRoot false and then added to that item view by hand.
        BottomNavigationItemView menuItemView = (BottomNavigationItemView) menuView.getChildAt(2);
        View view = LayoutInflater.from(this).inflate(R.layout.menuview, menuView, false);
        menuItemView.addView(view);
        count = view.findViewById(R.id.tv_redpostion);

        homeFragment = new HomeFragment();
        friendFragment = new FriendFragment();
        dataFragment = new DataFragment();
        meFragment = new MeFragment();
        discoverFragment = new DiscoverFragment();
        Log.i(TAG, "onCreate: ");
        Log.e("devlog", "语言：" + getResources().getConfiguration().locale.getLanguage());

        // One transaction adds all five fragments under their tags and leaves only home visible.
        // From then on showSelectFragment only hides and shows them. commitAllowingStateLoss lets
        // the commit go ahead even if state has already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frameLayout, homeFragment, "home")
                .show(homeFragment)
                .add(R.id.frameLayout, friendFragment, "friend")
                .hide(friendFragment)
                .add(R.id.frameLayout, dataFragment, "data")
                .hide(dataFragment)
                .add(R.id.frameLayout, discoverFragment, "discover")
                .hide(discoverFragment)
                .add(R.id.frameLayout, meFragment, "me")
                .hide(meFragment)
                .commitAllowingStateLoss();
        // Selects the first tab 100 ms later, after the listener below has been set, so
        // showSelectFragment runs for it. If onNewIntent has already chosen a tab, for example the
        // data tab through show_main_fragment, selectedItemId is no longer 0 and this does
        // nothing.
        mHandler.postDelayed(() -> {
            if (selectedItemId != 0) {
                return;
            }
            selectedItemId = 0;
            mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(0).getItemId());
        }, 100);
        mBottomNavigationView.setOnNavigationItemSelectedListener((MenuItem menuItem) -> {
            showSelectFragment(menuItem.getItemId());
            return true;
        });

        // init runs before the launch intent is handled, because initView sets mDrFamily and
        // initMenu builds the drawer menu.
        init();

        if (getIntent() != null) {
            // Sends the launch intent through the same path as later intents, so cold starts and
            // re-launches handle device ids, web links and the data-tab flag the same way.
            onNewIntent(getIntent());
        }

        migrateDatabase();

        //初始化闹钟
		AlarmUtils.getInstance(this).startAlarm(DBHelper.getInstance().getsDBAlarmHelper().getAlarmData(), SPbodyfat.getInstance().getDeviceId());

        User mUser = DBHelper.getInstance().findUserMain();
        if (mUser != null) {
            if (mUser.getBirthday() != null) {
                if (mUser.getBirthday().contains("1900")) {
                }
            }
        }
        // The prompt appears at most once per calendar day. The day string is saved before the
        // request, so a second onCreate on the same day, such as after recreate, skips it.
        String today = TimeUtils.getTimeDay(System.currentTimeMillis(), "/");
        //变了则显示通知是否开启
        String lastDay = SP.getInstance().getLastShowNotificationPermissionDay();
        if (!today.equals(lastDay)) {
            SP.getInstance().setLastShowNotificationPermissionDay(today);
            requestNotificationPermission();
        }

        // Sets up MQTT using the app user id as a string. The listener clears the retry counter on
        // success, and on failure replaces any pending retry with one scheduled 10 000 ms later,
        // handled by mHandler.
        MqttUtils.getInstance().configureMqtt(SP.getInstance().getAppUserId() + "", new MqttUtils.OnMqttConnectListener() {
            @Override
            public void connectSuccess() {
                Log.e("devlog", "mQtt连接成功");
                connectNum = 0;
                // Removing pending retries stops a scheduled reconnect from running after the link
                // is already up.
                mHandler.removeMessages(Try_Again);
            }

            @Override
            public void connectFail() {//10秒后重连
                Log.e("devlog", "mQtt连接失败,5秒后重连");
                mHandler.removeMessages(Try_Again);
                mHandler.sendEmptyMessageDelayed(Try_Again, 10000);
            }
        });
    }

    /**
     * Message code for an MQTT reconnect attempt in mHandler. It only shares the value 101 with
     * mMenuId; the two are never compared.
     */
    private static final int Try_Again = 101;


    /**
     * When the permission is granted but notifications are switched off, a dialog offers the
     * system settings. When the permission itself is missing, the utility requests it with no
     * callback.
     */
    private void requestNotificationPermission() {
        if (CheckNotificationPermissionUtils.checkPermissionIsOk(this)) {
            if (!isNotificationEnabled()) {
                showNotification();
            }
        } else {
            CheckNotificationPermissionUtils utils = new CheckNotificationPermissionUtils(this);
            utils.checkPermissions(null);
        }
    }

    /**
     * Does nothing if itemId is already shown. Otherwise it hides all five fragments and shows the
     * one for itemId in a single transaction. An id that matches no branch still updates
     * selectedItemId, but its transaction is never committed, so nothing on screen changes.
     */
    private void showSelectFragment(int itemId) {
        if (itemId != selectedItemId) {
            FragmentTransaction fragmentTransaction;
            fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction()
                    .hide(homeFragment)
                    .hide(friendFragment)
                    .hide(dataFragment)
                    .hide(meFragment)
                    .hide(discoverFragment);
            selectedItemId = itemId;
            if (selectedItemId == R.id.home_menu && homeFragment != null) {
                fragmentTransaction.show(homeFragment).commitAllowingStateLoss();
            } else if (selectedItemId == R.id.smart_menu && friendFragment != null) {
                fragmentTransaction.show(friendFragment).commitAllowingStateLoss();
            } else if (selectedItemId == R.id.data_menu && dataFragment != null) {
                fragmentTransaction.show(dataFragment).commitAllowingStateLoss();
            } else if (selectedItemId == R.id.me_menu && meFragment != null) {
                fragmentTransaction.show(meFragment).commitAllowingStateLoss();
            } else if (selectedItemId == R.id.discover_menu && discoverFragment != null) {
                fragmentTransaction.show(discoverFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        long deviceId = getIntent().getLongExtra("device_id", -1);
        if (deviceId > 0) {
            Device device = DBHelper.getInstance().findDevice(deviceId);
            if (device != null) {
                AppStart.startModuleActivity(mContext, device.getType(), device.getDeviceId(),
                        device.getDeviceName(), device.getMac());
            }
        } else if (deviceId == 0) {
            AppStart.startModuleActivity(mContext, 29, 0, "0", "");
        }
        // fromWeb can throw when the link's id is not a number; that is only logged, so the
        // data-tab check below still runs.
        try {
            fromWeb(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setSelectedItemId already triggers the listener, so the direct call that follows finds
        // the id unchanged and returns at once.
        if (intent.hasExtra("show_main_fragment")
                && intent.getIntExtra("show_main_fragment", 0) == 1) {
            mBottomNavigationView.setSelectedItemId(R.id.data_menu);
            showSelectFragment(R.id.data_menu);
        }
    }

    //网页过来的
    private void fromWeb(Intent intent) throws Exception {
        Uri uri = intent.getData();
        if (uri != null && uri.toString().contains(AppConfig.WEB_VIEW_SCHEME + "://")) {
            String[] split = uri.toString().split("//");
            if (split.length >= 2) {
                long userId = Long.parseLong(split[1]);
                if (userId == SP.getInstance().getAppUserId()) {
                    T.showShort(this, getResources().getString(R.string.friend_add_friend_tip_error_add_myself));
                    return;
                }
                getUserInfo(userId);
            }
        }
    }

    /**
     * Created on first use and shared by getUserInfo and getMessageList.
     */
    private AddfrienHttpUtils mAddfrienHttpUtils;

    //获取用户信息
    private void getUserInfo(long userId) {
        // Shows the loading dialog until the request ends. Both callbacks dismiss it before doing
        // anything else.
        showLoading();
        if (mAddfrienHttpUtils == null) {
            mAddfrienHttpUtils = new AddfrienHttpUtils();
        }
        mAddfrienHttpUtils.queryUserIsExist(SP.getInstance().getAppUserId(),
                SP.getInstance().getToken(),
                userId + "", new AddfrienHttpUtils.OnQueryUserIsExistListener() {
                    @Override
                    public void onSuccess(HttpUserOtherBean bean) {
                        dismissLoading();
                        // Code 200 with data opens the add-friend detail screen with the found
                        // user's fields. Code 200 with no data, any other code (first passed to
                        // HttpCodeIm) and a failed request all show the same error toast.
                        if (bean.getCode() == 200) {
                            if (bean.getData() == null) {
                                T.show(MainActivity.this, getResources().getString(R.string.friend_scan_coed_error), 0);
                                return;
                            }
                            Intent intent = new Intent(MainActivity.this, AddFriendDetailActivity.class);
                            intent.putExtra(FriendConfig.ACTIVITY_NICKNAME, bean.getData().getNickname());
                            intent.putExtra(FriendConfig.ACTIVITY_APPID, bean.getData().getAppUserId());
                            intent.putExtra(FriendConfig.ACTIVITY_SUDID, bean.getData().getSubUserId());
                            intent.putExtra(FriendConfig.ACTIVITY_PHOTO, bean.getData().getPhoto());
                            intent.putExtra(FriendConfig.ACTIVITY_SEX, bean.getData().getSex());
                            // Only the age depends on a parsable birthday. If TimeUtils.getAge
                            // throws, the age extra is left out and the screen still opens.
                            try {
                                intent.putExtra(FriendConfig.ACTIVITY_AGE, TimeUtils.getAge(bean.getData().getBirthday()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                        } else {
                            HttpCodeIm.getInstance().onCode(bean.getCode());
                            T.show(MainActivity.this, getResources().getString(R.string.friend_scan_coed_error), 0);
                        }
                    }

                    @Override
                    public void onFailed() {
                        dismissLoading();
                        T.show(MainActivity.this, getResources().getString(R.string.friend_scan_coed_error), 0);
                    }
                });
    }

    private void init() {
        // Tags crash reports with the current app user id.
        CrashReport.setUserId(String.valueOf(SP.getInstance().getAppUserId()));
        initView();
        initData();
        initListener();
    }

    private void showLoading() {
        if (mDialogFragment == null) {
            mDialogFragment = new LoadingIosDialogFragment();
        }
        // One dialog fragment is kept and shown again on each request, so a later dismissLoading
        // closes the same instance.
        mDialogFragment.show(getSupportFragmentManager());
    }

    private void dismissLoading() {
        if (mDialogFragment != null) {
            mDialogFragment.dismiss();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initMenu();
        getMessageList();
        Intent intent = new Intent(BroadcastConfig.APP_LOGIN);
        // Sent through the application context with sendBroadcast, a system-wide broadcast, unlike
        // the local one mHandler sends.
        MyApplication.getInstance().sendBroadcast(intent);

    }

    /**
     * 根据用户是否需要获取历史数据
     */
    private void getUserDataRecord(User user, int refresh_type) {
        // With LAZY_LOADING_REFRESH the sub-user id passed is 0L; with any other refresh type it
        // is the user's own sub-user id. The values 1 and 20 * 60 = 1200 and the refresh type are
        // passed on unchanged.
        UserDataHelper.getInstance().getUserAllData(user.getAppUserId(),
                SP.getInstance().getToken(),
                refresh_type == BroadcastConfig.LAZY_LOADING_REFRESH ? 0L : user.getSubUserId(),
                1
                , 20 * 60, refresh_type);
    }

    private void getMessageList() {
        if (mAddfrienHttpUtils == null) {
            mAddfrienHttpUtils = new AddfrienHttpUtils();
        }
        // Asks for unread friend messages using the arguments 1 and 1 and updates the shared
        // FriendConfig.SHOWREDCOUNT flag from the reply.
        mAddfrienHttpUtils.getMyMessgeNoRead(SP.getInstance().getAppUserId(),
                SP.getInstance().getToken(),
                1,
                1, new AddfrienHttpUtils.OnFriendMessage() {
                    @Override
                    public void onSuccess(FriendMessageBean bean) {
                        // The dot is hidden when the stored unread count is at least the server
                        // total and the list is empty. For example, stored 3, total 3, empty list
                        // gives hidden; a total of 4 stores 4 and shows the dot. A non-empty list
                        // always shows it. A failed request leaves the flag as it was.
                        if (bean.getData() == null || bean.getData().getList() == null) {
                            FriendConfig.SHOWREDCOUNT = false;
                        } else {
                            if (SP.getInstance().getNoReadMessage() >= bean.getData().getTotal()
                                    && bean.getData().getList().size() <= 0) {
                                FriendConfig.SHOWREDCOUNT = false;
                            } else {
                                SP.getInstance().putNoReadMessage(bean.getData().getTotal());
                                FriendConfig.SHOWREDCOUNT = true;
                                if (friendFragment != null) {
                                    friendFragment.setShowRedcount();
                                }
                            }
                        }
                        showNoReadCount();
                    }

                    @Override
                    public void onFailed() {

                    }
                });

    }

    /**
     * 初始化用户列表
     */
    private void initMenu() {
        // Chooses the user whose data the screens show: the main user when no sub-user is stored
        // (-1), otherwise the stored one, falling back to the main user if it is no longer in the
        // database. With no user at all it returns and mMenuUtils stays null.
        User user;
        //没有选择用户子UserId设置为主用户
        if (SP.getInstance().getDataSubUserId() == -1) {
            user = DBHelper.getInstance().findUserMain();
        } else {
            user = DBHelper.getInstance().findUserId(SP.getInstance().getDataSubUserId());
            if (user == null) {//查个不到切换为主用户
                user = DBHelper.getInstance().findUserMain();
            }
        }
        if (user == null) {
            return;
        }
        // Saving the chosen id means a fallback to the main user is kept, so later starts do not
        // look up the missing sub-user again.
        SP.getInstance().setDataSubUserId(user.getSubUserId());
        //获取用户体脂记录
        getUserDataRecord(user, BroadcastConfig.LAZY_LOADING_REFRESH);
        mMenuUtils = new MenuUtils(mContext);
        // In the menu callback, a null user means the add entry was tapped. Adding opens only
        // while fewer than 8 users exist, that is 7 or fewer, and uses request code mMenuId so
        // onActivityResult refreshes the list. Tapping an existing user reloads and saves that
        // user only when a refresh listener is set. The drawer is closed in every case.
        mMenuUtils.init(false, user.getSubUserId()
                , (position, user1) -> {
                    //点击回调，增加
                    if (user1 == null) {
                        //增加或编辑
                        if (DBHelper.getInstance().findUserNum() < 8) {
                            com.normevik.modulebase.utils.AppStart.addFamilyPeople(MainActivity.this, mMenuId);
                        } else {
                            MyToast.makeText(mContext, R.string.user_data_add_eight_user, 0);
                        }
                    } else {
                        //展示
                        if (mOnRefreshUserListener != null) {
                            //获取用户历史记录
                            getUserDataRecord(user1, BroadcastConfig.REFRESH_NOW);
                            mOnRefreshUserListener.onRefresh(user1);
                            SP.getInstance().setDataSubUserId(user1.getSubUserId());
                        }
                    }
                    mDrFamily.closeDrawer(GravityCompat.START);
                }, this);
    }

    //切换菜单状态
    public void changeMenuStatus() {
        if (mMenuUtils != null) {
            mMenuUtils.refreshData();
        }
        if (mDrFamily.isDrawerOpen(GravityCompat.START)) {
            mDrFamily.closeDrawer(GravityCompat.START);
        } else {
            mDrFamily.openDrawer(GravityCompat.START);
        }
    }

    private void initView() {
        // Registers the activity through a WeakReference with the exit manager.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
        mDrFamily = findViewById(R.id.drawer_layout_data);
        // Locked closed, so swiping cannot open the drawer; only openDrawer from changeMenuStatus
        // can.
        mDrFamily.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void initListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷新菜单
        if (requestCode == mMenuId) {
            mMenuUtils.refreshData();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground: it checks feedback replies again, registers this
        // activity as the push callback, and redraws the red dot from the shared flag.
        super.onResume();
        getFeedBackCount();
        AliPushUtils.getInstance().setAliNotificaltionCallback(this);
        showNoReadCount();

    }

    private void showNoReadCount() {
        if (FriendConfig.SHOWREDCOUNT) {
            if (count != null) {
                count.setVisibility(View.VISIBLE);
            }
        } else {
            if (count != null) {
                count.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Moves the task to the background instead of finishing, so the activity and its fragments
        // stay alive for the next launch.
        moveTaskToBack(true);
        L.i(TAG, "onBackPressed");
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
    }

    /**
     * 获取用户是否有回复
     */
    private void getFeedBackCount() {
        // Any reply count above 0 sets the feedback flag to true, both in preferences and on the
        // listener if one is set. A null bean or a count of 0 sets it to false. A failed request
        // changes neither.
        if (feedbackHttpUtils == null) {
            feedbackHttpUtils = new FeedbackHttpUtils();
        }
        feedbackHttpUtils.getFeedbackCount(SP.getInstance().getAppUserId(),
                SP.getInstance().getToken(), new OnHttpNewListener() {

                    @Override
                    public <T> void onSuccess(T t) {
                        FeedbackDataCountBean bean = (FeedbackDataCountBean) t;
                        if (bean != null && bean.getData() > 0) {
                            if (mOnDeviceNumber != null) {
                                mOnDeviceNumber.onShowFeedBackStatus(true);
                            }
                            SP.getInstance().saveFeedBackStatus(true);
                        } else {
                            if (mOnDeviceNumber != null) {
                                mOnDeviceNumber.onShowFeedBackStatus(false);
                            }
                            SP.getInstance().saveFeedBackStatus(false);
                        }
                    }

                    @Override
                    public <T> void onFailed(T t) {
                        //失败
                    }
                });
    }

    private void migrateDatabase() {
        // The migration service starts only when the old temperature-humidity store still has a
        // record. With no records this does nothing.
        if (DBHelper.getInstance().getDBTempHumidityOldHelper().getNewsRecord() != null) {
            Intent intent = new Intent(this, MigrateDataService.class);
            startService(intent);
        }
    }

    //检查通知权限是否开启
    private boolean isNotificationEnabled() {
        // Any exception from the compat query counts as notifications disabled, which leads to the
        // settings prompt.
        boolean notificationsEnabled = false;
        try {
            notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            return notificationsEnabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //打开系统设置通知界面的 "intent"
    private void showNotification() {
        // The confirm button opens the system notification settings for this app. The package is
        // given both under the plain "app_package" and "app_uid" keys and under EXTRA_APP_PACKAGE,
        // so the settings screen can find it under either form.
        HintDataDialogFragment.newInstance()
                .setTitle("  ")
                .setContent(getString(R.string.open_notify), true)
                .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onSucceedListener(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        startActivityForResult(intent, 10086);
                    }

                    @Override
                    public void onCancelListener(View view) {
                    }
                })
                .show(getSupportFragmentManager());
    }
}
