/*
 * Lists saved child groups as single-choice rows, each showing the group's member names with a
 * head count, and lets a row be deleted on the server. getView binds a row's name text and radio
 * button, shows the section header only at position 0, and wires two clicks. The row click selects
 * that group alone and notifies the listener. The delete icon sends a delete request, and on
 * success the group is removed from the owned list. Choice state is kept on the StudentList
 * objects, which getChoosedChildItems scans.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 
 * @描述：孩子多选时的适配器-展示孩子组名
 */
public class ObserverChildMultiChooseAdapterForHeader extends BaseAdapter {

    private Context mContext;
    /**
     * Owned backing list, which getChildgroupitems returns directly.
     */
    private List<StudentList> childgroupitems;
    private final LayoutInflater inflater;

    //----------------------------------------------------------------------------------------------
    // ViewHolder
    //----------------------------------------------------------------------------------------------
    static class ViewHolder {
        @BindView(R.id.tv_child_name)
        TextView tvChildName; // 孩子的名字
        @BindView(R.id.tv_item_head)
        TextView tv_item_head; // 孩子列表Head View
        @BindView(R.id.v_detail_line_one)
        View v_detail_line_one;
        @BindView(R.id.observernote_child_rbtn)
        RadioButton observernote_child_rbtn;
        @BindView(R.id.iv_del_group)
        ImageView iv_del_group;

        public ViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------------------------
    public ObserverChildMultiChooseAdapterForHeader(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        childgroupitems = new ArrayList<>();
    }

    //----------------------------------------------------------------------------------------------
    // Method
    //----------------------------------------------------------------------------------------------

    public List<StudentList> getChildgroupitems() {
        return childgroupitems;
    }

    public List<StudentList> getChoosedChildItems() {
        List<StudentList> choosedItems = new ArrayList<>();
        // Scans in order. After a row click this normally holds just that group, but
        // choicedAllItems can mark several.
        for (StudentList s : getChildgroupitems()) {
            if (s.isChoosed()) {
                choosedItems.add(s);
            }
        }
        return choosedItems;
    }

