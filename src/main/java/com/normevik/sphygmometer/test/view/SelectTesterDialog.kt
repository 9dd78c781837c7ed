/*
 * Shows userList in a dialog and, when a row is tapped, dismisses itself and passes that row's
 * index to selectAction. Callers set userList and the action before showing it. When the list is
 * null or empty, no adapter or click listener is installed.
 */
package com.normevik.sphygmometer.test.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.normevik.greendaolib.bean.User
import com.normevik.sphygmometer.R

class SelectTesterDialog : DialogFragment() {

    var userList:ArrayList<User>?=null

     private var selectAction:((position:Int)->Unit)? = null


    /**
     * Returns this so the action can be chained onto construction.
     */
    fun setSelectAction(action:(position:Int)->Unit) :SelectTesterDialog{
        this.selectAction = action
        return this
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // setStyle only takes effect before the dialog is created, so it is called here, ahead of
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_tester, container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userList?.let {
            if (it.isNotEmpty()){
                val dimen = view.context.resources;
                val height = dimen.getDimensionPixelOffset(R.dimen.public_item_height)
                val color = dimen.getColor(R.color.grayTextColor)
                getView()!!.findViewById<ListView>(R.id.listView).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    dismiss()
                    // Dismissal is started before the callback runs.
                    selectAction?.invoke(position)
                }
                // The adapter receives the row height and text color resolved above, plus this
                // dialog.
                getView()!!.findViewById<ListView>(R.id.listView).adapter = SelectTesterAdapter(height,color,this)
            }
        }
    }
}
