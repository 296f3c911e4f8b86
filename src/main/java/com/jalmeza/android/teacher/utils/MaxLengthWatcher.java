/*
 * Caps one EditText at maxLen characters. Only afterTextChanged acts: it cuts the excess from the
 * end of the Editable, moves the cursor and shows the message as a toast. The other two callbacks
 * are empty, so attaching the watcher changes nothing until the limit is passed.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入长度：超过maxLen的输入被截掉，并提示message
 */
public class MaxLengthWatcher implements TextWatcher {

    private final Context context;
    private final int maxLen;
    private final EditText editText;
    private final String message;

    public MaxLengthWatcher(Context context, int maxLen, EditText editText, String message) {
        this.context = context;
        this.maxLen = maxLen;
        this.editText = editText;
        this.message = message;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            // Deleting from the Editable calls this watcher again, now with a legal length.
            s.delete(maxLen, s.length());
            // The cursor goes to the new end, since a selection left past the shortened text would
            // be out of range.
            editText.setSelection(s.length());
            ToastUtils.showToast(message);
        }
    }
}
