/*
 * Horizontal row of views built from a StatusVoiceAdapter. Each child is tagged with its note
 * resource, and taps on it are reported to one optional voice-click listener.
 */
package com.jalmeza.android.teacher.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmeza.android.teacher.adapter.status.StatusVoiceAdapter;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase;

public class HorizontalView extends LinearLayout {

    private Context mContext;
    private onVoiceClickListener voiceClickListener;

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Appends one child per adapter item, calling getView with no convertView and no parent.
     * Earlier children are not cleared, so a second call adds to the row. The orientation is set
     * inside the loop, so it is set only when the adapter has items.
     */
    public void setAdapter(StatusVoiceAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            final StatusNoteBase.NoteResource noteResource = adapter.getItem(i);
            View view = adapter.getView(i, null, null);
            view.setTag(noteResource);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after setAdapter.
                    if (voiceClickListener != null) {
                        voiceClickListener.onVoiceClick(v, noteResource);
                    }
                }
            });
            setOrientation(LinearLayout.HORIZONTAL);
            addView(view, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public onVoiceClickListener getVoiceClickListener() {
        return voiceClickListener;
    }

    public void setVoiceClickListener(onVoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    public interface onVoiceClickListener {
        void onVoiceClick(View itemView, StatusNoteBase.NoteResource noteResource);
    }
}
