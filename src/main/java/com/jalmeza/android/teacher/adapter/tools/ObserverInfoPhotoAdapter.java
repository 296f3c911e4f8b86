/*
 * Shows a row of photos that the caller replaces with addFiterData or shortens with removeData.
 * Each bound holder loads its ImageInfo's URL, passed through ImageInfo.removeAfterFix, with the
 * observation-note image options. A tap goes from the row's view to the listener the holder got
 * when it was created, together with the holder's current position.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of an observation note in a row, local files and uploaded ones alike. The click
 * listener reaches a holder only at the moment the holder is created.
 */
public class ObserverInfoPhotoAdapter extends RecyclerView.Adapter<ObserverInfoPhotoAdapter.ViewHolder> {
    private MyItemClickListener mItemClickListener;
    private ArrayList<ImageInfo> pickImages = new ArrayList<ImageInfo>();
    private LayoutInflater mLayoutInflater;

    public ObserverInfoPhotoAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void addFiterData(List<ImageInfo> data) {
        // Only non-empty data replaces the photos. Null or empty data keeps the old ones, though
        // the list is still redrawn.
        if (pickImages != null && data != null && !data.isEmpty()) {
            pickImages.clear();
            pickImages.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // An index out of range throws from ArrayList.remove. notifyItemRemoved then animates out
        // just that row and shifts the rows after it up by one.
        pickImages.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.observer_info_photo_item, parent, false);
        return new ViewHolder(v, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageInfo imageInfo = pickImages.get(position);
        ImageLoadTool.getInstance().load(holder.iv_observer_photo, ImageInfo.removeAfterFix(imageInfo.getUrl()), ImageLoadTool.options_observerNote_picture);
    }

    @Override
    public int getItemCount() {
        return pickImages == null ? 0 : pickImages.size();
    }

    /**
     * Holders copy the listener when they are created, so set it before the list is shown.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_observer_photo;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            iv_observer_photo = (ImageView) itemView.findViewById(R.id.iv_observer_info_photo);
            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, not bind time, so after removeData shifts rows it
            // still indexes the current list.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
