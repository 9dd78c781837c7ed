// Stand-in for the push library (a wrapper over a cloud push service, not available here): no
// cloud channel is opened; showNotification posts a local notification that opens the activity
// set by setNotificationBasicparameter.
package zalvotia.net.ailipushlibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class AliPushUtils {
    private static final String TAG = "AliPushUtils";
    private static final String CHANNEL_ID = "push";
    private static AliPushUtils instance;
    private Context mContext;
    private Class<?> mActivity;
    private String mTitle;
    private String mExtraKey;
    private int mIconRes;
    private int mNotificationId;
    private AliNotificaltionCallback mCallback;

    public static synchronized AliPushUtils getInstance() {
        if (instance == null) {
            instance = new AliPushUtils();
        }
        return instance;
    }

    public void initCloudChannel(Context context) {
        mContext = context.getApplicationContext();
        Log.i(TAG, "initCloudChannel: no cloud push here, local notifications only");
    }

    /**
     * @param activity opened by a tap on a notification
     * @param extraKey the long extra that carries the notification's extra value
     */
    public void setNotificationBasicparameter(Class<?> activity, String title, String extraKey, int iconRes) {
        mActivity = activity;
        mTitle = title;
        mExtraKey = extraKey;
        mIconRes = iconRes;
    }

    public void listAlias() {
        Log.i(TAG, "listAlias: no alias without a cloud channel");
    }

    public void setAliNotificaltionCallback(AliNotificaltionCallback callback) {
        mCallback = callback;
    }

    public void showNotification(String title, String content, String extra) {
        if (mContext == null || mActivity == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mTitle, NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        Intent intent = new Intent(mContext, mActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.putExtra(mExtraKey, Long.parseLong(extra));
        } catch (NumberFormatException e) {
            // no device to open
        }
        mNotificationId++;
        builder.setSmallIcon(mIconRes)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, mNotificationId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(mNotificationId, builder.build());
    }
}
