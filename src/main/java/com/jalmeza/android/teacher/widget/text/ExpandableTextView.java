package com.jalmeza.android.teacher.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

/**
 * 可展开收起的文字
 * <br>Shows at most etv_max_collapsed_lines lines (4 by default), ending in "…", while collapsed,
 * and the whole text while expanded; a tap switches between the two. In a list, each row's state
 * is kept in the SparseBooleanArray under its position (true = collapsed, which is also the start
 * state), so a recycled row shows its own state again.
 */
public class ExpandableTextView extends TextView {

    private final int maxCollapsedLines;
    private SparseBooleanArray collapsedStatus;
    private int position;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, defStyle, 0);
        maxCollapsedLines = Math.max(1, a.getInt(R.styleable.ExpandableTextView_etv_max_collapsed_lines, 4));
        a.recycle();
        setEllipsize(TextUtils.TruncateAt.END);
        applyState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsed = !collapsed;
                if (collapsedStatus != null) {
                    collapsedStatus.put(position, collapsed);
                }
                applyState();
            }
        });
    }

    private void applyState() {
        setMaxLines(collapsed ? maxCollapsedLines : Integer.MAX_VALUE);
    }

    /**
     * 设置文字，并恢复该位置的展开状态
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        collapsed = collapsedStatus == null || collapsedStatus.get(position, true);
        applyState();
        setText(text);
    }
}
