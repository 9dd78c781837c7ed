/*
 * Runs a runtime permission request for an AppCompatActivity through a fragment with no view, and
 * reports success to an OnPermissionListener. The outer class builds the fragment and hands it the
 * activity. checkPermissions stores the listener and calls initPermissions, which first attaches
 * the fragment and then runs again from onCreate to do the actual check. Unless a permission set
 * was given, Android 12 and later ask for the Bluetooth scan, advertise and connect permissions;
 * earlier versions ask for fine location and then require a location provider to be switched on.
 * Denials bring up a hint dialog that asks again once and then opens the app's settings page.
 */
package com.normevik.modulebase.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.normevik.modulebase.R;
import com.normevik.modulebase.dialog.HintDataDialogFragment;

import java.util.Map;

/**
 *   用于检测权限
 */

public class CheckPermissionOldUtils {


    /**
     * Created once per utility instance, so repeated checkPermissions calls reuse the same
     * fragment, its launchers and its denial count.
     */
    private PermissionRequestFragment mPermissionRequestFragment;

    /**
     * Only stores the activity; nothing is attached or requested until checkPermissions runs.
     */
    public CheckPermissionOldUtils(AppCompatActivity activity) {
        mPermissionRequestFragment = new PermissionRequestFragment();

        mPermissionRequestFragment.setActivity(activity);
    }

    /**
     * Asks for the given permissions instead of the Bluetooth/location set. An empty set counts as
     * granted. Used by the Check*PermissionUtils subclasses.
     */
    protected CheckPermissionOldUtils(AppCompatActivity activity, String[] permissions) {
        this(activity);
        mPermissionRequestFragment.mPermissions = permissions;
    }

