/*
 * Binds the publish screen's 28 views, taken from its layout, into the fields of
 * ObserverInfoPublishActivity, and clears them again. This follows the Butter Knife
 * generated-binding pattern. The constructor resolves each id under the source view and casts it
 * to the field's declared type. These include the app's FilterFlowLayout, NewListView and
 * NewGridView widgets alongside platform views. A missing view or a type mismatch makes
 * findRequiredViewAsType throw with the quoted field description, so the layout and the activity
 * fields must agree. unbind nulls those same 28 fields in the same order and then drops the
 * target. A second call throws, so it must run exactly once after construction.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.NewListView;

public class ObserverInfoPublishActivity_ViewBinding<T extends ObserverInfoPublishActivity> implements Unbinder {
    /**
     * Holds the activity from construction until unbind; null afterwards signals that the bindings
     * were already released.
     */
    protected T target;

    @UiThread
    public ObserverInfoPublishActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.observer_title_publish_tv = Utils.findRequiredViewAsType(source, R.id.observer_title_publish_tv, "field 'observer_title_publish_tv'", TextView.class);
        target.observer_contact_child_name_publish_tv = Utils.findRequiredViewAsType(source, R.id.observer_contact_child_name_publish_tv, "field 'observer_contact_child_name_publish_tv'", TextView.class);
        target.observer_contact_publish_llay = Utils.findRequiredViewAsType(source, R.id.observer_contact_publish_llay, "field 'observer_contact_publish_llay'", LinearLayout.class);
        target.tv_observer_contact_publish_tv = Utils.findRequiredViewAsType(source, R.id.tv_observer_contact_publish_tv, "field 'tv_observer_contact_publish_tv'", TextView.class);
        // The category area is cast to the app's FilterFlowLayout, so the layout must place that
        // widget under this id.
        target.fflay_status_info_teachplan_category = Utils.findRequiredViewAsType(source, R.id.fflay_status_info_teachplan_category, "field 'fflay_status_info_teachplan_category'", FilterFlowLayout.class);
        target.tv_status_info_teach_target = Utils.findRequiredViewAsType(source, R.id.tv_status_info_teach_target, "field 'tv_status_info_teach_target'", TextView.class);
        target.tv_status_info_teach_content = Utils.findRequiredViewAsType(source, R.id.tv_status_info_teach_content, "field 'tv_status_info_teach_content'", TextView.class);
        target.ll_observer_contact_node_llay = Utils.findRequiredViewAsType(source, R.id.ll_observer_contact_node_llay, "field 'll_observer_contact_node_llay'", LinearLayout.class);
        // Cast to the app's NewListView; a plain list in the layout under this id would fail the
        // type check.
        target.observernote_contact_nodes_publish_nlv = Utils.findRequiredViewAsType(source, R.id.observernote_contact_nodes_publish_nlv, "field 'observernote_contact_nodes_publish_nlv'", NewListView.class);
        target.observer_contact_node_loading_llay = Utils.findRequiredViewAsType(source, R.id.observer_contact_node_loading_llay, "field 'observer_contact_node_loading_llay'", LinearLayout.class);
        target.observer_contact_node_progressbar = Utils.findRequiredViewAsType(source, R.id.observer_contact_node_progressbar, "field 'observer_contact_node_progressbar'", ProgressBar.class);
        target.observer_contact_node_loading_iv = Utils.findRequiredViewAsType(source, R.id.observer_contact_node_loading_iv, "field 'observer_contact_node_loading_iv'", ImageView.class);
        target.observer_contact_node_loading_tv = Utils.findRequiredViewAsType(source, R.id.observer_contact_node_loading_tv, "field 'observer_contact_node_loading_tv'", TextView.class);
        target.observer_content_publish_llay = Utils.findRequiredViewAsType(source, R.id.observer_content_publish_llay, "field 'observer_content_publish_llay'", LinearLayout.class);
        target.observer_content_publish_tv = Utils.findRequiredViewAsType(source, R.id.observer_content_publish_tv, "field 'observer_content_publish_tv'", TextView.class);
        target.ll_observer_voice_record_publish_llay = Utils.findRequiredViewAsType(source, R.id.ll_observer_voice_record_publish_llay, "field 'll_observer_voice_record_publish_llay'", LinearLayout.class);
        // The field name lacks the publish suffix used by its view id
        // rv_observer_voice_record_publish_rview; the id is what the lookup uses.
        target.rv_observer_voice_record = Utils.findRequiredViewAsType(source, R.id.rv_observer_voice_record_publish_rview, "field 'rv_observer_voice_record'", RecyclerView.class);
        target.observer_photo_publish_llay = Utils.findRequiredViewAsType(source, R.id.observer_photo_publish_llay, "field 'observer_photo_publish_llay'", LinearLayout.class);
        // Single-image view and the grid below are both bound unconditionally, so the layout must
        // contain both even if only one is shown at a time.
        target.observer_photo_publish_single_iv = Utils.findRequiredViewAsType(source, R.id.observer_photo_publish_single_iv, "field 'observer_photo_publish_single_iv'", ImageView.class);
        // Cast to the app's NewGridView widget.
        target.observer_photo_publish_ngv = Utils.findRequiredViewAsType(source, R.id.observer_photo_publish_ngv, "field 'observer_photo_publish_ngv'", NewGridView.class);
        target.observer_video_publish_llay = Utils.findRequiredViewAsType(source, R.id.observer_video_publish_llay, "field 'observer_video_publish_llay'", LinearLayout.class);
        target.observer_video_publish_single_iv = Utils.findRequiredViewAsType(source, R.id.observer_video_publish_single_iv, "field 'observer_video_publish_single_iv'", ImageView.class);
        target.observer_video_publish_play_iv = Utils.findRequiredViewAsType(source, R.id.observer_video_publish_play_iv, "field 'observer_video_publish_play_iv'", ImageView.class);
        // Video grid, like the photo grid, is the app's NewGridView and must exist in the layout
        // alongside the single video image and play icon.
        target.observer_video_publish_ngv = Utils.findRequiredViewAsType(source, R.id.observer_video_publish_ngv, "field 'observer_video_publish_ngv'", NewGridView.class);
        target.observer_publish_btn = Utils.findRequiredViewAsType(source, R.id.observer_publish_btn, "field 'observer_publish_btn'", Button.class);
        target.observer_note_publish_permission_llay = Utils.findRequiredViewAsType(source, R.id.observer_note_publish_permission_llay, "field 'observer_note_publish_permission_llay'", LinearLayout.class);
        target.observer_note_publish_grandeds_tv = Utils.findRequiredViewAsType(source, R.id.observer_note_publish_grandeds_tv, "field 'observer_note_publish_grandeds_tv'", TextView.class);
        // The enclosing ScrollView is bound too, giving the activity a handle on the scroll
        // container itself.
        target.observer_container_sv = Utils.findRequiredViewAsType(source, R.id.observer_container_sv, "field 'observer_container_sv'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local so the check and all 28 clearings below use one
        // reference.
        T target = this.target;
        // Guards against a second unbind, which would otherwise null fields on an already released
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field is cleared so the activity keeps no references to views of the released
        // layout.
        target.observer_title_publish_tv = null;
        target.observer_contact_child_name_publish_tv = null;
        target.observer_contact_publish_llay = null;
        target.tv_observer_contact_publish_tv = null;
        target.fflay_status_info_teachplan_category = null;
        target.tv_status_info_teach_target = null;
        target.tv_status_info_teach_content = null;
        target.ll_observer_contact_node_llay = null;
        target.observernote_contact_nodes_publish_nlv = null;
        target.observer_contact_node_loading_llay = null;
        target.observer_contact_node_progressbar = null;
        target.observer_contact_node_loading_iv = null;
        target.observer_contact_node_loading_tv = null;
        target.observer_content_publish_llay = null;
        target.observer_content_publish_tv = null;
        target.ll_observer_voice_record_publish_llay = null;
        target.rv_observer_voice_record = null;
        target.observer_photo_publish_llay = null;
        target.observer_photo_publish_single_iv = null;
        target.observer_photo_publish_ngv = null;
        target.observer_video_publish_llay = null;
        target.observer_video_publish_single_iv = null;
        target.observer_video_publish_play_iv = null;
        target.observer_video_publish_ngv = null;
        target.observer_publish_btn = null;
        target.observer_note_publish_permission_llay = null;
        target.observer_note_publish_grandeds_tv = null;
        target.observer_container_sv = null;

        // Cleared last, after every field, so that any further unbind call fails at the check
        // above.
        this.target = null;
    }
}
