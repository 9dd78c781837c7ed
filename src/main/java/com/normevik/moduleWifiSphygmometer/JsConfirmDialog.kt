/*
 * A two-button confirm dialog whose title, message, button labels and click actions are stored by
 * chained setters. onCreateDialog reads them once, so they must be set before the dialog is shown.
 * Buttons without a custom label use the ok_bt and cancel_bt strings.
 */
package com.normevik.moduleWifiSphygmometer

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment

open class JsConfirmDialog : DialogFragment() {
    private var title: String? = null
    private var mesage: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var positiveAction: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    private var negativeAction: ((dialog: DialogInterface, which: Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Forced to non-cancelable on every build, so back presses and outside touches do not
        // close it; only the buttons do.
        isCancelable = false

        // A null action yields a null listener, so that button simply dismisses the dialog.
        return AlertDialog.Builder(context).setTitle(title).setMessage(mesage)
            .setPositiveButton(positiveText ?: getString(R.string.ok_bt),
                positiveAction?.let {
                    DialogInterface.OnClickListener { dialog, which ->
                        it.invoke(dialog, which)
                    }
                })
            .setNegativeButton(negativeText ?: getString(R.string.cancel_bt),
                negativeAction?.let {
                    DialogInterface.OnClickListener { dialog, which -> it.invoke(dialog, which) }
                })
            .create()
    }


    /**
     * Unlike the other setters, it accepts null, which leaves the dialog without a title.
     */
    fun setTitle(title: String?): JsConfirmDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String): JsConfirmDialog {
        this.mesage = message
        return this
    }

    fun setPositiveText(text: String): JsConfirmDialog {
        this.positiveText = text
        return this
    }

    fun setNegativeText(text: String): JsConfirmDialog {
        this.negativeText = text
        return this
    }

    fun positiveAction(action: (dialog: DialogInterface, which: Int) -> Unit): JsConfirmDialog {
        this.positiveAction = action
        return this
    }

    fun negativeAction(action: (dialog: DialogInterface, which: Int) -> Unit): JsConfirmDialog {
        this.negativeAction = action
        return this
    }

    companion object {
        /**
         * Creates the dialog with no arguments bundle; all configuration comes from the chained
         * setters.
         */
        fun newInstance(): JsConfirmDialog {
            return JsConfirmDialog()
        }
    }
}
