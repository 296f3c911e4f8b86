/*
 * Binds the cover image and play icon of an ObserverInfoVideoAdapter row to its ViewHolder, and
 * clears them on unbind. The play icon must be bound before the holder's constructor attaches its
 * click listener to it.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ObserverInfoVideoAdapter$ViewHolder_ViewBinding<T extends ObserverInfoVideoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ObserverInfoVideoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view at either id that is not an ImageView, makes the lookup throw.
    target.iv_observer_frame = Utils.findRequiredViewAsType(source, R.id.iv_observer_frame, "field 'iv_observer_frame'", ImageView.class);
    target.observer_play_iv = Utils.findRequiredViewAsType(source, R.id.observer_play_iv, "field 'observer_play_iv'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_observer_frame = null;
    target.observer_play_iv = null;

    this.target = null;
  }
}
