/*
 * An ItemTouchHelper callback that allows dragging only, never swiping. Each drag step is handed
 * to the listener, which moves the item and reports whether the move was accepted.
 */
package com.normevik.elink.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder, in every direction; the listener moves the item.
 */
public class MyItemTouchHelper extends ItemTouchHelper.Callback {
    private final MyItemTouchListener listener;

    public MyItemTouchHelper(MyItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions are allowed so items in a grid can also move sideways; the swipe
        // flags of 0 disable swiping, so onSwiped is not called.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Both are adapter positions. The listener's return value tells ItemTouchHelper whether
        // the item was moved to the target.
        return listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public interface MyItemTouchListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }
}
