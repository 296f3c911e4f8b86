/*
 * Wires the views of the observer-info screen's layout into the activity's fields and releases
 * them again, in the Butter Knife binding style. The constructor looks up each id under the given
 * source view and casts it to the field's type. Butter Knife's findRequiredViewAsType fails with
 * an exception naming the field when a view is missing or of another type. unbind nulls the same
 * 19 fields, in the same order, and then drops the target. The resulting order is to construct
 * once on the UI thread and call unbind at most once.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewListView;

public class ObserverInfoActivity_ViewBinding<T extends ObserverInfoActivity> implements Unbinder {
    /**
     * Non-null between construction and unbind; a null value is what marks the bindings as
     * cleared.
     */
    protected T target;

    @UiThread
    public ObserverInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Bound as an EditText, so the activity field must be declared with a type this cast
        // satisfies.
        target.tv_observer_title = Utils.findRequiredViewAsType(source, R.id.tv_observer_title, "field 'tv_observer_title'", EditText.class);
        target.observer_content_et = Utils.findRequiredViewAsType(source, R.id.observer_content_et, "field 'observer_content_et'", EditText.class);
        // Field name and view id differ here: llRecord reads ll_observer_voice_record.
        target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_observer_voice_record, "field 'llRecord'", LinearLayout.class);
        target.rv_observer_voice_record = Utils.findRequiredViewAsType(source, R.id.rv_observer_voice_record, "field 'rv_observer_voice_record'", RecyclerView.class);
        target.rv_observer_photo = Utils.findRequiredViewAsType(source, R.id.rv_observer_photo, "field 'rv_observer_photo'", RecyclerView.class);
        target.ll_observer_photo = Utils.findRequiredViewAsType(source, R.id.ll_observer_photo, "field 'll_observer_photo'", LinearLayout.class);
        target.rv_observer_video = Utils.findRequiredViewAsType(source, R.id.rv_observer_video, "field 'rv_observer_video'", RecyclerView.class);
        target.ll_observer_video = Utils.findRequiredViewAsType(source, R.id.ll_observer_video, "field 'll_observer_video'", LinearLayout.class);
        // llContentContact reads the view with id ll_content_contact.
        target.llContentContact = Utils.findRequiredViewAsType(source, R.id.ll_content_contact, "field 'llContentContact'", LinearLayout.class);
        target.tv_observer_contact = Utils.findRequiredViewAsType(source, R.id.tv_observer_contact, "field 'tv_observer_contact'", TextView.class);
        target.observer_contact_righticon_iv = Utils.findRequiredViewAsType(source, R.id.observer_contact_righticon_iv, "field 'observer_contact_righticon_iv'", ImageView.class);
        target.observer_contact_child_name_tv = Utils.findRequiredViewAsType(source, R.id.observer_contact_child_name_tv, "field 'observer_contact_child_name_tv'", TextView.class);
        target.observer_children_add_iv = Utils.findRequiredViewAsType(source, R.id.observer_children_add_iv, "field 'observer_children_add_iv'", ImageView.class);
        // Cast to the app's NewListView widget rather than a platform list type.
        target.observernote_contact_nodes_nlv = Utils.findRequiredViewAsType(source, R.id.observernote_contact_nodes_nlv, "field 'observernote_contact_nodes_nlv'", NewListView.class);
        target.observer_contact_node_loading_iv = Utils.findRequiredViewAsType(source, R.id.observer_contact_node_loading_iv, "field 'observer_contact_node_loading_iv'", ImageView.class);
        target.observer_contact_node_progressbar = Utils.findRequiredViewAsType(source, R.id.observer_contact_node_progressbar, "field 'observer_contact_node_progressbar'", ProgressBar.class);
        target.observer_contact_node_loading_tv = Utils.findRequiredViewAsType(source, R.id.observer_contact_node_loading_tv, "field 'observer_contact_node_loading_tv'", TextView.class);
        target.observer_contact_node_loading_llay = Utils.findRequiredViewAsType(source, R.id.observer_contact_node_loading_llay, "field 'observer_contact_node_loading_llay'", LinearLayout.class);
        target.ll_observer_contact_node_llay = Utils.findRequiredViewAsType(source, R.id.ll_observer_contact_node_llay, "field 'll_observer_contact_node_llay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local so the null check and every clearing below act on one
        // reference.
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing each field stops the activity from holding the views after unbinding.
        target.tv_observer_title = null;
        target.observer_content_et = null;
        target.llRecord = null;
        target.rv_observer_voice_record = null;
        target.rv_observer_photo = null;
        target.ll_observer_photo = null;
        target.rv_observer_video = null;
        target.ll_observer_video = null;
        target.llContentContact = null;
        target.tv_observer_contact = null;
        target.observer_contact_righticon_iv = null;
        target.observer_contact_child_name_tv = null;
        target.observer_children_add_iv = null;
        target.observernote_contact_nodes_nlv = null;
        target.observer_contact_node_loading_iv = null;
        target.observer_contact_node_progressbar = null;
        target.observer_contact_node_loading_tv = null;
        target.observer_contact_node_loading_llay = null;
        target.ll_observer_contact_node_llay = null;

        // Set last, after every field is cleared, so a later unbind call hits the check above.
        this.target = null;
    }
}
