/*
 * Supplies image cells for a grid or list of note photos. Each cell inflates
 * common_observernote_photoitem, uses its root directly as the ImageView, and loads the URL built
 * by StringUtils.makeImageUrl. The constructor chosen fixes the cell size for the whole adapter.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;

import java.util.List;

public class ObserverNotePublishPreviewPhotoAdapter extends BaseAdapter{

    private AbsListView.LayoutParams params;
    private Context context;
    private List<ImageInfo> notePhotos;

    public ObserverNotePublishPreviewPhotoAdapter(Context context, List<ImageInfo> notePhotos)
    {
        this.context = context;
        this.notePhotos = notePhotos;
        // Cells span the full width and are as tall as the space_85 dimension.
        params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.space_85));
    }
    public ObserverNotePublishPreviewPhotoAdapter(Context context, List<ImageInfo> notePhotos, int widthdp, int heightdp)
    {
        this.context = context;
        this.notePhotos = notePhotos;
        int widthpx = DensityUtils.convertDpToPixel(context, widthdp);
        // Cells are square, with each side widthdp converted to pixels.
        params = new AbsListView.LayoutParams(widthpx, widthpx);
    }

    @Override
    public int getCount() {
        // notePhotos is the caller's list, not a copy; after changing it, callers must call
        // notifyDataSetChanged.
        return notePhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return notePhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflated without a parent, the view has no layout params, so the shared params are
            // set here; recycled views already carry them.
            convertView = View.inflate(context, R.layout.common_observernote_photoitem, null);
            convertView.setLayoutParams(params);
        }
        ImageLoadTool.getInstance().loadF3f((ImageView) convertView, StringUtils.makeImageUrl(notePhotos.get(position).getUrl()));
        return convertView;
    }
}
