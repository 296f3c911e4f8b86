/*
 * Shows a list of students as selectable rows with avatar, choice mark, name, gender icon and age,
 * and reports every student's choice state for submission. The list is owned by the adapter:
 * addData appends, clearData empties, and both call notifyDataSetChanged so the ListView redraws.
 * getView reuses row views through a tagged ViewHolder whose fields ButterKnife fills.
 * getChoosedChild turns the isChoosed flags, which are set on the StudentItem objects themselves,
 * into a list of child id and status pairs.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class CriticalChildsAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater inflater;
    /**
     * Created empty in the constructor and never replaced, so getCount and getView can read it
     * without a null check.
     */
    private List<StudentItem> childItems;


    public CriticalChildsAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        childItems = new ArrayList<>();
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it only appear after
     * notifyDataSetChanged.
     */
    public List<StudentItem> getChildItems() {
        return childItems;
    }

    /**
     * Appends rather than replaces; a null or empty argument leaves the list unchanged but still
     * triggers a redraw.
     */
    public void addData(List<StudentItem> data) {
        if (data != null && !data.isEmpty()) {
            childItems.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void clearData() {
        if (childItems != null) {
            childItems.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return childItems.size();
    }

    /**
     * Only resets the flags and does not call notifyDataSetChanged, so callers must refresh the
     * list to remove visible choice marks.
     */
    public void clearAllChoicedItem() {
        for (StudentItem item : childItems) {
            item.setIsChoosed(false);
        }
    }

    @Override
    public StudentItem getItem(int position) {
        // An out-of-range index gives null instead of throwing; with 3 items, position 3 returns
        // null.
        return childItems.size() > position ? childItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag, so the id lookups run only once
        // per inflated row.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {

            view = inflater.inflate(R.layout.critical_child_choose_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);

        }

        StudentItem item = childItems.get(position);


        {

            // Visibility is restored first because a recycled row may have hidden the gender icon
            // for an earlier student of unknown gender.
            holder.ivGenderIcon.setVisibility(View.VISIBLE);
            holder.tvChildName.setVisibility(View.VISIBLE);

            holder.tvChildName.setText(item.getName());
            ImageLoadTool.getInstance().loadImageChildSmall(holder.ivHeadIcon, item.getHead());
            // Both branches set visibility, so a mark left on a recycled row never shows for an
            // unchosen student.
            if (item.isChoosed()) {
                holder.ivHeadIconChoosed.setVisibility(View.VISIBLE);
            } else {
                holder.ivHeadIconChoosed.setVisibility(View.INVISIBLE);
            }
            // Gender "1" shows the boy icon and "2" the girl icon; any other value hides the icon.
            if (item.getGender().equals("1")) {
                holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_boy_s);
            } else if (item.getGender().equals("2")) {
                holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_girl_s);
            } else {
                holder.ivGenderIcon.setVisibility(View.INVISIBLE);
            }
            holder.tvChildOld.setText(item.getAge_text());


        }

        return view;
    }

    /**
     * One entry of the payload built by getChoosedChild: a child id with status "1" for chosen or
     * "0" for not chosen.
     */
    public static class ChoosedItem extends Base {

        private String child_id;
        private String status;

        public String getChild_id() {
            return child_id;
        }

        public void setChild_id(String child_id) {
            this.child_id = child_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Every student yields an entry, not only the chosen ones, in list order; for three students
     * where only the second is chosen, the statuses are "0", "1", "0".
     */
    public List<ChoosedItem> getChoosedChild() {

        List<ChoosedItem> choosedItems = new ArrayList<>();
        for (StudentItem s : getChildItems()) {
            if (s.isChoosed()) {
                ChoosedItem item = new ChoosedItem();
                item.setChild_id(s.getChild_id());
                item.setStatus("1");
                choosedItems.add(item);
            } else {
                ChoosedItem item = new ChoosedItem();
                item.setChild_id(s.getChild_id());
                item.setStatus("0");
                choosedItems.add(item);
            }

        }
        return choosedItems;

    }

    /**
     * view缓存
     */
    static class ViewHolder {
        @BindView(R.id.iv_child_head)
        ImageView ivHeadIcon;
        @BindView(R.id.iv_child_head_choosed)
        ImageView ivHeadIconChoosed;
        @BindView(R.id.iv_child_gender)
        ImageView ivGenderIcon;
        @BindView(R.id.tv_child_name)
        TextView tvChildName;
        @BindView(R.id.tv_child_old)
        TextView tvChildOld;

        /**
         * ButterKnife.bind fills the annotated fields from the row view; the returned Unbinder is
         * not kept, so the fields stay set for the holder's lifetime.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