    /**
     * Whether every one of the permissions is granted.
     */
    protected static boolean isGranted(Context context, String[] permissions) {
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The listener is set before initPermissions because success can be reported at once, inside
     * that call, when the permissions are already held.
     */
    public void checkPermissions( OnPermissionListener listener) {
        // Any exception from attaching the fragment or launching a request is printed and
        // swallowed, and the listener then gets no callback.
        try {
            if (mPermissionRequestFragment != null) {
                mPermissionRequestFragment.setOnPermissionListener(listener);
                mPermissionRequestFragment.initPermissions();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 权限请求类
     */
    public static class PermissionRequestFragment extends Fragment {
        /**
         * One launcher is shared by the given-permission, Bluetooth and location paths, and only
         * the first registration is kept. mPermissions and the SDK level fix which path a fragment
         * instance takes, so the registered callback always matches the array that is later
         * launched.
         */
        ActivityResultLauncher<String[]> mActivityResultLauncher;
        /**
         * Launcher for the location source settings screen. Only initLocationActivity registers
         * it, on the pre-S path, and only that path calls startLocationActivity.
         */
        private ActivityResultLauncher<Intent> mActivityResultLauncherActivity;
        Context mContext;
        private AppCompatActivity mActivity;
        /**
         * Counts confirmations on the denial dialog across repeated requests and is never reset.
         */
        int mErrNumber;
        /**
         * Requested below Android 12 in place of the Bluetooth set.
         */
        String[] LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        /**
         * Set by the subclasses' constructor; null means the Bluetooth/location set below.
         */
        private String[] mPermissions;
        /**
         * These runtime permissions exist only from Android 12 (S), so they are checked and
         * requested only on that path.
         */
        private String[] BLUETOOTH_PERMISSION = new String[]{
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT
        };


        private OnPermissionListener mOnPermissionListener;

        /**
         * The framework recreates fragments through a public no-argument constructor; such a copy
         * has no activity and no listener set.
         */
        public PermissionRequestFragment() {
        }

        public void setOnPermissionListener(OnPermissionListener onPermissionListener) {
            mOnPermissionListener = onPermissionListener;
        }

        /**
         * mContext and mActivity always refer to the same object, and both must be non-null for
         * initPermissions to get past its guard.
         */
        private void setActivity(AppCompatActivity context) {
            mActivity = context;
            mContext = mActivity;
        }

        /**
         * 检查权限
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Second pass of initPermissions. The fragment is now added, so the check goes ahead,
            // and any launcher registration happens while the fragment is being created, which is
            // when the Activity Result API accepts it.
            initPermissions();
        }

        protected void initPermissions() {

            // First pass, reached from checkPermissions: the fragment is not yet in the activity's
            // fragment manager.
            if (!isAdded()) {
                if (mActivity != null) {
                    // Container id 0 attaches the fragment without a view. commitAllowingStateLoss
                    // avoids an exception if the activity has already saved its state.
                    mActivity.getSupportFragmentManager().beginTransaction().add(0, this).commitAllowingStateLoss();
                    // Runs the add immediately, so onCreate and its initPermissions call finish
                    // before checkPermissions returns; the return below then prevents a second
                    // request.
                    mActivity.getSupportFragmentManager().executePendingTransactions();
                }
                return;
            }

            // A fragment recreated by the framework never had setActivity called and stops here.
            if (mContext == null || mActivity ==null){
                return;
            }

            // The given permissions replace the Bluetooth and location logic, with no hint dialogs
            // and no settings redirects.
            if (mPermissions != null) {
                if (isGranted(mContext, mPermissions)) {
                    onPermissionsOk();
                } else {
                    // A denial ends the flow without calling the listener.
                    if (mActivityResultLauncher == null) mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                            result -> {
                                // The listener fires only if no entry in the result map is false.
                                if (!result.containsValue(Boolean.FALSE)) {
                                    onPermissionsOk();
                                }
                            });
                    mActivityResultLauncher.launch(mPermissions);
                }
                return;
            }

            // On the pre-S branch the settings-return launcher is registered before the check,
            // because both the location dialog below and the request callback may open location
            // settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!checkBluetoothPermission()) { //没有权限，去申请
                    requestBluetoothPermission();
                } else { //已经拥有权限
                    onPermissionsOk();
                }
            } else {
                //注册地理位置界面的返回处理
                initLocationActivity();
                if (!checkBluetoothPermission()) {//没有权限，去申请
                    requestLocationPermission();
                } else {
                    //已经拥有权限
                    //检测地理位置开关
                    if (!isLocServiceEnable(mContext)) {


                        // Fine location is held but both the GPS and network providers are off.
                        // Confirming opens location settings, whose return initLocationActivity's
                        // launcher handles; cancelling ends the flow with no listener call.
                        HintDataDialogFragment.newInstance()
                                .setTitle(mContext.getString(R.string.deactivate_tips_title))//设置标题
                                .setContent(mContext.getString(R.string.open_location), true)
                                .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {

                                    @Override
                                    public void onSucceedListener(View v) {
                                        startLocationActivity();
                                    }

                                    @Override
                                    public void onCancelListener(View v) {

                                    }
                                }).show(mActivity.getSupportFragmentManager());


                    } else {
                        onPermissionsOk();
                    }
                }
            }
        }

        /**
         * 检测权限
         */
        private boolean checkBluetoothPermission() {
            // Below Android 6 (M) permissions are granted at install time, so there is nothing to
            // ask.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }
            if (mContext == null) {
                return false;
            }
            String[] permission;
            // Covers both paths: the Bluetooth trio on S and later and fine location otherwise,
            // the same arrays onPermissionsOk reports.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permission = BLUETOOTH_PERMISSION;
            } else {
                permission = LOCATION_PERMISSION;
            }
            for (String per : permission) {
                if (ContextCompat.checkSelfPermission(mContext, per)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        private void requestBluetoothPermission() {

            // The callback checks the entries named in BLUETOOTH_PERMISSION rather than iterating
            // the map's own keys.
            if (mActivityResultLauncher == null) mActivityResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {

                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            // Handle Permission granted/rejected
                            boolean per = true;
                            for (String key : BLUETOOTH_PERMISSION) {
                                // Only an explicit false counts as a denial; a permission absent
                                // from the map (get returns null) is treated as granted.
                                if (Boolean.FALSE.equals(result.get(key))) {
                                    per = false;
                                    break;
                                }
                            }
                            if (per) {
                                //已经
                                // 允许权限
                                onPermissionsOk();

                            } else {
                                HintDataDialogFragment.newInstance()
                                        .setTitle(mContext.getString(R.string.deactivate_tips_title))//设置标题
                                        .setContent(mContext.getString(R.string.request_permission_bluetooth), true)
                                        .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {

                                            @Override
                                            public void onSucceedListener(View v) {
                                                //没有权限
                                                mErrNumber++;

                                                // Example: after the first denial, a confirm raises
                                                // mErrNumber to 1 and the system dialog is shown
                                                // again; after the second denial, a confirm raises
                                                // it to 2 and the app details settings page opens.
                                                if (mErrNumber >= 2) {
                                                    // 拒绝权限
                                                    startUseSetActivity(mContext);
                                                } else {
                                                    // The relaunch goes through the same launcher, so
                                                    // its result returns to this callback and the dialog
                                                    // cycle can repeat.
                                                    mActivityResultLauncher.launch(BLUETOOTH_PERMISSION);
                                                }
                                            }

                                            @Override
                                            public void onCancelListener(View v) {

                                            }
                                        }).show(mActivity.getSupportFragmentManager());

                            }
                        }
                    });
            // Registered on the first call only and launched on every call. The callback runs when the system permission
            // dialog closes.
            mActivityResultLauncher.launch(BLUETOOTH_PERMISSION);
        }


        private void requestLocationPermission() {
            // Same shape as the Bluetooth request, but a grant is not enough: the location service
            // must also be on before the listener is called.
            if (mActivityResultLauncher == null) mActivityResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        // Handle Permission granted/rejected
                        boolean per = true;
                        for (String key : LOCATION_PERMISSION) {
                            if (Boolean.FALSE.equals(result.get(key))) {
                                per = false;
                                break;
                            }
                        }
                        if (per) {

                            // 允许权限
                            //检测地理位置开关
                            if (!isLocServiceEnable(mContext)) {

                                // Permission granted but no location provider is enabled;
                                // confirming opens the location settings screen through the
                                // launcher registered in initLocationActivity.
                                HintDataDialogFragment.newInstance()
                                        .setTitle(mContext.getString(R.string.deactivate_tips_title))//设置标题
                                        .setContent(mContext.getString(R.string.open_location), true)
                                        .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {

                                            @Override
                                            public void onSucceedListener(View v) {
                                                startLocationActivity();
                                            }

                                            @Override
                                            public void onCancelListener(View v) {

                                            }
                                        }).show(mActivity.getSupportFragmentManager());
                            } else {
                                onPermissionsOk();
                            }
                        } else {
                            // 拒绝权限

                            HintDataDialogFragment.newInstance()
                                    .setTitle(mContext.getString(R.string.deactivate_tips_title))//设置标题
                                    .setContent(mContext.getString(R.string.open_local_permission), true)
                                    .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {

                                        @Override
                                        public void onSucceedListener(View v) {
                                            //没有权限
                                            mErrNumber++;

                                            // Same retry rule as the Bluetooth path, using the
                                            // same mErrNumber: the second confirmation and any
                                            // later one send the user to the app's settings page.
                                            if (mErrNumber >= 2) {

                                                startUseSetActivity(mContext);
                                            } else {
                                                mActivityResultLauncher.launch(LOCATION_PERMISSION);
                                            }
                                        }

                                        @Override
                                        public void onCancelListener(View v) {

                                        }
                                    }).show(mActivity.getSupportFragmentManager());

                        }
                    });
            // Asks only for fine location, and the callback above checks the result against
            // LOCATION_PERMISSION.
            mActivityResultLauncher.launch(LOCATION_PERMISSION);
        }

