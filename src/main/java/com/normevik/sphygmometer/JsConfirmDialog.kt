/*
 * Shows a two-button confirm dialog whose title, message, labels and actions come from chained
 * setters. onCreateDialog copies them into an AlertDialog.Builder and always makes the dialog
 * non-cancelable, so the user has to press a button.
 */
package com.normevik.sphygmometer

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
    private var positiveAction: ((DialogInterface, Int) -> Unit)? = null
    private var negativeAction: ((DialogInterface, Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps do not dismiss it, whatever the caller set before.
        this.isCancelable = false
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(mesage)
            .setPositiveButton(
                positiveText ?: getString(R.string.ok_bt),
                positiveAction?.let { positive ->
                    { dialog: DialogInterface, i: Int ->
                        positive.invoke(dialog, i)
                    }
                }
            )
            .setNegativeButton(
                negativeText ?: getString(R.string.cancel_bt),
                negativeAction?.let { negative ->
                    { dialog: DialogInterface, i: Int ->
                        negative.invoke(dialog, i)
                    }
                }
            )
            .create()
    }

    /**
     * Unlike the other setters, this one accepts null, which leaves the dialog without a title.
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

    /**
     * The receiver lambda is stored as a plain function of the dialog and the button index.
     */
    fun positiveAction(action: DialogInterface.(Int) -> Unit): JsConfirmDialog {
        this.positiveAction = action
        return this
    }

    fun negativeAction(action: DialogInterface.(Int) -> Unit): JsConfirmDialog {
        this.negativeAction = action
        return this
    }

    companion object {
        /**
         * Takes no arguments; all content comes from the setters.
         */
        fun newInstance() = JsConfirmDialog()
    }
}
