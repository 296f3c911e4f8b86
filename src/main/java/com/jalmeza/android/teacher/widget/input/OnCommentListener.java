/*
 * Callback receiving the clicked view and its CommentPassData.
 */
package com.jalmeza.android.teacher.widget.input;

import android.view.View;

public interface OnCommentListener {
    void onCommentListener(View view, CommentPassData commentPassData);
}
