/*
 * Shares an exported file. It reads the "filePath" extra, turns it into a content URI through the
 * app's FileProvider (the authority is the package name plus ".fileProvider"), and opens a chooser
 * to send it as a spreadsheet.
 */
package com.normevik.modulehygrothermograph;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opened from the "export finished" notification: shares the exported file ("filePath") and
 * closes.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getIntent().getStringExtra("filePath");
        // Without a path nothing is shared, but finish() runs in both cases, so the activity does
        // not stay open.
        if (filePath != null) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(filePath));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/vnd.ms-excel");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the chosen app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.humiture_share_title)));
        }
        finish();
    }
}
