/*
 * Shows a growing list of course categories, one text row each holding the category name. addData
 * appends and redraws. Rows are recycled by storing the name TextView itself as the row's tag,
 * since a row needs no other view.
 */
package com.jalmeza.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.student.CourseCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表的二级课程分类：one row per category with its name.
 */
public class ScheduleContenAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Only grows; nothing here removes categories.
     */
    private List<CourseCategory> categories;

    public ScheduleContenAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        categories = new ArrayList<>();
    }

    /**
     * Appends; null or empty input changes nothing but still triggers a redraw.
     */
    public void addData(List<CourseCategory> data) {
        if (data != null && !data.isEmpty()) {
            categories.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CourseCategory getItem(int position) {
        // Positions at or past the end give null; with 4 categories, getItem(4) is null.
        return categories.size() > position ? categories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView != null) {
            // The tag is the TextView found when the row was inflated, so a recycled row skips
            // findViewById.
            tvName = (TextView) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.schedule_content_item, parent, false);
            tvName = (TextView) convertView.findViewById(R.id.tv_schedule_content_name);
            convertView.setTag(tvName);
        }
        tvName.setText(categories.get(position).getName());
        return convertView;
    }
}
