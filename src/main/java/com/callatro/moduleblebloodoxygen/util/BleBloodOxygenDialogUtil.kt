/*
 * Shows dialogs that slide in from the bottom on a transparent window, keeping one shared Dialog
 * reference so only the latest dialog built here is tracked. Each public show method first checks
 * the activity. It then calls build, which dismisses any previous dialog and inflates a layout,
 * wires up the layout's views, and finally calls show to display the dialog at 85% of the screen
 * width. The rename dialog also registers a show listener that focuses its text field and opens
 * the keyboard, so openKeyboard must run before show. changeAlertDialog and isShowing act on
 * whichever dialog is currently held.
 */
package com.callatro.moduleblebloodoxygen.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.callatro.moduleblebloodoxygen.R

object BleBloodOxygenDialogUtil {
    /**
     * Replaced on every build and set to null only when dismissAllDialog sees a finishing or
     * destroyed activity.
     */
    private var mDialog: Dialog? = null

    /**
     * Every callback defaults to a no-op, so callers override only what they need; in this object
     * only onString is called, by the rename dialog's confirm button.
     */
    interface DialogListener {
        fun onInt(i: Int) {}
        fun onString(str: String) {}

        fun onCancel() {}
        fun onConfirm() {}
    }

    private fun build(activity: Activity, contentViewRes: Int) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        // Dismisses any dialog still held before the reference is replaced, so the old one is not
        // left on screen with nothing tracking it.
        dismissAllDialog(activity)

        mDialog = Dialog(activity)
        mDialog?.setContentView(contentViewRes)

        //隐藏顶部线条
        val divider = activity.resources.getIdentifier("android:id/titleDivider", null, null)
        // The divider id is resolved by name at run time, and the safe call skips the colour
        // change when no such view is found.
        mDialog?.findViewById<View>(divider)?.setBackgroundColor(Color.TRANSPARENT)

        //底部弹出
        if (mDialog?.window != null) {
            //window背景全透明
            mDialog?.window?.setBackgroundDrawable(ColorDrawable(0))
            //底部弹出
            mDialog?.window?.setWindowAnimations(R.style.BottomDialogAnimation)
        }
    }

    private fun show(activity: Activity) {
        if (mDialog == null || activity.isFinishing || activity.isDestroyed) {
            return
        }

        //show对话框界面
        mDialog?.show()
        //设置窗口外是否可以取消窗口
        mDialog?.setCanceledOnTouchOutside(true)

        val wm: WindowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // On a display 1080 pixels wide the width becomes (1080 × 0.85).toInt() = 918 pixels, and
        // the height keeps the value already in the attributes.
        if (mDialog?.window != null) {
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm) //取得窗口属性
            val params: WindowManager.LayoutParams? = mDialog?.window!!.attributes //得到这个dialog界面的参数对象
            params?.width = (dm.widthPixels * 0.85).toInt() //设置dialog宽度为屏幕的0.85
            mDialog?.window!!.attributes = params //设置生效
        }
    }

    private fun openKeyboard(activity: Activity, editText: EditText) {
        // Only registers a listener, so the keyboard opens later, when show displays the dialog;
        // posting moves the focus and caret work to a later pass of the UI thread.
        mDialog?.setOnShowListener {
            editText.post {
                editText.requestFocus()
                // Puts the caret after any prefilled text, so a hint of "abc" leaves it at
                // position 3.
                editText.setSelection(editText.text.toString().length)
                //获取InputMethodManager，系统服务类
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                //显示软件盘
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * 是否显示Ing中
     */
    fun isShowing(): Boolean {
        // Returns false both when no dialog is held and when the held dialog has been dismissed
        // but still kept.
        if (mDialog != null && mDialog!!.isShowing) {
            return true
        }
        return false
    }

    /**
     * 关闭dialog
     */
    fun dismissAllDialog(activity: Activity) {
        // Dismiss is skipped once the activity is destroyed; a finishing activity releases the dialog.
        if (mDialog != null && !activity.isDestroyed) {
            mDialog?.dismiss()
        }
        // For a live activity the dismissed dialog stays referenced, so isShowing reports false
        // but changeAlertDialog can still change its text.
        if (activity.isFinishing || activity.isDestroyed) {
            mDialog = null
        }
    }

    fun showAlertDialog(activity: Activity, alert: String, listener: DialogListener?) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        build(activity, R.layout.dialog_ble_bloodoxygen_alert)

        // These non-null lookups depend on build creating a dialog; build returns early only for a
        // finishing or destroyed activity, which the check above already rules out.
        val tvAlert: TextView = mDialog!!.findViewById(R.id.tv_alert)
        val tvClose: TextView = mDialog!!.findViewById(R.id.tv_close)
        tvClose.setOnClickListener {
            dismissAllDialog(activity)
        }

        tvAlert.text = alert

        show(activity)
    }

    /**
     * Changes the text in place when the held dialog has a tv_alert view, and does nothing when no
     * dialog is held or it uses another layout.
     */
    fun changeAlertDialog(alert: String) {
        mDialog?.findViewById<TextView>(R.id.tv_alert)?.text = alert
    }

    fun showRenameDialog(activity: Activity, hint: String, listener: DialogListener?) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        build(activity, R.layout.dialog_ble_bloodoxygen_rename)

        val etText: EditText = mDialog!!.findViewById(R.id.et_text)
        val tvConfirm: TextView = mDialog!!.findViewById(R.id.tv_confirm)
        val tvCancel: TextView = mDialog!!.findViewById(R.id.tv_cancel)
        // Confirm passes the current text to onString but leaves the dialog open, so the caller
        // must close it.
        tvConfirm.setOnClickListener {
            listener?.onString(etText.text.toString())
        }
        tvCancel.setOnClickListener {
            dismissAllDialog(activity)
        }

        // The hint is set as editable text rather than a placeholder, so pressing confirm without
        // edits returns it unchanged.
        etText.setText(hint)

        // Must come before show so the listener is already in place when the dialog appears.
        openKeyboard(activity, etText)

        show(activity)
    }
}
