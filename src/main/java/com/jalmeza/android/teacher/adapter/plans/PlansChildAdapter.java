/*
 * Backs a list widget with CriticalDetail.ChildItem rows, each drawn from plans_child_item with
 * head image, gender icon and name. Items are appended through addData or swapped for a filtered
 * set through addFilterData, and getChildItems hands out the live list itself. An item whose
 * addChild value is "_ADD_CHILD" is drawn as an add-baby entry instead of a child, and row views
 * are reused through a tag-held ViewHolder bound with ButterKnife.
 */
package com.jalmeza.android.teacher.adapter.plans;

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

public class PlansChildAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater inflater;

    private List<CriticalDetail.ChildItem> childItems;

    public PlansChildAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        childItems = new ArrayList<>();
    }

    public List<CriticalDetail.ChildItem> getChildItems() {
        // Returns the adapter's own list, so edits by the caller reach the rows only after
        // notifyDataSetChanged.
        return childItems;
    }

    /**  关键点列表添加新的数据 */
    public void addData(List<CriticalDetail.ChildItem> list) {
        if (childItems != null && list != null && !list.isEmpty()) {
            childItems.addAll(list);
        }
        notifyDataSetChanged();
    }


    /** 加载筛选后的数据 */
    public void addFilterData(List<CriticalDetail.ChildItem> list) {
        // Replacement happens only for a non-empty list; a null or empty filter result keeps the
        // previous items while still redrawing.
        if (childItems != null && list != null && !list.isEmpty()) {
            childItems.clear();
            childItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return childItems.size();
    }

    @Override
    public CriticalDetail.ChildItem getItem(int i) {
        // Indexes past the end give null instead of throwing; a negative index still reaches get
        // and throws.
        return childItems.size() > i ? childItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        // A reused row already holds its ViewHolder in its tag, so the view lookups run once per
        // inflated row.
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = inflater.inflate(R.layout.plans_child_item, viewGroup, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }

        CriticalDetail.ChildItem childItem = childItems.get(i);
        // Marker item: shows the add-baby text with no compound drawables, hides the name and
        // gender icon, and uses the add-child selector as the head image.
        if (childItem.getAddChild() != null && childItem.getAddChild().equals("_ADD_CHILD")) {
            holder.tvChildOld.setText(R.string.common_observernote_str_add_baby);
            holder.tvChildOld.setCompoundDrawables(null, null, null, null);
            holder.tvChildName.setVisibility(View.GONE);
            holder.ivHeadIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.observernote_addchild_bg_selector));
            holder.ivGenderIcon.setVisibility(View.INVISIBLE);
        } else  {
            holder.ivGenderIcon.setVisibility(View.VISIBLE);
            holder.tvChildName.setVisibility(View.VISIBLE);
            holder.tvChildName.setText(childItem.getName());
            ImageLoadTool.getInstance().loadImageChildSmall(holder.ivHeadIcon, childItem.getHead());
            // Gender "1" picks the boy icon and "2" the girl icon; any other value, null included,
            // hides the icon.
            if (TextUtils.equals(childItem.getGender(), "1")) {
                holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_boy_s);
            } else if (TextUtils.equals(childItem.getGender(), "2")) {
                holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_girl_s);
            } else {
                holder.ivGenderIcon.setVisibility(View.INVISIBLE);
            }
            holder.tvChildOld.setVisibility(View.GONE);
        }

        return v;
    }

    static class ViewHolder {
        @BindView(R.id.iv_child_head) ImageView ivHeadIcon;
        @BindView(R.id.iv_child_gender) ImageView ivGenderIcon;
        @BindView(R.id.tv_child_name) TextView tvChildName;
        @BindView(R.id.tv_child_old) TextView tvChildOld;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
