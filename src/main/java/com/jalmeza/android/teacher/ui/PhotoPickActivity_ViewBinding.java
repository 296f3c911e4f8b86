/*
 * Binds the grid view, list view, folder-name and preview text views, and the list's parent view,
 * of a PhotoPickActivity. It is the base class for the single-pick and note bindings. Its target
 * field is protected so subclasses can reach it during their own binding and unbinding.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class PhotoPickActivity_ViewBinding<T extends PhotoPickActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhotoPickActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class stops construction with an error naming the field.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mFoldName = Utils.findRequiredViewAsType(source, R.id.foldName, "field 'mFoldName'", TextView.class);
    target.preView = Utils.findRequiredViewAsType(source, R.id.preView, "field 'preView'", TextView.class);
    // The list parent is only checked for presence, not cast, so any view class works there.
    target.mListViewGroup = Utils.findRequiredView(source, R.id.listViewParent, "field 'mListViewGroup'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.mListView = null;
    target.mFoldName = null;
    target.preView = null;
    target.mListViewGroup = null;

    this.target = null;
  }
}
