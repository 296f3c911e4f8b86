/*
 * A PopupWindow whose content is a vertical LinearLayout built in code. Each addAction appends the
 * item to actions and a matching row to the layout, so a row's index and its item's index are
 * always equal. Each row's click handler looks its item up by that captured index. show places the
 * finished popup below an anchor.
 */
package com.jalmeza.android.teacher.widget.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角的菜单弹出框
 * <br>A white card under the anchor, right-aligned with it, listing the actions added (icon and
 * title, in the order added). Tapping one closes the popup and tells the OnItemOnClickListener
 * which item and position were chosen; a tap outside just closes it.
 */
public class StatusPop extends PopupWindow {

    /**
     * 菜单项
     */
    public static class ActionItem {
        public CharSequence mTitle;
        /**
         * drawable resource id of the icon
         */
        public int mDrawable;
        public Drawable mIcon;

        public ActionItem(Context context, CharSequence title, int drawableId) {
            this.mTitle = title;
            this.mDrawable = drawableId;
            // The icon is loaded once, here; an id of 0 means no icon.
            this.mIcon = drawableId != 0 ? context.getResources().getDrawable(drawableId) : null;
        }
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final Context context;
    private final LinearLayout listLayout;
    private final List<ActionItem> actions = new ArrayList<>();
    private OnItemOnClickListener itemOnClickListener;

    public StatusPop(Context context, int width, int height) {
        super(context);
        this.context = context;
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(4);
        listLayout.setPadding(0, pad, 0, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(dp(4));
        // A 1 px translucent black border around the white rounded card.
        bg.setStroke(1, 0x1A000000);
        listLayout.setBackground(bg);
        setContentView(listLayout);
        setWidth(width);
        setHeight(height);
        // Focusable, so the popup receives key events such as back.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets a tap outside and the back key close the popup.
        setBackgroundDrawable(new GradientDrawable());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void addAction(ActionItem action) {
        if (action == null) {
            return;
        }
        // Taken before the add, so it is the new item's index, e.g. the third action gets 2.
        final int position = actions.size();
        actions.add(action);
        TextView row = new TextView(context);
        row.setText(action.mTitle);
        row.setTextColor(0xFF444444);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setSingleLine();
        row.setPadding(dp(16), 0, dp(16), 0);
        if (action.mIcon != null) {
            int size = dp(20);
            // setCompoundDrawables uses the drawable's own bounds, so they are set here to a 20dp
            // square.
            action.mIcon.setBounds(0, 0, size, size);
            row.setCompoundDrawables(action.mIcon, null, null, null);
            row.setCompoundDrawablePadding(dp(10));
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is already closed when the listener runs.
                dismiss();
                if (itemOnClickListener != null) {
                    itemOnClickListener.onItemClick(actions.get(position), position);
                }
            }
        });
        listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.itemOnClickListener = onItemOnClickListener;
    }

    /**
     * 在anchor下方右对齐显示
     */
    public void show(View anchor) {
        // A width of WRAP_CONTENT or MATCH_PARENT is not positive, so the layout's measured width
        // is used instead, and that is 0 until the layout has been measured.
        int width = getWidth() > 0 ? getWidth() : listLayout.getMeasuredWidth();
        // An x offset of anchor width minus popup width lines up the right edges, e.g. an anchor
        // 100 wide and a popup 160 wide give -60.
        showAsDropDown(anchor, anchor.getWidth() - width, 0);
    }
}
