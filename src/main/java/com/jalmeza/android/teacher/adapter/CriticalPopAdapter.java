/*
 * Supplies rows for a list of critical-period heads, each row showing the head text and, when one
 * matches, its icon from CriticalListEnum. Heads are only ever appended through addData. Every row
 * binds through a ViewHolder kept in the row's tag, so recycled views skip inflation.
 */
package com.jalmeza.android.teacher.adapter;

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
import com.jalmeza.android.teacher.bean.tools.CriticalHead;
import com.jalmeza.android.teacher.ui.CriticalListEnum;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class CriticalPopAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<CriticalHead> criticalHeads;
    private ImageLoadTool imageLoadTool ;
    public CriticalPopAdapter(Context mContext) {
        this.inflater = LayoutInflater.from(mContext);
        criticalHeads = new ArrayList<>();
        imageLoadTool = new ImageLoadTool();
    }

    /**
     * Null or empty input leaves the list unchanged but still triggers a redraw through
     * notifyDataSetChanged.
     */
    public void addData(List<CriticalHead> data) {
        if (criticalHeads != null && data != null && !data.isEmpty()) {
            criticalHeads.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return criticalHeads.size();
    }

    @Override
    public CriticalHead getItem(int position) {
        // Returns null for positions at or past the end rather than throwing.
        return criticalHeads.size() > position ? criticalHeads.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.critical_pop_content, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Unlike getItem this indexes the list directly, so a position outside it throws.
        final CriticalHead item = criticalHeads.get(position);
        initIcon(item,holder.ivCritical);
        holder.tvCritical.setText(item.getTextHead());

        return view;
    }

    /**
     * Hides the icon for each enum value that does not match and shows the first match's resource.
     * With no match the icon stays GONE, so a recycled row never keeps an older icon visible.
     */
    private void initIcon(CriticalHead item, ImageView ivCritical) {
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
        @BindView(R.id.tv_critical_head) TextView tvCritical;
        @BindView(R.id.icon_critical_head) ImageView ivCritical;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
