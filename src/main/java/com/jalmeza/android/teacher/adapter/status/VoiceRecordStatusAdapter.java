/*
 * Shows voice recordings in a RecyclerView, each row with a play icon and the length in seconds.
 * The list can be changed in place by position (insert or remove with item animations), appended
 * to, replaced or cleared, and each change notifies the view. Row clicks go to a listener that is
 * handed to each holder when the holder is created.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase.NoteResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：语音状态评估适配器
 *
 */
public class VoiceRecordStatusAdapter extends
        RecyclerView.Adapter<VoiceRecordStatusAdapter.ViewHolder> {
    
    
    private final Context context;
    private final LayoutInflater mLayoutInflater;


    /**
     * The position must lie from 0 to the current size. Only the inserted row is announced, so the
     * other rows move instead of being fully redrawn.
     */
    public void addData(int position, NoteResource noteResourceModel){
        noteResourceModelList.add(position, noteResourceModel);
        //数据集增加position位置数据，通知插入
        notifyItemInserted(position);
    }

    /**
     * The position must be an existing index. Removing it shifts the later rows up by one, and
     * only the removal is announced.
     */
    public void removeData(int position){

        noteResourceModelList.remove(position);
        //删除position位置数据，通知删除
        notifyItemRemoved(position);
    }

    // 列表数据
    private List<NoteResource> noteResourceModelList = new ArrayList<NoteResource>();

    public VoiceRecordStatusAdapter(Context context) {
        this.context = context;
        // 根据上下文,找出LayoutInterFlater
        mLayoutInflater = LayoutInflater.from(context);
    }

    // Item点击事件回调接口
    public interface MyItemClickListener {

        /**
         * Receives the clicked row view and that row's position at the time of the click.
         */
        void onItemClick(View view, int postion);
    }

    // 持有Item点击回调接口
    private MyItemClickListener mItemClickListener;

    /**
     * The listener is copied into each holder at creation, so setOnItemClickListener must be
     * called before rows are created; holders built earlier keep the listener they were given.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        private ImageView voice_record_play_iv;
        private TextView voice_record_length_tv;

        // 持有一个点击回调
        private MyItemClickListener mListener;

        public int position;

        // 初始化View
        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);

            // 找到对应的View
            voice_record_play_iv = (ImageView) v.findViewById(R.id.voice_record_play_iv);
            voice_record_length_tv = (TextView) v.findViewById(R.id.voice_record_length_tv);

            mListener = listener;
            // 设置我们的点击事件
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Clicks are ignored when no listener was set at the time this holder was created.
                mListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }

    }


    /**
     * Appends after the existing items and always notifies; null or empty input adds nothing.
     */
    public void addData(List<NoteResource> data) {
        if (noteResourceModelList != null && data != null && !data.isEmpty()) {
            noteResourceModelList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addData, removeData or clearList
     * calls change that list. A null list makes the count 0.
     */
    public void setData(List<NoteResource> data){
        noteResourceModelList = data;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, which also empties the caller's list if it came from
     * setData.
     */
    public void clearList() {
        if (noteResourceModelList != null) {
            noteResourceModelList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        final NoteResource beanPageDataEntity = noteResourceModelList.get(position);

        // The play icon is reset on every bind, so a recycled row starts from the same image.
        viewHolder.voice_record_play_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.play_volume_3));

        // The length gets an "s" suffix, so 7 shows as "7s" and 0 shows as "0s".
        if (!(beanPageDataEntity.getResource_length() == 0)) {
            viewHolder.voice_record_length_tv.setText(beanPageDataEntity.getResource_length() + "s");
        } else {
            viewHolder.voice_record_length_tv.setText("0s");
        }



    }

    /**
     * 这里初始化view对象
     */
    @Override
    public VoiceRecordStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                  int viewType) {

        // Inflating against the RecyclerView without attaching it gives the row layout params from
        // its parent. RecyclerView adds the row itself.
        View v = mLayoutInflater
                .inflate(R.layout.common_observernote_info_voicerecord_list_item, viewGroup, false);

        return new ViewHolder(v, mItemClickListener);

    }

    public void setOnItemClickListener(MyItemClickListener listener) {

        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The null check covers a null list passed to setData.
        return noteResourceModelList == null ? 0 : noteResourceModelList.size();
    }
}
