/*
 * Extends the photo-pick binding for PhotoPickActivityForNote, using the same five ids for the
 * grid, list, folder name, preview and list parent. Construction runs the parent lookups first and
 * then stores these views on the target again. unbind defers to the parent and then nulls the five
 * fields.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class PhotoPickActivityForNote_ViewBinding<T extends PhotoPickActivityForNote> extends PhotoPickActivity_ViewBinding<T> {
  @UiThread
  public PhotoPickActivityForNote_ViewBinding(T target, View source) {
    super(target, source);

    // Like the parent's lookups, each of these fails with an error naming the field if its id is
    // missing or has the wrong view class.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mFoldName = Utils.findRequiredViewAsType(source, R.id.foldName, "field 'mFoldName'", TextView.class);
    target.preView = Utils.findRequiredViewAsType(source, R.id.preView, "field 'preView'", TextView.class);
    target.mListViewGroup = Utils.findRequiredView(source, R.id.listViewParent, "field 'mListViewGroup'");
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind, which sets this.target to null. The parent also
    // throws on a second call.
    T target = this.target;

    super.unbind();

    target.mGridView = null;
    target.mListView = null;
    target.mFoldName = null;
    target.preView = null;
    target.mListViewGroup = null;
  }
}
