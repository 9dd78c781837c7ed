/*
 * Base activity for subclasses, forcing the language id read from SP onto each activity's context.
 */
package com.normevik.moduleWifiSphygmometer

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.normevik.modulebase.utils.LanguageUtils
import com.normevik.modulebase.utils.SP

abstract class SphyBaseActivity : AppCompatActivity() {

    /**
     * Wrapping happens before super attaches the context, so resources load in that language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            LanguageUtils.setDefaultLanguage(
                newBase,
                SP.getInstance().languageId
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
