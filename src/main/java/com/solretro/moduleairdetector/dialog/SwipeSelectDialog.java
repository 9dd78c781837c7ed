/*
 * Dialog with a title and a TextScrollView picker over a list of Integer pairs, returning the
 * chosen index through OnClickListener. Title, content and selected index may be set before the
 * view exists. The setters store them in fields and push them to the views only when the views are
 * already bound, and onViewCreated replays the stored values. Afterwards the selected field
 * follows every scroll. OK hands that index to the listener and dismisses, while Cancel only
 * notifies and dismisses.
 */
package com.solretro.moduleairdetector.dialog;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.widget.TextScrollView;
import com.normevik.modulebase.dialog.BaseDialog;

import java.util.List;

public class SwipeSelectDialog extends BaseDialog {
    private OnClickListener onClickListener;
    private String title = "";
    /**
     * Index of the chosen item, seeded by setCurrentSelect and overwritten by each scroll
     * callback, so OK reports the last scrolled position.
     */
    private int selected;
    private List<Pair<Integer, Integer>> list;
    private TextView tv_title;
    private TextScrollView tv_scroll_content;
    private TextView tv_ok;
    private TextView tv_cancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.air_dialog_swipe_select, container, false);
        tv_title = view.findViewById(R.id.tv_title);
        tv_scroll_content = view.findViewById(R.id.tv_scroll_content);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        // The picker's centered row is drawn in the theme color, marking the current choice.
        tv_scroll_content.setCenterColorFont(getContext().getResources().getColor(R.color.air_theme));
        return view;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setters called before onCreateView could only store their values because the views were
        // null; these calls push the stored values into the now-bound views.
        setTitle(title);
        setContent(list);
        setCurrentSelect(selected);
        // The jump to the stored selection runs in the picker's init callback, and refresh then
        // redraws it at that index.
        tv_scroll_content.setOnInitListener(new TextScrollView.OnInitListener() {
            @Override
            public void onInit() {
                tv_scroll_content.moveTo(selected);
                tv_scroll_content.refresh();
            }
        });
        tv_scroll_content.setOnScrollListener(new TextScrollView.OnScrollListener() {
            @Override
            public void onScroll(int position, String item) {
                selected = position;
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("devuser", selected + " selected");
                // The listener is optional; without one, OK still dismisses and the choice is
                // dropped.
                if (onClickListener != null)
                    onClickListener.onOkClick(selected);
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onCancelClick();
                dismiss();
            }
        });

    }

    public void setTitle(String title) {
        this.title = title;
        if (tv_title != null)
            tv_title.setText(title);
    }

    /**
     * Before the view exists, only the field changes; onViewCreated and the init callback apply it
     * later.
     */
    public void setCurrentSelect(int position) {
        this.selected = position;
        if (tv_scroll_content != null)
            tv_scroll_content.refresh();
    }

    public void setContent(List<Pair<Integer, Integer>> list) {
        this.list = list;
        if (tv_scroll_content != null) {
            tv_scroll_content.setList(list);
        }
    }

    /**
     * onOkClick receives the selected field, which is the last scrolled position or, if no scroll
     * happened, the value given to setCurrentSelect.
     */
    public interface OnClickListener {
        void onCancelClick();

        void onOkClick(int position);
    }


}
