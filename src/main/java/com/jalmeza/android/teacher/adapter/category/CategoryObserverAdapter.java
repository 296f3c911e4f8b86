/*
 * Supplies rows for a list of observation items: each row shows a numbered observation text above
 * a radio group holding one button per option. Items are only appended through addData. getView
 * reuses row views via the holder kept in the tag and rebuilds the option buttons every time it
 * binds a row.
 */
package com.jalmeza.android.teacher.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.category.CategoryObservationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 各类别评估选项<br>
 * ClassName: com.jalmeza.android.teacher.adapter.category.CategoryObserverAdapter<br>
 */
public class CategoryObserverAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    // 数据源
    private ArrayList<CategoryObservationItem> categoryItems;
    private Context mContext;

    public CategoryObserverAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        categoryItems = new ArrayList<CategoryObservationItem>();
    }

    // 添加数据源
    public void addData(List<CategoryObservationItem> data) {
        // Null or empty input leaves the list unchanged but still refreshes.
        if (categoryItems != null && data != null && !data.isEmpty()) {
            categoryItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categoryItems.size();
    }

    @Override
    public CategoryObservationItem getItem(int position) {
        // Positions at or past the end yield null instead of throwing; negative positions still
        // throw.
        return (categoryItems.size() > position) ? categoryItems.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.category_observation_group, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final CategoryObservationItem item = categoryItems.get(position);
        // 评估Item类目
        holder.tv_detail_observer.setText((position + 1) + "." + item.getObservation());
        // 评估Item选项
        holder.rg_detail_items.removeAllViews();
        if (item.getOptions() != null && item.getOptions().size() > 0) {
            for (CategoryObservationItem.OptionsBean bean : item.getOptions()) {
                // Inflated without a parent, so the group applies its own default layout params
                // when the view is added.
                View rbView = inflater.inflate(R.layout.category_observation_item, null);
                RadioButton rb = (RadioButton) rbView.findViewById(R.id.rb_detail_item);
                rb.setText(bean.getItem());
                holder.rg_detail_items.addView(rbView);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_detail_observer)
        TextView tv_detail_observer;
        @BindView(R.id.rg_detail_items)
        RadioGroup rg_detail_items;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
