/*
 * Base activity that wraps each new base context with the language from the stored SP languageId
 * before the context is attached, so subclasses use that language's resources.
 */
package com.normevik.module4GSphygmometer

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.normevik.modulebase.utils.LanguageUtils
import com.normevik.modulebase.utils.SP

abstract class SphyBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtils.setDefaultLanguage(newBase, SP.getInstance().languageId))
    }
}