        /**
         * 开启地理位置界面
         */
        protected void startLocationActivity() {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            PackageManager pm = mActivity.getPackageManager();
            // The intent is resolved first, so that on a device with no matching settings screen
            // nothing is launched; MATCH_DEFAULT_ONLY counts only activities that accept implicit
            // intents in the default category.
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (info != null) {
                mActivityResultLauncherActivity.launch(intent);
            }
        }

        /**
         * 注册地理位置界面返回后的处理
         */
        private void initLocationActivity() {
            // The null guard registers this launcher only once across repeated passes. The result
            // code is ignored; only the provider state after returning matters.
            if (mActivityResultLauncherActivity == null) mActivityResultLauncherActivity = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        //检测地理位置开关
                        if (!isLocServiceEnable(mContext)) {

                            // If location is still off after returning from settings, the same
                            // dialog is shown again, so the user moves between dialog and settings
                            // until a provider is on or they cancel.
                            HintDataDialogFragment.newInstance()
                                    .setTitle(mContext.getString(R.string.deactivate_tips_title))//设置标题
                                    .setContent(mContext.getString(R.string.open_location), true)
                                    .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {

                                        @Override
                                        public void onSucceedListener(View v) {
                                            startLocationActivity();
                                        }

                                        @Override
                                        public void onCancelListener(View v) {

                                        }
                                    }).show(mActivity.getSupportFragmentManager());


                        } else {
                            // Reached once a provider is on; this is the only way the pre-S flow
                            // completes after a visit to settings.
                            onPermissionsOk();
                        }
                    });
        }

        private void onPermissionsOk() {
            if (mOnPermissionListener != null) {
                // Reports the array actually checked: the given permissions if set, otherwise the
                // Bluetooth set on S and later or the location set before it.
                mOnPermissionListener.onPermissionsSuccess(mPermissions != null ? mPermissions
                        : Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? BLUETOOTH_PERMISSION : LOCATION_PERMISSION);
            }
        }
    }


    /**
     * 直接设置界面
     *
     * @param context
     */
    public static void startUseSetActivity(Context context) {
        Intent intent = new Intent();
        // The method accepts any Context, and starting an activity from a context that is not an
        // activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI picks this app's own details page in system settings.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }


    /**
     * 检测地理位置开关
     *
     * @return 位置开关是否
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being enabled counts as location being on, so a device with only network
        // location passes.
        return gps || network;
    }

}
