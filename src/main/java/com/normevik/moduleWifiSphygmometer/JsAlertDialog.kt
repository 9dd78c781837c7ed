/*
 * A single-button alert dialog configured by chained setters that store values in fields.
 * onCreateDialog reads those fields when it builds the dialog, so the setters must be called
 * before the dialog is shown. A non-empty title is rendered as a centered 20sp custom title view
 * in the warning color, and cancelability is applied each time the fragment resumes.
 */
package com.normevik.moduleWifiSphygmometer

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.DialogFragment

class JsAlertDialog : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var positive: String? = null
    /**
     * Defaults to cancelable; onResume copies this value to isCancelable.
     */
    private var cancel = true
    private var positiveAction: ((dialog: DialogInterface, which: Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)

        if (!TextUtils.isEmpty(title)) {
            val titleTv = TextView(context)
            titleTv.text = title
            titleTv.textSize = 20f
            // Converts 10dp to pixels for the current screen density, for example 20 px at density
            // 2.0.
            val dp10 =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
            titleTv.setPadding(0, dp10, 0, dp10)
            titleTv.gravity = Gravity.CENTER
            titleTv.setTextColor(resources.getColor(R.color.publicWarningRed))
            builder.setCustomTitle(titleTv)
        }

        // The positive label falls back to the got_bt string; with no action set, the listener is
        // null and the button only dismisses the dialog.
        return builder.setTitle(title).setMessage(message)
            .setPositiveButton(positive ?: getString(R.string.got_bt),
                positiveAction?.let {
                    DialogInterface.OnClickListener { dialog, which ->
                        it.invoke(dialog, which)
                    }
                }
            )
            .create()
    }

    override fun onResume() {
        super.onResume()
        isCancelable = cancel
    }

    fun setTitle(title: String): JsAlertDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String): JsAlertDialog {
        this.message = message
        return this
    }

    fun setPositive(positive: String): JsAlertDialog {
        this.positive = positive
        return this
    }

    fun setPositiveAction(action: ((dialog: DialogInterface, which: Int) -> Unit)): JsAlertDialog {
        this.positiveAction = action
        return this
    }

    fun setCancel(able: Boolean): JsAlertDialog {
        this.cancel = able
        return this
    }
}
