/*
 * Lists search keywords as single text rows. addData appends keywords and clearData empties the
 * list, and both redraw. Rows are recycled by keeping each row's TextView as its tag.
 */
package com.jalmeza.android.teacher.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教案搜索历史：one row per recent keyword, in the order given (newest first).
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Only addData and clearData change it; adding the same keyword twice shows it twice.
     */
    private List<String> keys;

    public SearchHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        keys = new ArrayList<>();
    }

    public void addData(List<String> data) {
        if (data != null && !data.isEmpty()) {
            keys.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        // Calling this and then addData replaces the history, since addData on its own only
        // appends.
        keys.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    /**
     * A position past the end (the footer row) gives null.
     */
    @Override
    public String getItem(int position) {
        return keys.size() > position ? keys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView != null) {
            // The tag holds the TextView found at inflation, so a reused row needs no lookup.
            tvName = (TextView) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.search_history_item, parent, false);
            tvName = (TextView) convertView.findViewById(R.id.tv_search_name);
            convertView.setTag(tvName);
        }
        tvName.setText(keys.get(position));
        return convertView;
    }
}
