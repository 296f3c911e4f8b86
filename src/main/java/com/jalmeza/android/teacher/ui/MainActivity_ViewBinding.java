/*
 * Attaches 24 views of MainActivity's layout to the activity's fields by resource id: image and
 * text views, linear and relative layouts, a list view, a swipe-refresh layout, a full-screen
 * drawer layout and an arc layout. The constructor stores every found view on the target. unbind
 * clears the same 24 fields and then the target, so a binding serves one attach and one detach.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.FullDrawerLayout;
import com.jalmeza.android.teacher.widget.arcmenu.ArcLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    // The target is kept before any lookup, so unbind can later clear the fields of the same
    // object.
    this.target = target;

    // Each findRequiredViewAsType call fails with an error naming the field when the id is absent
    // under source or the view is of another class. A failure part-way leaves the earlier fields
    // already set on the target.
    target.iv_menu_plus = Utils.findRequiredViewAsType(source, R.id.iv_menu_plus, "field 'iv_menu_plus'", ImageView.class);
    target.rl_quick_menu_bg = Utils.findRequiredViewAsType(source, R.id.rl_quick_menu_bg, "field 'rl_quick_menu_bg'", RelativeLayout.class);
    // The id here is drawer_layout while the field is mDrawerLayout; an error message shows the
    // description string, not the id.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", FullDrawerLayout.class);
    // menuLayout is fetched with findRequiredView, so it is only checked for presence and stays a
    // plain View with no cast.
    target.menuLayout = Utils.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");
    target.arcLayout = Utils.findRequiredViewAsType(source, R.id.arc_layout, "field 'arcLayout'", ArcLayout.class);
    target.lv_home_will_do = Utils.findRequiredViewAsType(source, R.id.lv_home_will_do, "field 'lv_home_will_do'", ListView.class);
    target.ll_menu_right = Utils.findRequiredViewAsType(source, R.id.ll_menu_right, "field 'll_menu_right'", LinearLayout.class);
    target.rl_main_mid = Utils.findRequiredViewAsType(source, R.id.rl_main_mid, "field 'rl_main_mid'", RelativeLayout.class);
    target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
    target.iv_head_arrow = Utils.findRequiredViewAsType(source, R.id.iv_head_arrow, "field 'iv_head_arrow'", ImageView.class);
    target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
    target.rl_menu_left = Utils.findRequiredViewAsType(source, R.id.rl_menu_left, "field 'rl_menu_left'", RelativeLayout.class);
    target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
    target.tv_about_green = Utils.findRequiredViewAsType(source, R.id.tv_about_green, "field 'tv_about_green'", TextView.class);
    target.tv_feed_back = Utils.findRequiredViewAsType(source, R.id.tv_feed_back, "field 'tv_feed_back'", TextView.class);
    target.tv_set_password = Utils.findRequiredViewAsType(source, R.id.tv_set_password, "field 'tv_set_password'", TextView.class);
    target.tv_set_language = Utils.findRequiredViewAsType(source, R.id.tv_set_language, "field 'tv_set_language'", TextView.class);
    target.iv_menu_head = Utils.findRequiredViewAsType(source, R.id.iv_menu_head, "field 'iv_menu_head'", ImageView.class);
    target.tv_menu_name = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tv_menu_name'", TextView.class);
    target.ll_menu_my_note = Utils.findRequiredViewAsType(source, R.id.ll_menu_my_note, "field 'll_menu_my_note'", LinearLayout.class);
    target.ll_menu_my_observer = Utils.findRequiredViewAsType(source, R.id.ll_menu_my_observer, "field 'll_menu_my_observer'", LinearLayout.class);
    target.iv_head_icon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'iv_head_icon'", ImageView.class);
    target.icon_msgs_rightop_btn_iv = Utils.findRequiredViewAsType(source, R.id.icon_msgs_rightop_btn_iv, "field 'icon_msgs_rightop_btn_iv'", ImageView.class);
    // The message dot is likewise a plain View, so any view class under that id is accepted.
    target.icon_msgs_rightop_dot_v = Utils.findRequiredView(source, R.id.icon_msgs_rightop_dot_v, "field 'icon_msgs_rightop_dot_v'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once: after the first call the target is null and this guard throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field means the activity no longer holds references to these views after
    // unbinding.
    target.iv_menu_plus = null;
    target.rl_quick_menu_bg = null;
    target.mDrawerLayout = null;
    target.menuLayout = null;
    target.arcLayout = null;
    target.lv_home_will_do = null;
    target.ll_menu_right = null;
    target.rl_main_mid = null;
    target.tv_class_name = null;
    target.iv_head_arrow = null;
    target.srl_pull_push = null;
    target.rl_menu_left = null;
    target.tv_version_name = null;
    target.tv_about_green = null;
    target.tv_feed_back = null;
    target.tv_set_password = null;
    target.tv_set_language = null;
    target.iv_menu_head = null;
    target.tv_menu_name = null;
    target.ll_menu_my_note = null;
    target.ll_menu_my_observer = null;
    target.iv_head_icon = null;
    target.icon_msgs_rightop_btn_iv = null;
    target.icon_msgs_rightop_dot_v = null;

    // Clearing the target last keeps it readable by the lines above and arms the guard against a
    // repeated call.
    this.target = null;
  }
}
