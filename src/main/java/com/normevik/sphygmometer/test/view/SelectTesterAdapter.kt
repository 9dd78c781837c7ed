/*
 * Fills a list from SelectTesterDialog's userList. Each call reads the dialog's current list, so a
 * new list shows after the data set is reported changed.
 */
package com.normevik.sphygmometer.test.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import com.normevik.greendaolib.bean.User

/**
 * The nicknames of the dialog's users, one row of the given height and text color each.
 */
class SelectTesterAdapter(private val height: Int, private val color: Int, private val dialog: SelectTesterDialog) : BaseAdapter() {
    /**
     * A null list counts as empty, so no rows are built.
     */
    override fun getCount(): Int = dialog.userList?.size ?: 0

    override fun getItem(position: Int): User = dialog.userList!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is; only a new TextView gets the row height, centring and
        // colour.
        val textView = convertView as? TextView ?: TextView(parent.context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            gravity = Gravity.CENTER
            setTextColor(color)
        }
        textView.text = getItem(position).nickname
        return textView
    }
}
