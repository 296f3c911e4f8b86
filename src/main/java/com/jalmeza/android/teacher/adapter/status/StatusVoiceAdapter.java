/*
 * Lists voice recordings, each row showing the recording's length in seconds. Data is appended
 * through addData, which refreshes the list. Each getView call inflates a new row and fills only
 * the length text.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase.NoteResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：录音状态评估适配器
 */
public class StatusVoiceAdapter extends BaseAdapter {

    // 上下文
    private Context mContext;

    // 列表数据
    private List<NoteResource> noteResourceModelList;

    // ***********************构造函数初始化相关参数***********************************

    public StatusVoiceAdapter(Context context) {
        mContext = context;
        noteResourceModelList = new ArrayList<NoteResource>();
    }

    @Override
    public int getCount() {
        return noteResourceModelList.size();
    }

    @Override
    public NoteResource getItem(int location) {
        // Unlike a bounds-checked lookup, a position outside the list throws from the list itself.
        return noteResourceModelList.get(location);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Appends to the current items and always notifies, even when the input is null or empty.
     */
    public void addData(List<NoteResource> data) {
        if (noteResourceModelList != null && data != null && !data.isEmpty()) {
            noteResourceModelList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        // The recycled view is ignored and a fresh row is inflated on every call, so no row state
        // carries over between items.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.common_observernote_info_voicerecord_list_item, null);


        ImageView voice_record_play_iv = (ImageView) view.findViewById(R.id.voice_record_play_iv);
        TextView voice_record_length_tv = (TextView) view.findViewById(R.id.voice_record_length_tv);

        final NoteResource noteResource = getItem(location);
        // The length is shown with an "s" suffix, so 12 becomes "12s" and 0 becomes "0s".
        if (!(noteResource.getResource_length() == 0)) {
            voice_record_length_tv.setText(noteResource.getResource_length() + "s");
        } else {
            voice_record_length_tv.setText("0s");
        }


        return view;
    }
}
