/*
 * Lists the children of a critical detail as rows showing avatar, name, gender icon and age, with
 * a colored dot marking whether the child is above or below a period. A special entry whose
 * addChild is "_ADD_CHILD" is drawn as an add-child tile instead of a child. Data comes in through
 * addFilterData, which replaces the list, or addData, which appends, and both call
 * notifyDataSetChanged. getView reuses rows through a tagged ViewHolder and resets every view it
 * changes for either kind of entry.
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
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class CriticalDetailChildAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater inflater;
    private List<CriticalDetail.ChildItem> childItems;


    public CriticalDetailChildAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        childItems = new ArrayList<>();
    }
    /**
     * Replaces the contents only when data is non-empty; null or an empty list keeps the current
     * children but still redraws.
     */
    public void addFilterData(List<CriticalDetail.ChildItem> data) {
        if (data != null && !data.isEmpty()) {
            childItems.clear();
            childItems.addAll(data);
        }

        notifyDataSetChanged();
    }

    public List<CriticalDetail.ChildItem> getChildItems() {
        return childItems;
    }

    /**
     * Appends to the current children; null or empty input changes nothing but still triggers a
     * redraw.
     */
    public void addData(List<CriticalDetail.ChildItem> data) {
        if (data != null && !data.isEmpty()) {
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
        // Positions at or past the end return null, so with 2 items, getItem(2) is null.
        return childItems.size() > position ? childItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view carries its holder in its tag, so inflation and binding happen once per
        // row view.
        if (view != null) {
            holder = (CriticalDetailChildAdapter.ViewHolder) view.getTag();
        } else {

            view = inflater.inflate(R.layout.critical_child_item, parent, false);
            holder = new CriticalDetailChildAdapter.ViewHolder(view);
            view.setTag(holder);

        }

        CriticalDetail.ChildItem item = childItems.get(position);

        // The null check comes first so that plain child entries without the sentinel take the
        // normal branch.
        if (item.getAddChild() != null && item.getAddChild().equals("_ADD_CHILD")) {
            holder.tvChildOld.setText(mContext.getString(R.string.common_observernote_str_add_baby));
            // Removes any period dot left on a recycled row that last showed a real child.
            holder.tvChildOld.setCompoundDrawables(null, null, null, null);
            holder.tvChildName.setVisibility(View.GONE);
            holder.ivGenderIcon.setVisibility(View.INVISIBLE);

            // The add tile uses a selector drawable in place of a loaded avatar and hides both
            // name and gender.
            holder.ivHeadIcon.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.observernote_addchild_bg_selector));
        } else

        {// 添加孩子的不做这部操作

            // Name and gender were hidden if this view last showed the add tile, so they are made
            // visible again here.
            holder.ivGenderIcon.setVisibility(View.VISIBLE);
            holder.tvChildName.setVisibility(View.VISIBLE);

            holder.tvChildName.setText(item.getName());
            ImageLoadTool.getInstance().loadImageChildSmall(holder.ivHeadIcon, item.getHead());

            // "1" selects the boy icon, "2" the girl icon, and anything else hides the icon.
            if (item.getGender().equals("1")) {
                holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_boy_s);
            } else if (item.getGender().equals("2")) {
                holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_girl_s);
            } else {
                holder.ivGenderIcon.setVisibility(View.INVISIBLE);
            }
            GLogger.eSuper("age",item.getAge_text());
            holder.tvChildOld.setText(item.getAge_text());

            // "exceed_period" puts a red dot and "below_period" a blue dot before the age; the
            // intrinsic-bounds call sizes the drawable so no setBounds is needed.
            if (TextUtils.equals(item.getPeriod(),"exceed_period")){
                holder.tvChildOld.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_small_red_circle,0,0,0);
            }
            else
            if (TextUtils.equals(item.getPeriod(),"below_period")){
                holder.tvChildOld.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_blue_circle,0,0,0);
            } else {
                // Any other period clears the dot, which a recycled row may still show.
                holder.tvChildOld.setCompoundDrawables(null,null,null,null);
            }
        }

        return view;
    }



    /**
     * view缓存
     */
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
