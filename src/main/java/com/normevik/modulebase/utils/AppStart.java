package com.normevik.modulebase.utils;

import android.app.Activity;
import android.content.Intent;

import com.normevik.modulebase.R;
import com.normevik.modulebase.dialog.MyToast;

/**
 * Library screens opened from the app.
 */
public class AppStart {
    /**
     * Action of the screen that adds a family member; it returns to the caller's
     * onActivityResult with requestCode.
     */
    public static final String ACTION_ADD_FAMILY_PEOPLE = "com.normevik.modulebase.ADD_FAMILY_PEOPLE";

    /**
     * Opens the add-family-member screen, or says that this app has none.
     */
    public static void addFamilyPeople(Activity activity, int requestCode) {
        Intent intent = new Intent(ACTION_ADD_FAMILY_PEOPLE).setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            MyToast.makeText(activity, R.string.add_family_not_available, 0);
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
