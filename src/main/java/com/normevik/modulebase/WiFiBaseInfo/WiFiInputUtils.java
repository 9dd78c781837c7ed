/*
 * Builds the network name and password page. initView fills the name field from the WIFI_NAME
 * extra of the intent that opened this activity. "Other network" reopens the list intent, and
 * Connect copies both fields into the config intent. Both paths finish this activity, so the page
 * does not stay on the back stack. getViewId's layout must be set as the content view before
 * initView, because the findViewById calls need it inflated.
 */
package com.normevik.modulebase.WiFiBaseInfo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.normevik.modulebase.R;
import com.normevik.modulebase.dialog.MyToast;

/**
 * The network name and password page: the name comes from the list page (empty when typed in by
 * hand); Connect opens the config intent with both, "Other network" goes back to the list.
 */
public class WiFiInputUtils {
    /**
     * The same key carries the name the list page hands in and the name this page passes on to the
     * config intent.
     */
    static final String WIFI_NAME = "wifi_name";
    static final String WIFI_PASSWORD = "wifi_password";
    private final Activity activity;
    private final Intent configIntent;
    private final Intent listIntent;

    public WiFiInputUtils(Activity activity, Intent configIntent, Intent listIntent) {
        this.activity = activity;
        this.configIntent = configIntent;
        this.listIntent = listIntent;
    }

    public int getViewId() {
        return R.layout.wifi_base_input;
    }

    public void initView() {
        showBack(activity, R.string.wifi_base_config_title);
        EditText etName = activity.findViewById(R.id.et_wifi_input_name);
        EditText etPassword = activity.findViewById(R.id.et_wifi_input_password);
        // The extra is null when the page opens for a typed-in name, such as the empty intent
        // onErrorNull receives, so the field starts blank.
        String name = activity.getIntent().getStringExtra(WIFI_NAME);
        etName.setText(name == null ? "" : name);
        activity.findViewById(R.id.tv_wifi_input_other).setOnClickListener(v -> {
            activity.startActivity(listIntent);
            activity.finish();
        });
        activity.findViewById(R.id.tv_wifi_input_connect).setOnClickListener(v -> {
            String ssid = etName.getText().toString();
            // A name made only of spaces gets a toast and opens nothing. A name that passes is
            // sent untrimmed, so " home " keeps its spaces. The password may be empty.
            if (ssid.trim().isEmpty()) {
                MyToast.makeText(activity, R.string.wifi_base_input_name_empty, Toast.LENGTH_SHORT);
                return;
            }
            configIntent.putExtra(WIFI_NAME, ssid);
            configIntent.putExtra(WIFI_PASSWORD, etPassword.getText().toString());
            activity.startActivity(configIntent);
            activity.finish();
        });
    }

    /**
     * Titles a provisioning page and shows the back arrow its screen answers (android.R.id.home).
     */
    static void showBack(Activity activity, int title) {
        activity.setTitle(title);
        // Only an AppCompatActivity has a support action bar, and a theme without one returns
        // null. In either case the page gets the title alone.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
