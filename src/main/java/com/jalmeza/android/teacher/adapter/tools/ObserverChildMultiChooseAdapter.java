/*
 * Backs a list of children for picking, either several at once with checkbox rows or one row at a
 * time with a radio button; the type passed to the constructor decides which. Items live in one
 * owned list that is filled through setData or addData. getView binds each row's name, avatar,
 * gender icon, age and section header, and installs a row click listener that flips the item's
 * choosed flag. Selection state lives on the StudentItem objects themselves, so
 * getChoosedChildItems rebuilds the chosen list by scanning, and a listener registered with
 * setOnChoosedChangeListener hears each toggle.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.fragment.tools.MultiChildListFragment;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述：孩子多选时的适配器
 */
public class ObserverChildMultiChooseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned list that backs the adapter. getChildItems hands out this same list, so changes made
     * from outside need notifyDataSetChanged before they appear.
     */
    private List<StudentItem> childItems;
    private final LayoutInflater inflater;
    /**
     * getView compares this against MultiChildListFragment.TYPE_MULTI and TYPE_MULTI_MUST; any
     * other value gives the radio-button row.
     */
    private int type;
    //----------------------------------------------------------------------------------------------
    // ViewHolder
    //----------------------------------------------------------------------------------------------
    static class ViewHolder {
        @BindView(R.id.iv_child_head)
        ImageView ivHeadIcon; // 孩子的头像
        @BindView(R.id.iv_child_gender)
        ImageView ivGenderIcon; // 孩子的性别
        @BindView(R.id.tv_child_name)
        TextView tvChildName; // 孩子的名字
        @BindView(R.id.tv_child_old)
        TextView tvChildOld; // 孩子的年纪
        @BindView(R.id.tv_item_head)
        TextView tv_item_head; // 孩子列表Head View
        @BindView(R.id.v_detail_line_one)
        View v_detail_line_one;
        @BindView(R.id.observernote_child_checkbox)
        CheckBox observernote_child_checkbox;
        @BindView(R.id.observernote_child_rbtn)
        ToggleableRadioButton radioButton;
        public ViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------------------------
    public ObserverChildMultiChooseAdapter(Context context, int type) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        childItems = new ArrayList<>();
        this.type = type;
    }

    //----------------------------------------------------------------------------------------------
    // Method
    //----------------------------------------------------------------------------------------------

    public List<StudentItem> getChildItems() {
        return childItems;
    }
    /**
     * Builds a new list on each call, in adapter order, of the items whose choosed flag is set; it
     * is empty when none are.
     */
    public List<StudentItem> getChoosedChildItems() {
        List<StudentItem> choosedItems = new ArrayList<>();
        for (StudentItem s : getChildItems()) {
            if (s.isChoosed()) {
                choosedItems.add(s);
            }
        }
        return choosedItems;
    }
    /**
     * A null or empty list adds nothing, but the adapter is still notified.
     */
    public void addData(List<StudentItem> data) {
        if (data != null && !data.isEmpty()) {
            childItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty argument keeps the current items instead of clearing them; use clearData to
     * empty the list.
     */
    public void setData(List<StudentItem> data) {
        if (data != null && !data.isEmpty()) {
            childItems.clear();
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
     * 清除选择的Item
     */
    public void clearAllChoicedItem() {

        // Only the flags change here. The caller must call notifyDataSetChanged for visible rows
        // to redraw.
        for (StudentItem item : childItems) {
            item.setIsChoosed(false);
        }

    }

    /**
     * 选择所有的Item(全选)
     */
    public void choicedAllItems() {
        // Like clearAllChoicedItem, this does not redraw rows.
        for (StudentItem item : childItems) {
            item.setIsChoosed(true);
        }
    }

    @Override
    public StudentItem getItem(int position) {
        // A position at or past the end gives null rather than throwing.
        return childItems.size() > position ?  childItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries its ViewHolder in its tag, so the views are looked up only once
        // per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.observer_child_multi_choose_item, parent, false);
            holder = new ObserverChildMultiChooseAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final StudentItem item = childItems.get(position);


        // Visibility is reset on each bind because a recycled row may have had its gender icon
        // hidden for an earlier item.
        holder.ivGenderIcon.setVisibility(View.VISIBLE);
        holder.tvChildName.setVisibility(View.VISIBLE);
        // 孩子的名字和头像
        holder.tvChildName.setText(StringUtils.makeUpName(item.getNickname(), item.getName()));
        ImageLoadTool.getInstance().loadImageChildSmall(holder.ivHeadIcon,item.getHead());
        // 孩子的性别
        if (item.getGender().equals("1")) {
            holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_boy_s);
        } else if (item.getGender().equals("2")) {
            holder.ivGenderIcon.setBackgroundResource(R.drawable.icon_girl_s);
        } else {

            holder.ivGenderIcon.setVisibility(View.INVISIBLE);
        }
        // 孩子的年纪
        holder.tvChildOld.setText(item.getAge_text());
        final ViewHolder holderForClick = holder;

        // Both multi types show the checkbox. The control is disabled and unclickable so that taps
        // reach the row's listener. The listener is reset on every bind so that a recycled row
        // toggles its current item.
        if(type == MultiChildListFragment.TYPE_MULTI || type == MultiChildListFragment.TYPE_MULTI_MUST){
            holder.observernote_child_checkbox.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.GONE);
            holder.observernote_child_checkbox.setChecked(item.isChoosed());
            holder.observernote_child_checkbox.setClickable(false);
            holder.observernote_child_checkbox.setEnabled(false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag and mirrors it on the checkbox, then passes the listener a
                    // freshly scanned list of all chosen items.
                    item.setIsChoosed(!item.isChoosed());
                    holderForClick.observernote_child_checkbox.setChecked(item.isChoosed());

                    if (onChoosedChangeListener != null) onChoosedChangeListener.onChange(position, item, getChoosedChildItems());
                }
            });
        }else{
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.observernote_child_checkbox.setVisibility(View.GONE);
            holder.radioButton.setChecked(item.isChoosed());
            holder.radioButton.setClickable(false);
            holder.radioButton.setEnabled(false);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this item's flag flips and other items keep theirs. The listener
                    // receives the radio button so it can act on the row.
                    item.setIsChoosed(!item.isChoosed());
                    holderForClick.radioButton.setChecked(item.isChoosed());

                    if (onChoosedChangeListener != null) onChoosedChangeListener.onSingleChecked(position, item,holderForClick.radioButton);
                }
            });
        }



        /// Header View
        String currentStr = item.getAge_range();
        String previewStr;
        // A header shows where age_range differs from the previous row's, and the first row
        // compares against a single space. For example, ranges A, A, B give headers at positions 0
        // and 2 only. The divider line shows either way.
        if (position - 1 >= 0) {
            previewStr = childItems.get(position - 1).getAge_range();
        } else {
            previewStr = " ";
        }
        if (!previewStr.equals(currentStr)) {
            holder.tv_item_head.setVisibility(View.VISIBLE);
            holder.tv_item_head.setText(currentStr);
            holder.v_detail_line_one.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item_head.setVisibility(View.GONE);
            holder.v_detail_line_one.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    //----------------------------------------------------------------------------------------------
    // 选择改变的监听器
    //----------------------------------------------------------------------------------------------
    public interface OnChoosedChangeListener {
        public void onChange(int position, StudentItem choosedItem, List<StudentItem> choosedItems);
        public void onSingleChecked(int position, StudentItem studentItem,RadioButton radioButton);
    }

    /**
     * Optional; both click paths check for null before calling it.
     */
    private OnChoosedChangeListener onChoosedChangeListener;

    public OnChoosedChangeListener getOnChoosedChangeListener() {
        return onChoosedChangeListener;
    }

    public void setOnChoosedChangeListener(OnChoosedChangeListener onChoosedChangeListener) {
        this.onChoosedChangeListener = onChoosedChangeListener;
    }
}
