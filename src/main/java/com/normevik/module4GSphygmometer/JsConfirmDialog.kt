/*
 * Builds a two-button confirmation dialog from fields set through chained setters, which return
 * the same instance and must be called before the dialog is created. The dialog is always
 * non-cancelable, so it closes only through its buttons.
 */
package com.normevik.module4GSphygmometer

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment

open class JsConfirmDialog : DialogFragment() {

    companion object {
        fun newInstance(): JsConfirmDialog {
            return JsConfirmDialog()
        }
    }

    private var title: String? = null
    private var mesage: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null

    private var positiveAction: ((DialogInterface, Int) -> Unit)? = null
    private var negativeAction: ((DialogInterface, Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps do nothing, whatever the caller set before.
        isCancelable = false
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(mesage)
            .setPositiveButton(positiveText ?: getString(R.string.ok_bt), positiveAction?.let {
                DialogInterface.OnClickListener(it)
            })
            .setNegativeButton(negativeText ?: getString(R.string.cancel_bt), negativeAction?.let {
                DialogInterface.OnClickListener(it)
            })
            .create()
    }

    /**
     * Unlike the other setters this accepts null, which leaves the dialog untitled.
     */
    fun setTitle(title: String?): JsConfirmDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String): JsConfirmDialog {
        mesage = message
        return this
    }

    fun setPositiveText(text: String): JsConfirmDialog {
        positiveText = text
        return this
    }

    fun setNegativeText(text: String): JsConfirmDialog {
        negativeText = text
        return this
    }

    fun positiveAction(action: (DialogInterface, Int) -> Unit): JsConfirmDialog {
        positiveAction = action
        return this
    }

    fun negativeAction(action: (DialogInterface, Int) -> Unit): JsConfirmDialog {
        negativeAction = action
        return this
    }
}
