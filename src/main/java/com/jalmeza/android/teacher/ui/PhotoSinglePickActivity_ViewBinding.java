/*
 * Binds PhotoSinglePickActivity through the photo-pick parent binding, then assigns the same five
 * fields from the same ids. unbind calls the parent and nulls them again.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class PhotoSinglePickActivity_ViewBinding<T extends PhotoSinglePickActivity> extends PhotoPickActivity_ViewBinding<T> {
  @UiThread
  public PhotoSinglePickActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mFoldName = Utils.findRequiredViewAsType(source, R.id.foldName, "field 'mFoldName'", TextView.class);
    target.preView = Utils.findRequiredViewAsType(source, R.id.preView, "field 'preView'", TextView.class);
    target.mListViewGroup = Utils.findRequiredView(source, R.id.listViewParent, "field 'mListViewGroup'");
  }

  @Override
  public void unbind() {
    // The target is kept in a local first because super.unbind clears this.target; without it, the
    // nulling below would dereference null.
    T target = this.target;

    // Calling super first also means a repeated unbind throws from the parent before any field
    // here is touched.
    super.unbind();

    target.mGridView = null;
    target.mListView = null;
    target.mFoldName = null;
    target.preView = null;
    target.mListViewGroup = null;
  }
}
