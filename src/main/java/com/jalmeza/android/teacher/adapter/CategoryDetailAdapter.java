/*
 * Holds a growing list of content items and turns each into a row showing its desc as a heading
 * over its value as text. Items only accumulate through addData, which then redraws. Rows are
 * recycled through a ViewHolder kept as the row view's tag, so the child views are looked up once
 * per inflated row.
 */
package com.jalmeza.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.discover.CategoryDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 教案详情的内容：one block per content item, its heading (desc) over its text (value).
 */
public class CategoryDetailAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty and is only appended to, so calling addData twice with the same list shows its
     * items twice.
     */
    private List<CategoryDetailItem> detailItems;

    public CategoryDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        detailItems = new ArrayList<>();
    }

    /**
     * Appends; null or empty input changes nothing but still triggers a redraw.
     */
    public void addData(List<CategoryDetailItem> data) {
        if (data != null && !data.isEmpty()) {
            detailItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailItems.size();
    }

    @Override
    public CategoryDetailItem getItem(int position) {
        // A position at or past the end gives null instead of throwing; with 3 items, getItem(3)
        // is null.
        return detailItems.size() > position ? detailItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as its tag; only a new row is inflated and
        // given one.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Passing the parent with attachToRoot false applies the layout's params but leaves
            // attaching the row to the list.
            convertView = inflater.inflate(R.layout.category_detail_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        CategoryDetailItem item = detailItems.get(position);
        holder.tvTitle.setText(item.getDesc());
        holder.tvContent.setText(item.getValue());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_detail_title);
            tvContent = (TextView) view.findViewById(R.id.tv_detail_content);
        }
    }
}
