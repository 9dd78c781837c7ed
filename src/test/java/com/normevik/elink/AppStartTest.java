/*
 * Checks app start-up and the home screen under Robolectric. AppTestSupport.agreeAndStart()
 * accepts the agreement and opens MainActivity. Tests then write devices, readings, users or
 * families straight into DBHelper and check the home rows, the bottom tabs, toasts or the intents
 * the screen started. The friend-link test also runs CloudServer and stops it in a finally block,
 * so a failed assertion does not leave it running.
 */
package com.normevik.elink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.normevik.cloudstub.CloudServer;
import com.normevik.elink.activity.SplashActivity;
import com.normevik.elink.activity.friend.AddFriendDetailActivity;
import com.normevik.elink.activity.friend.FriendConfig;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.greendaolib.bean.Family;
import com.normevik.greendaolib.bean.User;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartAsksForAgreementThenLaterStartsGoStraightIn() {
        // Before any screen has started, the app does not count itself as in the foreground.
        assertFalse(MyApplication.getInstance().isFrontDesk());
        MainActivity main = AppTestSupport.agreeAndStart();
        assertTrue(SP.getInstance().isAgreePolicy());
        // init() registers the foreground tracking, which the main screen's start then sets
        assertTrue(MyApplication.getInstance().isFrontDesk());
        assertNotNull(main.findViewById(R.id.rv_device));

        // Resetting the dialog record means only dialogs opened by the second start are seen. With
        // the agreement already stored, the splash shows none and goes straight to MainActivity.
        ShadowDialog.reset();
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeListShowsStoredDevicesWithTheirLastReading() {
        MainActivity main = AppTestSupport.agreeAndStart();
        AppTestSupport.addDevice(5, 56, "AA:00:00:00:00:05", "Blood pressure");
        // The stored reading "120/80" for a type 56 device shows on its row with mmHg appended.
        // The count line uses the same list as the row check.
        DBHelper.getInstance().saveDeviceHomeData(5, "120/80", 0);
        AppTestSupport.refreshHome(main);

        RecyclerView list = main.findViewById(R.id.rv_device);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView hint = AppTestSupport.homeItem(main, 0).findViewById(R.id.device_hint);
        assertEquals("120/80mmHg", hint.getText().toString());
        assertEquals("1 devices", ((TextView) main.findViewById(R.id.tv_device_count)).getText().toString());
    }

    @Test
    public void homeRowOfAThermometerReadingWithoutItsRestStillBinds() {
        MainActivity main = AppTestSupport.agreeAndStart();
        AppTestSupport.addDevice(8, 46, "AA:00:00:00:00:08", "Thermometer");
        DBHelper.getInstance().saveDeviceHomeData(8, "36.5", 0);
        AppTestSupport.refreshHome(main);

        // the reading has no "@%<rest>" part: the row binds with an empty hint
        TextView hint = AppTestSupport.homeItem(main, 0).findViewById(R.id.device_hint);
        assertEquals("", hint.getText().toString());
    }

    @Test
    public void mainStartedForTheDataTabStaysOnIt() {
        AppTestSupport.agreeAndStart();
        // Extra value 1 asks MainActivity to open on the data tab. Idling for a second lets
        // delayed posts run before the selected tab is read.
        Intent data = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("show_main_fragment", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, data).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.id.data_menu, ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
    }

    @Test
    public void openingADeviceWhoseModuleIsAbsentShowsTheNotFoundToast() {
        MainActivity main = AppTestSupport.agreeAndStart();
        AppTestSupport.addDevice(6, 18, "AA:00:00:00:00:06", "Brush");
        AppTestSupport.refreshHome(main);

        // No module advertises for this device, so tapping it opens nothing: the helper returns
        // null and the not-found toast appears. The home screen stays open.
        assertNull(AppTestSupport.tapHomeDevice(main, 0));
        assertEquals(main.getString(R.string.cant_find_module), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void friendLinkOpensThatUsersDetailsFromTheServer() throws Exception {
        AppTestSupport.agreeAndStart();
        AppTestSupport.startCloud();
        java.util.Map<String, Object> ann = new java.util.HashMap<>();
        ann.put("nickname", "Ann");
        ann.put("sex", 1);
        // The server answers user 42 with this nickname and sex, so the app's lookup has data to
        // return.
        CloudServer.getInstance().addUser(42, ann);
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(AppConfig.WEB_VIEW_SCHEME + "://42"));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
            // Waits until either an intent carrying the nickname extra is pending or a toast
            // appears.
            AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                    && shadowOf(main).peekNextStartedActivity().hasExtra(FriendConfig.ACTIVITY_NICKNAME) || ShadowToast.getLatestToast() != null);
            Intent friend;
            // Intents are taken in start order, and those without the nickname extra are dropped
            // until the friend page's intent is reached.
            while ((friend = shadowOf(main).getNextStartedActivity()) != null && !friend.hasExtra(FriendConfig.ACTIVITY_NICKNAME)) {
                // the notification permission request comes first
            }
            assertEquals(AddFriendDetailActivity.class.getName(), friend.getComponent().getClassName());
            assertEquals("Ann", friend.getStringExtra(FriendConfig.ACTIVITY_NICKNAME));
        } finally {
            CloudServer.getInstance().stop();
        }
    }

    @Test
    public void familyDrawerPicksTheMemberWhoseDataIsShown() {
        MainActivity main = AppTestSupport.agreeAndStart();
        User bob = new User(2);
        bob.setNickname("Bob");
        // Adds family 1 with Bob (user 2) to the main room, then opens the drawer through the user
        // name.
        DBHelper.getInstance().addFamily(new Family(1), DBHelper.getInstance().findRoomMain(1), bob);
        main.findViewById(R.id.tv_user).performClick();

        RecyclerView members = main.findViewById(R.id.rv_menu_family);
        // An explicit measure and layout makes the RecyclerView create its row holders, which
        // findViewHolderForAdapterPosition needs.
        members.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 600, 1200);
        assertEquals(3, members.getAdapter().getItemCount());
        // Row 1 is Bob. Picking him changes the shown name and stores user 2 as the sub-user whose
        // data is shown.
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTestSupport.idle();
        assertEquals("Bob", ((TextView) main.findViewById(R.id.tv_user)).getText().toString());
        assertEquals(2, SP.getInstance().getDataSubUserId());
    }
}