    /**
     * Appends the groups; a null or empty list adds nothing but still notifies.
     */
    public void addData(List<StudentList> data) {
        if (data != null && !data.isEmpty()) {
            childgroupitems.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty argument leaves the current groups in place; clearData is what empties the
     * list.
     */
    public void setData(List<StudentList> data) {
        if (data != null && !data.isEmpty()) {
            childgroupitems.clear();
            childgroupitems.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if (childgroupitems != null) {
            childgroupitems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first element that StudentList.equals matches to item. The adapter is notified
     * even when nothing matched.
     */
    public void removeItem(StudentList item){
        if (childgroupitems != null) {
            childgroupitems.remove(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return childgroupitems.size();
    }

    /**
     * 清除选择的Item
     */
    public void clearAllChoicedItem() {

        // Changes flags only and does not redraw. The row click relies on this before it sets its
        // own flag.
        for (StudentList list : childgroupitems) {
            list.setChoosed(false);
        }

    }

    /**
     * 选择所有的Item(全选)
     */
    public void choicedAllItems() {
        // Marks every group chosen without a redraw, which can leave several chosen, unlike the
        // row click.
        for (StudentList list : childgroupitems) {
            list.setChoosed(true);
        }
    }

    @Override
    public StudentList getItem(int position) {
        // Returns null at or beyond the end.
        return childgroupitems.size() > position ? childgroupitems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // A recycled row reuses the holder stored in its tag; a new row inflates the header
            // layout and binds once.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.observer_child_multi_choose_item_header, parent, false);
            holder = new ObserverChildMultiChooseAdapterForHeader.ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final StudentList item = childgroupitems.get(position);

        // Reset on each bind because rows are recycled.
        holder.tvChildName.setVisibility(View.VISIBLE);
        // 孩子组名
        String groupName =getGroupNames(item);
        holder.tvChildName.setText(groupName);
        // The radio button only mirrors the flag; disabling it sends taps to the row listener.
        holder.observernote_child_rbtn.setChecked(item.isChoosed());
        holder.observernote_child_rbtn.setClickable(false);
        holder.observernote_child_rbtn.setEnabled(false);

        // Reset on each bind so that a recycled row deletes its current group and not the one it
        // showed before.
        holder.iv_del_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delChildGroup(item);
            }
        });

        final ViewHolder holderForClick = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With every flag cleared first, the toggle turns this group on. A chosen group
                // clicked again stays chosen, and any other chosen group is cleared.
                // notifyDataSetChanged then redraws the other rows' radio buttons.
                clearAllChoicedItem();
                item.setChoosed(!item.isChoosed());
                holderForClick.observernote_child_rbtn.setChecked(item.isChoosed());
                notifyDataSetChanged();
                if (onChoosedChangeListener != null) onChoosedChangeListener.onChange(position, item, getChoosedChildItems());
            }
        });

        // Only the first row shows the common group header text; every row shows the divider.
        if (position != 0) {
            holder.tv_item_head.setVisibility(View.GONE);
            holder.v_detail_line_one.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item_head.setText(R.string.common_str_usual_child_group);
            holder.tv_item_head.setVisibility(View.VISIBLE);
            holder.v_detail_line_one.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Joins names with ", " and appends the count. For example, children A and B give "A, B, " in
     * the builder. Dropping the last two chars gives "A, B", and then " 2人" is appended, giving "A, B
     * 2人". A null or empty child list gives "".
     */
    private String getGroupNames(StudentList studentList) {
        String groupName;
        List<StudentItem> result = studentList.getChild_list();//孩子组
        StringBuilder sb = new StringBuilder();
        if (result != null && result.size() > 0) {

            for (StudentItem item : result) {
                String name;
                // Each name comes from StringUtils.makeUpNameOrNickName applied to the nickname
                // and the name.
                name = StringUtils.makeUpNameOrNickName(item.getNickname(),item.getName());
                sb.append(name).append(", ");
            }
            StringBuilder sbWithCount = new StringBuilder(sb.substring(0, sb.length() -  2 ));
            sbWithCount.append(" ");
            sbWithCount.append(result.size()).append("人");
            groupName = sbWithCount.toString();
        } else {
            groupName = sb.toString();
        }
        return groupName;
    }

    /**
     * 删除孩子组
     */
    private void delChildGroup(final StudentList item) {

        // The request body is the access-token map plus this group's id.
        Map<String, String> map = HttpConfig.getAccessTokenMap();
        map.put("child_group_id", item.getChild_group_id());
        NetworkUtils.postUrl("https://app-api.example/v1/childgroup/delete", map, new HttpRespondBack() {
                    @Override
                    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                        if (!refreshTokenIsDead) {
                            // 删除孩子组
                            delChildGroup(item);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // Only a successful result removes the row locally; a failure result is
                        // ignored and shows no message.
                        JSONUtil.isOptSuccess(response, new JSONUtil.OptResultListener() {
                            @Override
                            public void success(String message) {

                                // removeItem also notifies the adapter, so the list redraws
                                // without the group.
                                removeItem(item);
                            }

                            @Override
                            public void failure(int errorCode, String message) {

                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the row is kept and the delete-failed toast is shown.
                        super.onError(call, e);
                        ToastUtils.showToast(R.string.common_str_child_group_delfail);
                    }
                }
        );
    }

    //----------------------------------------------------------------------------------------------
    // 选择改变的监听器
    //----------------------------------------------------------------------------------------------
    public interface OnChoosedChangeListener {
        public void onChange(int position, StudentList choosedItem, List<StudentList> choosedItems);
    }

    /**
     * Optional; the row click checks it for null.
     */
    private OnChoosedChangeListener onChoosedChangeListener;

    public OnChoosedChangeListener getOnChoosedChangeListener() {
        return onChoosedChangeListener;
    }

    public void setOnChoosedChangeListener(OnChoosedChangeListener onChoosedChangeListener) {
        this.onChoosedChangeListener = onChoosedChangeListener;
    }
}
