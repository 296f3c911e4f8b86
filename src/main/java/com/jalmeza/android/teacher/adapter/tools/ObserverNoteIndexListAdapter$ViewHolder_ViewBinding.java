/*
 * Wires the thirteen views of one list row into the fields of an
 * ObserverNoteIndexListAdapter.ViewHolder, and later clears them again. The constructor looks up
 * each view by id in the inflated row and assigns it to the matching holder field. unbind sets
 * each of those fields back to null and then drops the holder reference, so calling unbind a
 * second time throws instead of doing nothing.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

/**
 * Generic over the holder type so the same binding code can fill any ViewHolder subtype;
 * implementing Unbinder lets callers release the views through one interface.
 */
public class ObserverNoteIndexListAdapter$ViewHolder_ViewBinding<T extends ObserverNoteIndexListAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. It stays set until unbind runs, and null afterwards marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. source must be the row root that holds all thirteen ids, because
   * each lookup is required and fails when its view is missing or has another type.
   */
  @UiThread
  public ObserverNoteIndexListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field and only describes this lookup in the failure message.
    target.observernote_list_time_tv = Utils.findRequiredViewAsType(source, R.id.observernote_list_time_tv, "field 'observernote_list_time_tv'", TextView.class);
    target.observernote_list_notetitle_tv = Utils.findRequiredViewAsType(source, R.id.observernote_list_notetitle_tv, "field 'observernote_list_notetitle_tv'", TextView.class);
    target.observernote_list_plaintitle_tv = Utils.findRequiredViewAsType(source, R.id.observernote_list_plaintitle_tv, "field 'observernote_list_plaintitle_tv'", TextView.class);
    // The divider is bound as a plain View, so no type cast is checked for it.
    target.divider_v = Utils.findRequiredView(source, R.id.divider_v, "field 'divider_v'");
    target.observernote_list_title_time_tv = Utils.findRequiredViewAsType(source, R.id.observernote_list_title_time_tv, "field 'observernote_list_title_time_tv'", TextView.class);
    target.observernote_list_title_llay = Utils.findRequiredViewAsType(source, R.id.observernote_list_title_llay, "field 'observernote_list_title_llay'", LinearLayout.class);
    target.observernote_list_content_llay = Utils.findRequiredViewAsType(source, R.id.observernote_list_content_llay, "field 'observernote_list_content_llay'", LinearLayout.class);
    target.observernote_list_observer_child_tv = Utils.findRequiredViewAsType(source, R.id.observernote_list_observer_child_tv, "field 'observernote_list_observer_child_tv'", TextView.class);
    target.observernote_list_sync_uploading_iv = Utils.findRequiredViewAsType(source, R.id.observernote_list_sync_uploading_iv, "field 'observernote_list_sync_uploading_iv'", ImageView.class);
    target.observernote_list_item_voice_iv = Utils.findRequiredViewAsType(source, R.id.observernote_list_item_voice_iv, "field 'observernote_list_item_voice_iv'", ImageView.class);
    target.observernote_list_item_image_iv = Utils.findRequiredViewAsType(source, R.id.observernote_list_item_image_iv, "field 'observernote_list_item_image_iv'", ImageView.class);
    target.observernote_list_item_video_iv = Utils.findRequiredViewAsType(source, R.id.observernote_list_item_video_iv, "field 'observernote_list_item_video_iv'", ImageView.class);
    target.icon_llay = Utils.findRequiredViewAsType(source, R.id.icon_llay, "field 'icon_llay'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is set to null at the end, so the next call lands
    // here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.observernote_list_time_tv = null;
    target.observernote_list_notetitle_tv = null;
    target.observernote_list_plaintitle_tv = null;
    target.divider_v = null;
    target.observernote_list_title_time_tv = null;
    target.observernote_list_title_llay = null;
    target.observernote_list_content_llay = null;
    target.observernote_list_observer_child_tv = null;
    target.observernote_list_sync_uploading_iv = null;
    target.observernote_list_item_voice_iv = null;
    target.observernote_list_item_image_iv = null;
    target.observernote_list_item_video_iv = null;
    target.icon_llay = null;

    this.target = null;
  }
}
