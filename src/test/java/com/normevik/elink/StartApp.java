/*
 * Runs the app's launcher activity with native graphics, accepts a privacy dialog if one is
 * showing, and follows the activity that screen starts, if any. It then prints the visible texts
 * of the final screen and draws its window into target/screen.png. The launcher is looked up
 * through the package manager rather than named, so the test runs whichever activity the manifest
 * marks as the launcher. print and texts walk the view tree depth-first and skip hidden subtrees.
 */
package com.normevik.elink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the app's launcher as the home screen would, agrees to the
 * privacy policy when asked, follows to the next screen, prints the texts on it and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // queryIntentActivities returns the activities that match the launcher intent, and get(0)
        // takes the first; it throws if none is declared. The component has to be set here so that
        // activityClass can read its class name.
        launcher.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.getComponentName());
        Activity activity = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an AlertDialog that is still showing counts as the agreement prompt. Its positive
        // button is clicked, then the looper is idled so the click's follow-up work, such as
        // starting the next activity, runs before the intent is read.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            print("Dialog", dialog.getWindow().getDecorView());
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        // Half a second of looper time lets delayed posts on the final screen run before its texts
        // are read and it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        print(activity.getClass().getSimpleName(), root);
        // Math.max(1, ...) stops createBitmap from failing when the decor view reports a width or
        // height of 0, for example when it was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory; FileOutputStream
        // throws if target does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        texts(root);
    }

    private static void texts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so texts
        // inside hidden subtrees are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts extend TextView, so they are printed too; TextViews with empty
        // text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
