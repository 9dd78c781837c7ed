/*
 * Shows small input dialogs over an activity, keeping one shared dialog reference. Each public
 * show method returns early for a finishing or destroyed activity. It then calls build, which
 * dismisses any earlier dialog and inflates the layout into a new one, and wires the confirm and
 * cancel buttons. Next it calls openKeyboard and finally show. That order matters, because the
 * keyboard listener must be set before the dialog appears. Confirm never dismisses the dialog; the
 * listener decides what happens next.
 */
package cn.net.zalvotia.moudleAnemometer.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.net.zalvotia.moudleAnemometer.R

/**
 * <p> 风速计 dialog
 */
object AneDialogUtil {
    /**
     * One field shared by every activity; after a plain dismiss it still points to the old dialog
     * until build replaces it.
     */
    private var mDialog: Dialog? = null

    private fun build(activity: Activity, contentViewRes: Int) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            dismissAllDialog(activity)
            mDialog = Dialog(activity)
            mDialog?.apply {
                setContentView(contentViewRes)
                // The platform title divider is looked up by name at runtime, and the safe call
                // skips recolouring when no such view is found.
                val dividerId = activity.resources.getIdentifier("android:id/titleDivider", null, null)
                val titleDivider = findViewById<View?>(dividerId)
                titleDivider?.run {
                    setBackgroundColor(Color.TRANSPARENT)
                }
                window?.apply {
                    setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.colorTrans))
                    setWindowAnimations(R.style.DialogSlideAnimation)
                }
            }

        }
    }

    private fun show(activity: Activity) {
        if (mDialog != null && !activity.isFinishing && !activity.isDestroyed) {
            mDialog?.run {
                show()
                setCanceledOnTouchOutside(true)
                // Width is set after show() on the live window; for example, a 1080 px wide screen
                // gives a dialog 918 px wide.
                val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                if (window != null) {
                    val dm = DisplayMetrics()
                    val d = wm.defaultDisplay // 获取屏幕尺寸
                    d.getMetrics(dm)
                    val p: WindowManager.LayoutParams = window!!.attributes
                    p.width = (dm.widthPixels * 0.85).toInt()
                    window!!.attributes = p
                }

            }

        }
    }

    private fun openKeyboard(activity: Activity, et: EditText) {
        mDialog?.run {
            // Focus and the keyboard request wait for the show event and are then posted to the
            // field, so they run once the view is attached.
            setOnShowListener {
                et.post {
                    et.requestFocus()
                    val imm =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }

    // 关闭dialog
    fun dismissAllDialog(activity: Activity) {
        // Dismiss is skipped once the activity is destroyed; a finishing activity releases the dialog.
        if (mDialog != null && !activity.isDestroyed) {
            mDialog!!.dismiss()
        }
        // The reference is cleared only for a finishing or destroyed activity; otherwise the
        // dismissed dialog stays referenced.
        if (activity.isFinishing || activity.isDestroyed) {
            mDialog = null
        }
    }

    fun showRenameDialog(activity: Activity, hint: String, listener: DialogListener?) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        build(activity, R.layout.dialog_ane_rename)
        val editText: EditText = mDialog!!.findViewById(R.id.et_text)
        val tvConfirm: TextView = mDialog!!.findViewById(R.id.tv_confirm)
        val tvCancel: TextView = mDialog!!.findViewById(R.id.tv_cancel)
        // Confirm only reports the typed text, which may be empty; closing is left to the
        // listener.
        tvConfirm.setOnClickListener {
            listener?.onString(editText.text.toString())
        }
        tvCancel.setOnClickListener {
            dismissAllDialog(activity)
        }
        editText.hint = hint
        openKeyboard(activity, editText)
        show(activity)
    }

    fun showAutoShutdownDialog(activity: Activity, time: Int, listener: DialogListener?) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        build(activity, R.layout.dialog_ane_shutdown)
        val editText: EditText = mDialog!!.findViewById(R.id.et_text)
        val tvConfirm: TextView = mDialog!!.findViewById(R.id.tv_confirm)
        val tvCancel: TextView = mDialog!!.findViewById(R.id.tv_cancel)
        tvConfirm.setOnClickListener {
            if (editText.text.toString().isNotEmpty()) {
                // Blank, non-numeric and out-of-range text (toIntOrNull gives null) and negative
                // values are ignored silently. For example, "30" calls onInt(30), zero is
                // accepted, and "-5" or "abc" do nothing.
                val t = editText.text.toString().toIntOrNull() ?: return@setOnClickListener
                if (t < 0) {
                    return@setOnClickListener
                }
                listener?.onInt(t)
            }

        }
        tvCancel.setOnClickListener {
            dismissAllDialog(activity)
        }
        // The current time is only a hint, so confirming without typing reports nothing.
        editText.hint = time.toString()
        openKeyboard(activity, editText)
        show(activity)

    }


    /**
     * Every callback has an empty default, so implementers override only what they need. Rename
     * uses onString and shutdown uses onInt; neither dialog calls onConfirm or onCancel.
     */
    interface DialogListener {
        fun onInt(i: Int) {}

        fun onString(str: String) {}

        fun onConfirm() {}

        fun onCancel() {}


    }
}
