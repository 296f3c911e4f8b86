/*
 * Supplies rows for a list of age brackets: each row shows the bracket's value, turns it a
 * highlight color with a check mark when it is chosen, and shows a second label when it is
 * current. Data only grows through addData, which appends and refreshes. getView recycles row
 * views by keeping the bound ViewHolder in the view's tag. unsetChoose rewrites the chosen flags
 * in place without refreshing, so the caller has to trigger a redraw afterwards.
 */
package com.jalmeza.android.teacher.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.jalmeza.android.teacher.bean.chart.AgeBracket;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: com.jalmeza.android.teacher.adapter.TwoPopAdapter<br>
 */
public class TwoPopAdapter extends BaseAdapter {

    private List<AgeBracket> gradeList;
    private final LayoutInflater inflater;
    private Context mContext;
    /**
     * When true, freshly inflated rows get the normal_pressed_90 background; the one-argument
     * constructor leaves it false.
     */
    private boolean fix;

    public TwoPopAdapter(Context context, boolean fix) {
        this.fix = fix;
        inflater = LayoutInflater.from(context);
        gradeList = new ArrayList<AgeBracket>();
        mContext = context;
    }

    public TwoPopAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        gradeList = new ArrayList<AgeBracket>();
        mContext = context;
    }

    /**
     * Items are appended, never replaced; null or empty input still triggers a refresh.
     */
    public void addData(List<AgeBracket> data) {
        if (gradeList != null && data != null && !data.isEmpty()) {
            gradeList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return gradeList.size();
    }

    /**
     * Returns null for positions at or past the end, e.g. position 3 with 3 items; a negative
     * position still throws.
     */
    public AgeBracket getItem(int position) {
        return (gradeList.size() > position) ? gradeList.get(position)
                : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.age_item_content_plus,
                    parent, false);
            // The background is set only at inflation, so recycled rows keep it without resetting.
            if (fix) {
                convertView
                        .setBackgroundResource(R.drawable.normal_pressed_90);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Unlike getItem, this indexes the list directly and relies on the framework passing
        // positions below getCount.
        AgeBracket item = gradeList.get(position);
        // Both branches set color and visibility so a recycled row never keeps the previous item's
        // highlight or check mark.
        if (item.isChooesed()) {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_52b));
            holder.iv_group_check.setVisibility(View.VISIBLE);
        } else {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_444));
            holder.iv_group_check.setVisibility(View.GONE);
        }
        if (item.isCurrent()) {
            holder.tv_class_name_gone.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space in the layout, so rows line up whether or not the
            // item is current.
            holder.tv_class_name_gone.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals(item.getValue(), mContext.getString(R.string.all))) {
            holder.tv_class_name.setText(item.getValue());
        } else {
            holder.tv_class_name.setText(item.getValue());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_class_name)
        TextView tv_class_name;
        @BindView(R.id.tv_class_name_gone)
        TextView tv_class_name_gone;
        @BindView(R.id.iv_group_check)
        ImageView iv_group_check;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Marks as chosen every item whose term code matches the given bracket by ==, and clears the
     * flag on all others; with an empty list nothing changes. The list is not refreshed here.
     */
    public void unsetChoose(AgeBracket grade) {
        if (gradeList != null) {
            for (AgeBracket g : gradeList) {
                if (g.getTerm_code() == grade.getTerm_code()) {
                    g.setChooesed(true);
                } else {
                    g.setChooesed(false);
                }
            }
        }
    }
}
