/*
 * Drives a list of critical-period groups, each row showing a head text, a matching icon and a
 * nested NewListView of that head's content items. The head list fixes row count and order, and
 * the map supplies each row's items in getView. That lookup uses the head as key, so it relies on
 * CriticalHead's equals and hashCode. addData appends, addFilterData replaces and clearData
 * empties, each ending with notifyDataSetChanged, and tapping a nested item starts
 * CriticalInfoActivity with that item as an extra.
 */
package com.jalmeza.android.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.CriticalContentItem;
import com.jalmeza.android.teacher.bean.tools.CriticalHead;
import com.jalmeza.android.teacher.ui.CriticalListEnum;
import com.jalmeza.android.teacher.ui.tools.CriticalInfoActivity;
import com.jalmeza.android.teacher.widget.NewListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CriticalListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<CriticalHead> criticalHeads;
    /**
     * Content items per head; a head without a key here gets null from items.get in getView.
     */
    private Map<CriticalHead, List<CriticalContentItem>> items;
    private Context mContext;

    public CriticalListAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        criticalHeads = new ArrayList<>();
        items = new HashMap<>();
    }


    public void addData(List<CriticalHead> data, Map<CriticalHead, List<CriticalContentItem>> item){
        if (data != null && !data.isEmpty()){
            criticalHeads.addAll(data);
        }
        if (item != null && !item.isEmpty()){
            items.putAll(item);
        }
        notifyDataSetChanged();
    }
    public void clearData(){
        if(criticalHeads != null && !criticalHeads.isEmpty()){
            criticalHeads.clear();
        }
        if(items != null && !items.isEmpty()){
            items.clear();
        }
        notifyDataSetChanged();
    }
    /**
     * Each of the two collections is replaced only when its argument is non-empty, so an empty or
     * null head list keeps the old heads while a non-empty map still replaces the items.
     */
    public void addFilterData(List<CriticalHead> data, Map<CriticalHead, List<CriticalContentItem>> item){
        if (data != null && !data.isEmpty()){
            criticalHeads.clear();
            criticalHeads.addAll(data);
        }
        if (item != null && !item.isEmpty()){
            items.clear();
            items.putAll(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return criticalHeads.size();
    }

    @Override
    public CriticalHead getItem(int position) {
        // Positions at or past the end give null instead of throwing; getView indexes the list
        // directly and has no such guard.
        return criticalHeads.size() > position ? criticalHeads.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // Recycled rows reuse the holder stored in the tag, which is why both branches below set
        // the visibility of all four views every time.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.critical_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // The all-periods head still counts as a row in getCount, but all four of its views are
        // set GONE below; every other row has all four made visible and filled.
        final CriticalHead item = criticalHeads.get(position);
        //“关键期(全部)”为全部的headView类型 不需要，隐藏
        if (TextUtils.equals(item.getTextHead() ,"关键期(全部)")){
            holder.llCriticalItem.setVisibility(View.GONE);
            holder.ivHeadIcon.setVisibility(View.GONE);
            holder.tvItemHead.setVisibility(View.GONE);
            holder.nvlListview.setVisibility(View.GONE);
        } else {//其他数据正常显示
            holder.llCriticalItem.setVisibility(View.VISIBLE);
            holder.ivHeadIcon.setVisibility(View.VISIBLE);
            holder.tvItemHead.setVisibility(View.VISIBLE);
            holder.nvlListview.setVisibility(View.VISIBLE);

            holder.tvItemHead.setText(item.getTextHead());
            initIcon(item,holder.ivHeadIcon);
            // A new nested adapter is made on every bind, so items from a recycled row never carry
            // over.
            CriticalItemAdapter itemAdapter = new CriticalItemAdapter(mContext);
            holder.nvlListview.setAdapter(itemAdapter);
            itemAdapter.addData(items.get(item),item);//适配器更新数据
            holder.nvlListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked item is read back from the nested list's own adapter and cast to
                    // CriticalContentItem.
                    CriticalContentItem data = (CriticalContentItem)parent.getAdapter().getItem(position);
                    Intent intent = new Intent(mContext,CriticalInfoActivity.class);
                    //将关键期的所有数据传入
                    intent.putExtra("_critical_info",data);
                    mContext.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Walks the enum in order: each non-matching value hides the icon, and the first value whose
     * description equals the head text shows it with that value's resource and stops. With no
     * match the icon ends GONE, overriding the VISIBLE set in getView.
     */
    private void initIcon(CriticalHead item,ImageView ivCritical) {
        for (CriticalListEnum e : CriticalListEnum.values()) {
            if (TextUtils.equals(item.getTextHead(), e.getDes())){
                ivCritical.setVisibility(View.VISIBLE);
                ivCritical.setBackgroundResource(e.getResource());
                break;
            }else {
                ivCritical.setVisibility(View.GONE);
            }
        }
    }

    static class ViewHolder {
        @BindView(R.id.ll_critical_item) LinearLayout llCriticalItem;//整个头布局
        @BindView(R.id.iv_critical_head) ImageView ivHeadIcon;
        @BindView(R.id.tv_critical_head) TextView tvItemHead;
        @BindView(R.id.nlv_critical_content) NewListView nvlListview;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
