/*
 * Feeds a RecyclerView with one row per voice recording, each showing a play icon and the
 * recording's length in seconds. Each row gets the click listener held when the row is created,
 * and a tap goes back through that listener with the row's position.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.model.NoteResourceModel;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecordListAdapter extends RecyclerView.Adapter<VoiceRecordListAdapter.ViewHolder> {
    private final Context context;
    private final LayoutInflater mLayoutInflater;
    /**
     * Read only in onCreateViewHolder, so it must be set before rows are first created; holders
     * made earlier keep the listener they were given, which may be null.
     */
    private MyItemClickListener mItemClickListener;
    /**
     * Can become null or the caller's own list after setData; getItemCount treats null as zero
     * rows.
     */
    private List<NoteResourceModel> noteResourceModelList = new ArrayList<>();

    public VoiceRecordListAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Inserts at the index and animates only that row; the index must be from 0 to the current
     * size, or the list throws.
     */
    public void addData(int position, NoteResourceModel noteResourceModel) {
        noteResourceModelList.add(position, noteResourceModel);
        notifyItemInserted(position);
    }

    /**
     * Removes by index and shifts later rows up by one.
     */
    public void removeData(int position) {
        noteResourceModelList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public VoiceRecordListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mLayoutInflater.inflate(R.layout.common_observernote_info_voicerecord_list_item,
                viewGroup, false);
        return new VoiceRecordListAdapter.ViewHolder(v, mItemClickListener);
    }

    /**
     * Appends rather than replaces; a null or empty argument leaves the list unchanged but still
     * triggers a full refresh.
     */
    public void addData(List<NoteResourceModel> data) {
        if (noteResourceModelList != null && data != null && !data.isEmpty()) {
            noteResourceModelList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setData(List<NoteResourceModel> data) {
        // Keeps the caller's list itself, so later add, remove or clear calls here also change
        // that list.
        noteResourceModelList = data;
        notifyDataSetChanged();
    }

    public void clearList() {
        if (noteResourceModelList != null) {
            noteResourceModelList.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VoiceRecordListAdapter.ViewHolder viewHolder, int position) {
        NoteResourceModel beanPageDataEntity = noteResourceModelList.get(position);
        // Resets the icon on every bind, so a recycled row never keeps the icon it had for another
        // recording.
        viewHolder.voice_record_play_iv.
                setImageDrawable(context.getResources().getDrawable(R.drawable.play_volume_3));
        // A length of 12 shows "12s", and a length of zero shows "0s".
        if (beanPageDataEntity.getResource_length() != 0)
            viewHolder.voice_record_length_tv.
                    setText(beanPageDataEntity.getResource_length() + "s");
        else
            viewHolder.voice_record_length_tv.setText("0s");
    }

    //define interface
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return noteResourceModelList == null ? 0 : noteResourceModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public int position;
        private ImageView voice_record_play_iv;
        private TextView voice_record_length_tv;
        private MyItemClickListener mListener;

        public ViewHolder(View v, MyItemClickListener mListener) {
            super(v);
            voice_record_play_iv = (ImageView) v.findViewById(R.id.voice_record_play_iv);
            voice_record_length_tv = (TextView) v.findViewById(R.id.voice_record_length_tv);
            this.mListener = mListener;
            // Only the click listener is registered on the row view.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reads the holder's position when the tap happens rather than when the row was
                // bound, so the index still matches the list after inserts or removals.
                mListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }
}
