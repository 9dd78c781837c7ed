/*
 * Shows a one-button alert as a DialogFragment. The chained setters store plain fields, and
 * onCreateDialog reads them when the dialog is built. These values live only in this instance, not
 * in the arguments bundle.
 */
package com.normevik.sphygmometer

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
    private var cancel: Boolean = true
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        // A title adds a centered red 20sp TextView as the custom title, and setTitle below is
        // still given the same text.
        if (!TextUtils.isEmpty(title)) {
            val tv = TextView(context)
            tv.text = title
            tv.textSize = 20f
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f,
                resources.displayMetrics
            ).toInt()
            tv.setPadding(0, padding, 0, padding)
            tv.gravity = Gravity.CENTER
            tv.setTextColor(resources.getColor(R.color.publicWarningRed))
            builder.setCustomTitle(tv)
        }
        return builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive ?: getString(R.string.got_bt),
                positiveAction?.let { positive ->
                    { dialog: DialogInterface, which: Int ->
                        positive(
                            dialog,
                            which
                        )
                    }
                })
            .create()
    }

    override fun onResume() {
        super.onResume()
        // Cancelability is applied on each resume, so setCancel takes effect at the next resume.
        this.isCancelable = cancel
    }
    fun setTitle(title: String):JsAlertDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String):JsAlertDialog {
        this.message = message
        return this
    }


    fun setPositive(positive: String):JsAlertDialog {
        this.positive = positive
        return this
    }


    /**
     * The receiver-style lambda is stored as a plain two-argument function, with the dialog as the
     * receiver and which as the argument.
     */
    fun setPositiveAction(action: DialogInterface.(Int) -> Unit):JsAlertDialog {
        this.positiveAction = action
        return this
    }


    fun setCancel(able: Boolean):JsAlertDialog {
        this.cancel = able
        return this
    }
}
