/*
 * Shows a non-cancelable dialog that asks for one line of text. newInstance stores the title and
 * the hint in the fragment arguments, onCreateDialog reads them back under the same keys, and
 * positiveAction receives the typed text when OK is pressed.
 */
package com.normevik.module4GSphygmometer

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment

open class JsPromptDialog : DialogFragment() {
    private var positiveAction: ((String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val textColor = resources.getColor(R.color.blackTextColor)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
        val title = TextView(context)
        // The keys "title" and "content" must match those written in newInstance, or the title and
        // hint stay empty.
        title.text = arguments?.getString("title")
        title.textSize = 20f
        title.setTextColor(textColor)
        title.setPadding(0, padding, 0, padding)
        title.gravity = Gravity.CENTER

        val editText = EditText(context)
        editText.setPadding(padding, padding, padding, padding)
        editText.textSize = 16f
        editText.setTextColor(textColor)
        editText.setSingleLine()
        editText.hint = arguments?.getString("content")

        return AlertDialog.Builder(context)
            .setCustomTitle(title)
            .setView(editText)
            .setPositiveButton(getString(R.string.ok_bt)) { _, _ ->
                positiveAction?.invoke(editText.text.toString())
            }
            .setNegativeButton(getString(R.string.cancel_bt), null)
            .create()
    }

    fun positiveAction(action: (String) -> Unit): JsPromptDialog {
        positiveAction = action
        return this
    }

    companion object {
        fun newInstance(title: String, content: String): JsPromptDialog {
            val promptDialog = JsPromptDialog()
            val arguments = Bundle()
            arguments.putString("title", title)
            arguments.putString("content", content)
            promptDialog.arguments = arguments
            return promptDialog
        }
    }
}
