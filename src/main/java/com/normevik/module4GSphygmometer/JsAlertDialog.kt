/*
 * Builds an alert dialog with a single button from fields set through chained setters. Each setter
 * returns the same instance, and the fields are read in onCreateDialog, so the setters must run
 * before the fragment is shown. The cancelable flag is applied in onResume.
 */
package com.normevik.module4GSphygmometer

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
    private var positiveAction: ((DialogInterface, Int) -> Unit)? = null

    private var cancel = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        // A non-empty title gets a centered red TextView with 10dp vertical padding, about 20px at
        // density 2.0. The builder prefers this custom title over the plain setTitle call below.
        if (!TextUtils.isEmpty(title)) {
            val view = TextView(context)
            view.text = title
            view.textSize = 20f
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
            view.setPadding(0, padding, 0, padding)
            view.gravity = Gravity.CENTER
            view.setTextColor(resources.getColor(R.color.publicWarningRed))
            builder.setCustomTitle(view)
        }
        return builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive ?: getString(R.string.got_bt), positiveAction?.let {
                DialogInterface.OnClickListener(it)
            }).create()
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the value from setCancel holds even after the fragment is
        // resumed again.
        isCancelable = cancel
    }

    fun setTitle(title: String): JsAlertDialog {
        this@JsAlertDialog.title = title
        return this@JsAlertDialog
    }

    fun setMessage(message: String): JsAlertDialog {
        this@JsAlertDialog.message = message
        return this@JsAlertDialog
    }

    fun setPositive(positive: String): JsAlertDialog {
        this@JsAlertDialog.positive = positive
        return this@JsAlertDialog
    }

    fun setPositiveAction(action: (DialogInterface, Int) -> Unit): JsAlertDialog {
        this@JsAlertDialog.positiveAction = action
        return this@JsAlertDialog
    }

    fun setCancel(able: Boolean): JsAlertDialog {
        cancel = able
        return this@JsAlertDialog
    }
}
