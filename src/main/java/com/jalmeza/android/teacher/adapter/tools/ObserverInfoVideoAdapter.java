/*
 * Drives a RecyclerView of video covers, where each row shows a cover image and a play icon. The
 * list can be appended to, replaced, cleared, or changed by a single insert or remove, and each
 * change is followed by the matching notify call. Rows forward clicks to one MyItemClickListener,
 * passing the clicked view and its position.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class ObserverInfoVideoAdapter extends RecyclerView.Adapter<ObserverInfoVideoAdapter.ViewHolder> {
    private Context context;
    /**
     * Read only when a holder is created, so holders made before setOnItemClickListener keep the
     * earlier listener; set it before the list is first laid out.
     */
    private MyItemClickListener mItemClickListener;
    private ArrayList<NoteResourceModel> videoResources = new ArrayList<NoteResourceModel>();
    private LayoutInflater mLayoutInflater;

    public ObserverInfoVideoAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void addData(List<NoteResourceModel> data) {
        if (videoResources != null && data != null && !data.isEmpty()) {
            videoResources.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces the list only when data has items; otherwise the current entries stay, but the view
     * still refreshes.
     */
    public void addFiterData(List<NoteResourceModel> data) {
        if (videoResources != null && data != null && !data.isEmpty()) {
            videoResources.clear();
            videoResources.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void clearList() {
        if (videoResources != null) {
            videoResources.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * The position must lie between 0 and the current size, or ArrayList throws;
     * notifyItemInserted lets RecyclerView update just that row instead of rebinding all of them.
     */
    public void addData(int position, NoteResourceModel videoInfo) {
        videoResources.add(position, videoInfo);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        videoResources.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.observer_info_video_item, parent, false);
        return new ViewHolder(v, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NoteResourceModel videoInfo = videoResources.get(position);
        // Only the cover URL is used; it passes through ImageInfo.removeAfterFix and is then
        // loaded with the video display options.
        ImageLoadTool.getInstance().loadImageObserverNote(holder.iv_observer_frame, ImageInfo.removeAfterFix(videoInfo.getCover_url()), ImageLoadTool.options_observerNote_video);
    }

    @Override
    public int getItemCount() {
        return videoResources == null ? 0 : videoResources.size();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.iv_observer_frame)
        ImageView iv_observer_frame;
        @BindView(R.id.observer_play_iv)
        ImageView observer_play_iv;

        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mListener = listener;
            itemView.setOnClickListener(this);
            // The whole row and the play icon share this onClick, so the listener can tell them
            // apart by the view it receives.
            observer_play_iv.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getPosition reports where the holder sits at click time, which after inserts or
                // removals may differ from the position it was bound with.
                mListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {

            // Returning true marks a long press as handled.
            return true;

        }
    }


    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
