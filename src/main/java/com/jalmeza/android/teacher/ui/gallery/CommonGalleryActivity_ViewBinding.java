/*
 * Wires the gallery screen's views into CommonGalleryActivity's fields and releases them again.
 * The constructor looks up each view by id inside the given root, casts it, and stores it straight
 * into the activity's field. unbind nulls the same twelve fields and then drops the target
 * reference, so it can run only once per binding.
 */
package com.jalmeza.android.teacher.ui.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class CommonGalleryActivity_ViewBinding<T extends CommonGalleryActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null value means the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread after the layout exists, because every id is looked up as a required
   * view. A missing id, or a view of another type, makes findRequiredViewAsType throw with the
   * field name in its message.
   */
  @UiThread
  public CommonGalleryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.class_gallery_lv = Utils.findRequiredViewAsType(source, R.id.class_gallery_lv, "field 'class_gallery_lv'", ListView.class);
    target.bottom_opt_llay = Utils.findRequiredViewAsType(source, R.id.bottom_opt_llay, "field 'bottom_opt_llay'", LinearLayout.class);
    target.clear_llay = Utils.findRequiredViewAsType(source, R.id.clear_llay, "field 'clear_llay'", LinearLayout.class);
    target.clear_icon_tv = Utils.findRequiredViewAsType(source, R.id.clear_icon_tv, "field 'clear_icon_tv'", TextView.class);
    target.class_gallery_clear_tv = Utils.findRequiredViewAsType(source, R.id.class_gallery_clear_tv, "field 'class_gallery_clear_tv'", TextView.class);
    target.save_llay = Utils.findRequiredViewAsType(source, R.id.save_llay, "field 'save_llay'", LinearLayout.class);
    target.save_icon_tv = Utils.findRequiredViewAsType(source, R.id.save_icon_tv, "field 'save_icon_tv'", TextView.class);
    target.class_gallery_save_tv = Utils.findRequiredViewAsType(source, R.id.class_gallery_save_tv, "field 'class_gallery_save_tv'", TextView.class);
    target.rl_main_mid = Utils.findRequiredViewAsType(source, R.id.rl_main_mid, "field 'rl_main_mid'", RelativeLayout.class);
    target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
    target.tv_galler_middle = Utils.findRequiredViewAsType(source, R.id.tv_galler_middle, "field 'tv_galler_middle'", TextView.class);
    target.iv_gallery_arrow = Utils.findRequiredViewAsType(source, R.id.iv_gallery_arrow, "field 'iv_gallery_arrow'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.class_gallery_lv = null;
    target.bottom_opt_llay = null;
    target.clear_llay = null;
    target.clear_icon_tv = null;
    target.class_gallery_clear_tv = null;
    target.save_llay = null;
    target.save_icon_tv = null;
    target.class_gallery_save_tv = null;
    target.rl_main_mid = null;
    target.tv_class_name = null;
    target.tv_galler_middle = null;
    target.iv_gallery_arrow = null;

    // Clearing the reference last is what lets the null check at the top catch repeat calls.
    this.target = null;
  }
}
