/*
 * Feeds a list widget with student rows that can each be marked as chosen, grouped under letter
 * headers. Callers fill the list with addData, set choice flags on the StudentItem objects, and
 * read the choices back with getChoosedChild. getView renders each row through a ViewHolder stored
 * in the row's tag. It compares getAlpha of the current and previous items, so a header appears
 * wherever the first letter changes from the row above.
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
import com.jalmeza.android.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ObserverChildsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Created in the constructor and never reassigned, so getChildItems hands out this same
     * backing list.
     */
    private List<StudentItem> childItems;
    private Context mContext;

    public ObserverChildsAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        childItems = new ArrayList<>();
    }

    public List<StudentItem> getChildItems() {
        return childItems;
    }

    public void addData(List<StudentItem> data) {
        if (data != null && !data.isEmpty()) {
            childItems.addAll(data);
        }

        // Notifies even when nothing was added, so an empty or null batch still redraws the list.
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
     * Only flips the flags on the items and tells the widget nothing, so visible rows keep their
     * old choice marks until notifyDataSetChanged is called.
     */
    public void clearAllChoicedItem() {
        for (StudentItem item : childItems) {
            item.setIsChoosed(false);
        }
    }

    public void choicedAllItems() {
        for (StudentItem item : childItems) {
            item.setIsChoosed(true);
        }
    }

    @Override
    public StudentItem getItem(int position) {
        // Returns null for any position at or past the end instead of throwing.
        return childItems.size() > position ? childItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag; only a freshly inflated row
        // creates and stores one.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.observer_child_choose_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        StudentItem item = childItems.get(position);

        // The gender icon is shown again first because a recycled row may still have it hidden
        // from an earlier item whose gender was neither "1" nor "2".
        holder.ivGenderIcon.setVisibility(View.VISIBLE);
        holder.tvChildName.setVisibility(View.VISIBLE);
        holder.tvChildName.setText(StringUtils.makeUpName(item.getNickname(), item.getName()));
        ImageLoadTool.getInstance().loadImageChildSmall(holder.ivHeadIcon, item.getHead());

        if (item.isChoosed()) {
            holder.ivHeadIconChoosed.setVisibility(View.VISIBLE);
        } else {
            holder.ivHeadIconChoosed.setVisibility(View.INVISIBLE);
        }

        if (item.getGender().equals("1")) {
            holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_boy_s);
        } else if (item.getGender().equals("2")) {
            holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_girl_s);
        } else {
            holder.ivGenderIcon.setVisibility(View.INVISIBLE);
        }

        holder.tvChildOld.setText(item.getAge_text());

        // For example, previous short name "anna" and current "Alex" both give "A", so the header
        // is hidden; a current name starting with "B" gives "B", and a "B" header is shown.
        String currentStr = getAlpha(item.getShortName());
        String previewStr;
        if ((position - 1) >= 0) {
            previewStr = getAlpha(childItems.get(position - 1).getShortName());
        } else {
            // getAlpha never returns a single space, so the row at position 0 always shows its
            // header.
            previewStr = " ";
        }
        if (!previewStr.equals(currentStr)) {
            holder.tvItemHead.setVisibility(View.VISIBLE);
            holder.tvItemHead.setText(currentStr);
            // A row that starts a group hides the first divider and shows the second; rows inside
            // a group do the opposite.
            holder.v_detail_line_one.setVisibility(View.GONE);
            holder.v_detail_line_two.setVisibility(View.VISIBLE);
        } else {
            holder.tvItemHead.setVisibility(View.GONE);
            holder.v_detail_line_one.setVisibility(View.VISIBLE);
            holder.v_detail_line_two.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Builds one entry per student in list order, with status "1" for chosen and "0" otherwise, so
     * unchosen children are reported too.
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

    // 获取分组首字母，非英文字母返回 #
    public String getAlpha(String str) {
        // Examples: null or "   " give "#"; " bob" trims to "bob" and gives "B"; "2x" gives "#",
        // because only the first character is tested against the ASCII letter pattern.
        String sortStr = "#";
        if (str == null) {
            return sortStr;
        }

        if (str.trim().length() == 0) {
            return sortStr;
        }

        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            sortStr = (c + "").toUpperCase();
        } else {
            sortStr = "#";
        }

        return sortStr;

    }


    /**
     * Filled by ButterKnife.bind through the matching ViewBinding class, which requires every
     * listed id to exist in the row layout.
     */
    static class ViewHolder {
        @BindView(R.id.tv_item_head)
        TextView tvItemHead;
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
        @BindView(R.id.v_detail_line_one)
        View v_detail_line_one;
        @BindView(R.id.v_detail_line_two)
        View v_detail_line_two;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one child's id and the status string set by getChoosedChild.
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
}
