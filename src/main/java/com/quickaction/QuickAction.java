/*
 * Builds one PopupWindow around a LinearLayout track in the constructor. addActionItem appends one
 * TextView per ActionItem, and its click listener reads the listener field only at tap time, so
 * the listener can be set before or after the items are added. show drops the popup below an
 * anchor. A tap reports the item and then dismisses, which fires any dismiss listener set through
 * setOnDismissListener.
 */
package com.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup by its anchor that lists ActionItems, each with its icon and title; a tap on one reports
 * its position and action id, then closes the popup.
 */
public class QuickAction {

    private Context context;
    private PopupWindow popupWindow;
    private LinearLayout track;
    private OnActionItemClickListener itemClickListener;

    /** orientation is the list's, LinearLayout.HORIZONTAL (0) or LinearLayout.VERTICAL (1). */
    public QuickAction(Context context, int orientation) {
        this.context = context;
        track = new LinearLayout(context);
        track.setOrientation(orientation);
        track.setBackgroundColor(Color.DKGRAY);
        // A focusable popup takes the input focus while it is open.
        popupWindow = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        // With a background drawable set and outside touch enabled, a tap outside the popup closes
        // it.
        popupWindow.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem action) {
        // The position is the child count before adding, so the first item gets 0 and the second
        // gets 1; it never changes afterwards.
        final int pos = track.getChildCount();
        TextView item = new TextView(context);
        item.setText(action.getTitle());
        item.setTextColor(Color.WHITE);
        item.setPadding(24, 24, 24, 24);
        item.setCompoundDrawablePadding(16);
        item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap still closes the popup.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
                }
                popupWindow.dismiss();
            }
        });
        track.addView(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Each call replaces the previous dismiss listener; a null listener would throw when the popup
     * closes.
     */
    public void setOnDismissListener(final OnDismissListener listener) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
