/*
 * Shows a single-line text prompt. newInstance puts the title and hint in the fragment arguments
 * under "title" and "content", while the OK callback is a plain field set by positiveAction. OK
 * passes the typed text to that callback. Cancel only closes the dialog, which cannot be dismissed
 * any other way.
 */
package com.normevik.sphygmometer

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

open class JsPromptDialog : DialogFragment() {

    private var positiveAction: ((content: String) -> Unit)? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.isCancelable = false
        val textColor = resources.getColor(R.color.blackTextColor)
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f,
            resources.displayMetrics
        ).toInt()
        val tv = TextView(context)
        tv.text = arguments?.getString("title")
        tv.textSize = 20f
        tv.setTextColor(textColor)
        tv.setPadding(0, padding, 0, padding)
        tv.gravity = Gravity.CENTER
        val content = EditText(context)
        content.setPadding(padding, padding, padding, padding)
        content.textSize = 16f
        content.setTextColor(textColor)
        content.setSingleLine()
        // "content" is only a hint, so the field starts empty, and OK with no input passes an
        // empty string.
        content.hint = arguments?.getString("content")
        return AlertDialog.Builder(context)
            .setCustomTitle(tv)
            .setView(content)
            .setPositiveButton(getString(R.string.ok_bt)) { _, _ ->
                positiveAction?.invoke(content.text.toString())
            }
            .setNegativeButton(getString(R.string.cancel_bt), null)
            .create()
    }

    fun positiveAction(action: (String) -> Unit): JsPromptDialog {
        this.positiveAction = action
        return this
    }

    companion object {
        fun newInstance(title: String, content: String): JsPromptDialog {
            val dialog = JsPromptDialog()
            // Kept in the arguments so the title and hint survive fragment recreation, unlike the
            // callback.
            dialog.arguments =
                Bundle().also {
                    it.putString("title", title)
                    it.putString("content", content)
                }
            return dialog
        }
    }
}
