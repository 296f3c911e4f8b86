/*
 * Lists critical-period items as rows of a name plus an age bracket. Items from several addData
 * calls collect into one flat list in the order they arrive. Rows are recycled through a
 * ViewHolder kept in the row view's tag, and getView sets the age label's visibility on every
 * call. The age label is hidden whenever the bracket is null or empty.
 */
package com.jalmeza.android.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.CriticalContentItem;
import com.jalmeza.android.teacher.bean.tools.CriticalHead;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键期列表中一个分类下的关键期：one row per item with its name and the children's age bracket.
 */
public class CriticalItemAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Only grows: nothing here removes items, so they accumulate in call order.
     */
    private List<CriticalContentItem> contentItems;

    public CriticalItemAdapter(Context mContext) {
        this.inflater = LayoutInflater.from(mContext);
        contentItems = new ArrayList<>();
    }

    /**
     * Appends the items of one header; head is the header they are listed under. Null or empty data
     * adds nothing, but the list is still refreshed.
     */
    public void addData(List<CriticalContentItem> data, CriticalHead head) {
        if (data != null && !data.isEmpty()) {
            contentItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contentItems.size();
    }

    @Override
    public CriticalContentItem getItem(int position) {
        // With 2 items, getItem(2) returns null rather than throwing; getView reads the list
        // directly without this check.
        return contentItems.size() > position ? contentItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            // Inflated against the parent without attaching, so the row keeps its layout params
            // and the list attaches it.
            view = inflater.inflate(R.layout.critical_content_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        CriticalContentItem item = contentItems.get(position);
        holder.tvName.setText(item.getName());
        // An item without an age bracket shows its name alone.
        if (TextUtils.isEmpty(item.getAge_bracket())) {
            holder.tvAge.setVisibility(View.GONE);
        } else {
            // Visibility is reset here because a recycled row may have been hidden for an earlier
            // item without a bracket.
            holder.tvAge.setVisibility(View.VISIBLE);
            holder.tvAge.setText(item.getAge_bracket());
        }
        return view;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvAge;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_critical_content_name);
            tvAge = (TextView) view.findViewById(R.id.tv_critical_content_age);
        }
    }
}
