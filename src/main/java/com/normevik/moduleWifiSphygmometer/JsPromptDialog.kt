/*
 * A non-cancelable single-line text input dialog. newInstance passes its title and hint through
 * the fragment arguments bundle, and positiveAction sets the result callback. Pressing the confirm
 * button hands the current input to that callback; the cancel button only dismisses.
 */
package com.normevik.moduleWifiSphygmometer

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
        isCancelable = false
        val titleColor = resources.getColor(R.color.blackTextColor)
        val padding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
        val titleTv = TextView(context)
        // Reads the title key written by newInstance; without arguments, the title shows empty.
        titleTv.text = arguments?.getString("title")
        titleTv.textSize = 20f
        titleTv.setTextColor(titleColor)
        titleTv.setPadding(0, padding, 0, padding)
        titleTv.gravity = Gravity.CENTER
        val inputEt = EditText(context)
        inputEt.setPadding(padding, padding, padding, padding)
        inputEt.textSize = 16f
        inputEt.setTextColor(titleColor)
        inputEt.setSingleLine()
        // The content argument is shown as a hint, not as prefilled text, so the input starts
        // empty.
        inputEt.hint = arguments?.getString("content")

        // The callback receives the raw text, which may be an empty string; with no callback set,
        // confirming only closes the dialog.
        return AlertDialog.Builder(context).setCustomTitle(titleTv).setView(inputEt)
            .setPositiveButton(getString(R.string.ok_bt)) { _, _ ->
                positiveAction?.invoke(inputEt.text.toString())
            }
            .setNegativeButton(getString(R.string.cancel_bt), null)
            .create()
    }


    fun positiveAction(action: ((content: String) -> Unit)): JsPromptDialog {
        this.positiveAction = action
        return this
    }

    companion object {
        fun newInstance(title: String, content: String): JsPromptDialog {
            val dialog = JsPromptDialog()
            val b = Bundle()
            b.putString("title", title)
            b.putString("content", content)
            dialog.arguments = b
            return dialog
        }
    }
}
