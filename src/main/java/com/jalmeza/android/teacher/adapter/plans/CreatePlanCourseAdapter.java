/*
 * Shows lesson plans in a list, binding each CategoryItem's title and checked flag to a recycled
 * row whose ViewHolder is kept as the view's tag. Items only grow through addItemList and empty
 * through clearItems, and both refresh the list. The adapter never writes a toggled state back
 * into the item. Unless the listener does so, a rebound row shows the stored state again.
 */
package com.jalmeza.android.teacher.adapter.plans;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建教案中已选的教案：one row per lesson plan with its title and a check box. Toggling a box
 * reports the plan and its new state to ICheckBoxChangeListener.
 */
public class CreatePlanCourseAdapter extends BaseAdapter {

    private List<CategoryItem> mData = new ArrayList<>();
    /**
     * Null until setChangeListener is called; while it is null, toggles are ignored.
     */
    private ICheckBoxChangeListener mChangeListener;

    public interface ICheckBoxChangeListener {
        void onCheckedChange(boolean checked, CategoryItem item);
    }

    public void setChangeListener(ICheckBoxChangeListener listener) {
        this.mChangeListener = listener;
    }

    /**
     * The adapter's own list, not a copy.
     */
    public List<CategoryItem> getData() {
        return mData;
    }

    /**
     * A null list adds nothing but still refreshes the view.
     */
    public void addItemList(List<CategoryItem> items) {
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CategoryItem getItem(int position) {
        // A position past the end gives null instead of throwing, e.g. size 3 and position 3. A
        // negative position still throws.
        return mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the list is cleared and
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the new listener captures this row's plan; each bind replaces the listener left
        // by the row's previous plan.
        final CategoryItem item = mData.get(position);
        holder.courseNameTv.setText(item.getTitle());
        // Detached before setChecked so that binding a recycled row does not report a change.
        holder.selectCb.setOnCheckedChangeListener(null);
        holder.selectCb.setChecked(item.isChecked());
        holder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mChangeListener != null) {
                    mChangeListener.onCheckedChange(isChecked, item);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the two looked-up views so findViewById runs once per inflated row, not on every bind.
     */
    static class ViewHolder {
        TextView courseNameTv;
        CheckBox selectCb;

        ViewHolder(View view) {
            courseNameTv = (TextView) view.findViewById(R.id.course_name_tv);
            selectCb = (CheckBox) view.findViewById(R.id.select_cb);
        }
    }
}
