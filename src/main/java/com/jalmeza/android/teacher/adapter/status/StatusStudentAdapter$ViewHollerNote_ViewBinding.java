/*
 * Attaches the twenty-three views of one note row to the fields of a
 * StatusStudentAdapter.ViewHollerNote, and later detaches them. The constructor finds each view by
 * id inside source, casts it to the field's declared class and stores it on target. Besides plain
 * text, image and layout views, this covers the ExpandableTextView for the note text, the
 * RecyclerView for voice clips and two NewGridView grids for pictures and videos. unbind nulls
 * every one of those fields and then the target itself, so a holder can be unbound only once.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.input.CommentItemLinearLayout;
import com.jalmeza.android.teacher.widget.text.ExpandableTextView;

/**
 * T may be ViewHollerNote or a subclass; the fields are written directly, so they must stay
 * visible to this package.
 */
public class StatusStudentAdapter$ViewHollerNote_ViewBinding<T extends StatusStudentAdapter.ViewHollerNote>
        implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; its null state is what the guard in
     * unbind tests.
     */
    protected T target;

    /**
     * Every lookup is required. A missing id or a view of the wrong class makes ButterKnife's
     * Utils throw with the quoted field name, which stops construction and leaves later fields
     * unset.
     */
    @UiThread
    public StatusStudentAdapter$ViewHollerNote_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_student_head = Utils.findRequiredViewAsType(source, R.id.iv_student_head, "field 'iv_student_head'", ImageView.class);
        target.tv_status_name = Utils.findRequiredViewAsType(source, R.id.tv_status_name, "field 'tv_status_name'", TextView.class);
        target.tv_status_to_student = Utils.findRequiredViewAsType(source, R.id.tv_status_to_student, "field 'tv_status_to_student'", TextView.class);
        target.tv_status_title = Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'tv_status_title'", TextView.class);
        target.ll_observer_note = Utils.findRequiredViewAsType(source, R.id.ll_observer_note, "field 'll_observer_note'", LinearLayout.class);
        target.tv_status_observer_title = Utils.findRequiredViewAsType(source, R.id.tv_status_observer_title, "field 'tv_status_observer_title'", TextView.class);
        target.tv_status_observer_content = Utils.findRequiredViewAsType(source, R.id.tv_status_observer_content, "field 'tv_status_observer_content'", TextView.class);
        // The view under et_status_content must be an ExpandableTextView, because the adapter
        // calls its setText overload that takes a collapse map and a position.
        target.et_status_content = Utils.findRequiredViewAsType(source, R.id.et_status_content, "field 'et_status_content'", ExpandableTextView.class);
        target.ll_status_voice = Utils.findRequiredViewAsType(source, R.id.ll_status_voice, "field 'll_status_voice'", LinearLayout.class);
        // Must be a RecyclerView: the adapter gives it a horizontal LinearLayoutManager, a spacing
        // decoration and a voice adapter.
        target.rv_status_voice = Utils.findRequiredViewAsType(source, R.id.rv_status_voice, "field 'rv_status_voice'", RecyclerView.class);
        target.ll_status_videos = Utils.findRequiredViewAsType(source, R.id.ll_status_videos, "field 'll_status_videos'", LinearLayout.class);
        target.video_center_rlay = Utils.findRequiredViewAsType(source, R.id.video_center_rlay, "field 'video_center_rlay'", RelativeLayout.class);
        target.iv_status_one_videos = Utils.findRequiredViewAsType(source, R.id.iv_status_one_videos, "field 'iv_status_one_videos'", ImageView.class);
        target.observer_video_publish_play_iv = Utils.findRequiredViewAsType(source, R.id.observer_video_publish_play_iv, "field 'observer_video_publish_play_iv'", ImageView.class);
        // ng_status_videos and ng_status_pic must both be NewGridView instances in the layout, or
        // the typed lookup fails.
        target.ng_status_videos = Utils.findRequiredViewAsType(source, R.id.ng_status_videos, "field 'ng_status_videos'", NewGridView.class);
        target.ll_status_pics = Utils.findRequiredViewAsType(source, R.id.ll_status_pics, "field 'll_status_pics'", LinearLayout.class);
        target.iv_status_one_pic = Utils.findRequiredViewAsType(source, R.id.iv_status_one_pic, "field 'iv_status_one_pic'", ImageView.class);
        target.ng_status_pic = Utils.findRequiredViewAsType(source, R.id.ng_status_pic, "field 'ng_status_pic'", NewGridView.class);
        target.tv_status_time = Utils.findRequiredViewAsType(source, R.id.tv_status_time, "field 'tv_status_time'", TextView.class);
        target.tv_status_del = Utils.findRequiredViewAsType(source, R.id.tv_status_del, "field 'tv_status_del'", TextView.class);
        target.ll_input_comment = Utils.findRequiredViewAsType(source, R.id.ll_input_comment, "field 'll_input_comment'", LinearLayout.class);
        target.ll_status_note_out = Utils.findRequiredViewAsType(source, R.id.ll_status_note_out, "field 'll_status_note_out'", LinearLayout.class);
        // The last lookup. The adapter passes it comment data and a click listener for single
        // comment items.
        target.ll_input_comment_items = Utils.findRequiredViewAsType(source, R.id.ll_input_comment_items, "field 'll_input_comment_items'", CommentItemLinearLayout.class);
    }

    /**
     * Subclasses overriding this must call it, because it alone clears these fields and drops the
     * target.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws IllegalStateException rather than silently nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_student_head = null;
        target.tv_status_name = null;
        target.tv_status_to_student = null;
        target.tv_status_title = null;
        target.ll_observer_note = null;
        target.tv_status_observer_title = null;
        target.tv_status_observer_content = null;
        target.et_status_content = null;
        target.ll_status_voice = null;
        target.rv_status_voice = null;
        target.ll_status_videos = null;
        target.video_center_rlay = null;
        target.iv_status_one_videos = null;
        target.observer_video_publish_play_iv = null;
        target.ng_status_videos = null;
        target.ll_status_pics = null;
        target.iv_status_one_pic = null;
        target.ng_status_pic = null;
        target.tv_status_time = null;
        target.tv_status_del = null;
        target.ll_input_comment = null;
        target.ll_status_note_out = null;
        target.ll_input_comment_items = null;

        // Clearing target ends this binder's reference to the holder and makes any later unbind
        // hit the guard above.
        this.target = null;
    }
}
