package com.normevik.modulebase;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.normevik.modulebase.utils.LanguageUtils;
import com.normevik.modulebase.utils.SP;

/**
 * Activity shown in the language the user saved (SP languageId).
 */
public class BaseLanguageActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.setDefaultLanguage(newBase, SP.getInstance().getLanguageId()));
    }
}
