/*
 * Supplies rows for a list of CriticalDetail.ChildItem objects, where one special entry renders as
 * an add cell. Data comes in through addData, which appends, or addFilterData, which replaces.
 * getView reuses a ViewHolder stored in the row's tag and switches each row between the add layout
 * and the normal child layout.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.CriticalDetail;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class ObserverInfoChildAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private Context mContext;
    /**
     * Never reassigned after the constructor; getChildItems returns this same list, so changes
     * made through it reach the adapter.
     */
    private List<CriticalDetail.ChildItem> childItems;

    public ObserverInfoChildAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        childItems = new ArrayList<>();
    }

    public List<CriticalDetail.ChildItem> getChildItems() {
        return childItems;
    }

    public void addData(List<CriticalDetail.ChildItem> data) {
        if (data != null && !data.isEmpty()) {
            childItems.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces the contents only when data has items; a null or empty list keeps the current rows
     * but still triggers a redraw.
     */
    public void addFilterData(List<CriticalDetail.ChildItem> data) {
        if (data != null && !data.isEmpty()) {
            childItems.clear();
            childItems.addAll(data);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return childItems.size();
    }

    @Override
    public CriticalDetail.ChildItem getItem(int position) {
        // Returns null past the end instead of throwing.
        return childItems.size() > position ? childItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.observer_child_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        CriticalDetail.ChildItem item = childItems.get(position);
        // An item whose addChild value is "_ADD_CHILD" is a marker entry, not a child. It shows
        // the add text and the selector image, hides the name and gender icon, and removes the
        // text's compound drawables.
        if (item.getAddChild() != null && item.getAddChild().equals("_ADD_CHILD")) {
            holder.tvChildOld.setText(R.string.common_observernote_str_add_baby);
            holder.tvChildOld.setCompoundDrawables(null, null, null, null);
            holder.tvChildOld.setVisibility(View.VISIBLE);
            holder.tvChildName.setVisibility(View.GONE);
            holder.ivHeadIcon.setImageResource(R.drawable.observernote_addchild_bg_selector);
            holder.ivHeadIcon.setVisibility(View.VISIBLE);
            holder.ivGenderIcon.setVisibility(View.INVISIBLE);
        } else {
            // Each view the add branch changed is restored here, because a recycled row may last
            // have shown the marker entry.
            holder.ivGenderIcon.setVisibility(View.VISIBLE);
            holder.tvChildName.setVisibility(View.VISIBLE);
            holder.tvChildName.setText(item.getName());
            ImageLoadTool.getInstance().loadImageChildSmall(holder.ivHeadIcon, item.getHead());

            // TextUtils.equals accepts a null gender, which falls through to hiding the icon.
            if (TextUtils.equals(item.getGender(), "1")) {
                holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_boy_s);
            } else if (TextUtils.equals(item.getGender(), "2")) {
                holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_girl_s);
            } else {
                holder.ivGenderIcon.setVisibility(View.INVISIBLE);
            }

            holder.tvChildOld.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_child_head)
        ImageView ivHeadIcon;
        @BindView(R.id.iv_child_gender)
        ImageView ivGenderIcon;
        @BindView(R.id.tv_child_name)
        TextView tvChildName;
        @BindView(R.id.tv_child_old)
        TextView tvChildOld;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
