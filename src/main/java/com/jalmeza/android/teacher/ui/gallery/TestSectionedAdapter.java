/*
 * Lists gallery sections with one row each, where a row shows a header text over a three-column
 * grid of that section's photos. Each grid gets its own CommonGalleryPhotoAdapter. initData sets
 * the data list, addData grows it and clearData empties it, and each of them calls
 * notifyDataSetChanged so the list redraws. Selection state sits in two static fields shared by
 * every instance: both mode switches empty the selection map and set the edit flag, and the
 * constructor forces preview mode.
 */
package com.jalmeza.android.teacher.ui.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.gallery.CommonGalleryPhotoAdapter;
import com.jalmeza.android.teacher.bean.gallery.GalleryItem;
import com.jalmeza.android.teacher.bean.gallery.GalleryItemBean;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.NewGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test adapter of list with section
 */
public class TestSectionedAdapter extends BaseAdapter {
    private final Context mContext;
    private List<GalleryItem> galleryItems;
    /**
     * Static, so one map serves every adapter instance and outlives any of them; both mode
     * switches empty it.
     */
    public static Map<Integer, List<GalleryItemBean>> choicedPhotos = new HashMap<Integer, List<GalleryItemBean>>();

    public static boolean isEditionModel = false;

    public void change2EditModel() {
        isEditionModel = true;
        choicedPhotos.clear();
        notifyDataSetChanged();
    }
    public void change2PreviewModel() {
        isEditionModel = false;
        choicedPhotos.clear();
        notifyDataSetChanged();
    }
    public interface CheckedChangeListener{void onChange();}
    /**
     * Handed unchanged to each section's photo adapter in getView.
     */
    private CheckedChangeListener listener;
    // 每张图片的宽高（dp）
    private final int imgwparamsdp;

    /**
     * Does nothing until initData has supplied a list, so the first batch must go through
     * initData.
     */
    public void addData(List<GalleryItem> galleryitems_res){
        if (galleryItems != null){
            galleryItems.addAll(galleryitems_res);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the previous list before adopting the caller's list by reference, so later addData
     * and clearData change that same list object.
     */
    public void initData(List<GalleryItem> galleryitems_res){
        if (galleryItems != null){
            galleryItems.clear();
        }
        galleryItems = galleryitems_res;
        notifyDataSetChanged();
    }

    public TestSectionedAdapter(Context context, CheckedChangeListener listener) {
        this.mContext = context;
        this.listener = listener;

        isEditionModel = false;

        // 获取屏宽
        int screenWidthPx = mContext.getResources()
                .getDisplayMetrics().widthPixels;
        // Takes 36 dp off the screen width and splits the rest in three. For example, if px2dp
        // gives 360, the grid is 324 dp and each image 108 dp; the int division drops any
        // remainder.
        int gridWidthDp = (int) (DensityUtils.px2dp(this.mContext, screenWidthPx) - 30 - 6);
        imgwparamsdp = gridWidthDp / 3;

    }

    private static final int APP_GALLERY_COLUMS = 3;

    @Override
    public int getCount() {
        // Requires initData to have run, since galleryItems is null before that.
        return galleryItems.size();
    }

    @Override
    public Object getItem(int i) {
        return galleryItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        GLogger.dSuper("getItemView", "position-->>>" + i);

        ViewHolder holder;

        // The ViewHolder constructor stores itself as the view's tag, which is what the recycled
        // branch reads back.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.common_class_gallery_item, viewgroup, false);
            holder = new ViewHolder(view);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // When a section's data is null or empty, both the header and the grid are set to GONE, so
        // a recycled row does not keep showing another section's photos.
        if (galleryItems.get(i).getData() != null && !galleryItems.get(i).getData().isEmpty()
                ){

            // A new adapter is built on every bind and receives the section index i, the shared
            // listener, and imgwparamsdp as both the width and the height.
            final CommonGalleryPhotoAdapter adapter = new CommonGalleryPhotoAdapter(mContext, listener, i, galleryItems.get(i).getData(), imgwparamsdp, imgwparamsdp);

            holder.gridView.setNumColumns(APP_GALLERY_COLUMS);
            holder.gridView.setAdapter(adapter);
            holder.mTextView.setText(galleryItems.get(i).getTime());

            holder.gridView.setVisibility(View.VISIBLE);
            holder.mTextView.setVisibility(View.VISIBLE);
        }else{
            holder.gridView.setVisibility(View.GONE);
            holder.mTextView.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        public NewGridView gridView;
        public TextView mTextView;

        public ViewHolder(View view) {
            gridView = (NewGridView) view.findViewById(R.id.class_gallery_ngv);
            mTextView = (TextView) view.findViewById(R.id.class_gallery_section_header_tv);
            view.setTag(this);
        }
    }

    /**
     * Notifies the list even when the data was already empty or null.
     */
    public void clearData(){
        if (galleryItems != null && !galleryItems.isEmpty()){
            galleryItems.clear();
        }
        notifyDataSetChanged();
    }
}
