/*
 * Backs a popup list of age brackets with a check icon. The chosen row gets a highlight colour and
 * a visible check mark, and the current bracket shows an extra label. Every value except the "all"
 * entry gets an age-unit suffix. addData appends rows, and unsetChoose moves the chosen flag to
 * one bracket. getView redraws each row purely from the flags stored on its AgeBracket.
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

public class AgePopAdapterPlus extends BaseAdapter {

    private Context mContext;
    private List<AgeBracket> gradeList;
    private final LayoutInflater inflater;
    /**
     * True gives new rows the normal_pressed_90 background; false, the default of the one-argument
     * constructor, leaves the layout's own background.
     */
    private boolean fix;

    public AgePopAdapterPlus(Context context, boolean fix) {
        this.fix = fix;
        inflater = LayoutInflater.from(context);
        this.gradeList = new ArrayList<>();
        mContext = context;
    }

    public AgePopAdapterPlus(Context context) {
        inflater = LayoutInflater.from(context);
        this.gradeList = new ArrayList<>();
        mContext = context;
    }

    public void addData(List<AgeBracket> mData) {
        // Null or empty input adds nothing but still triggers a redraw.
        if (gradeList != null && mData != null && !mData.isEmpty()) {
            gradeList.addAll(mData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gradeList.size();
    }

    @Override
    public AgeBracket getItem(int position) {
        // Returns null for positions at or past the end instead of throwing.
        return gradeList.size() > position ? gradeList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.age_item_content_plus, parent, false);
            // Applied only at inflate time; recycled rows keep the background, which is stable
            // because fix never changes after construction.
            if(fix){
                convertView.setBackgroundResource(R.drawable.normal_pressed_90);
            }
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        AgeBracket item = gradeList.get(position);
        // Colour and check icon are set in both branches so recycled rows do not keep the previous
        // item's state.
        if (item.isChooesed()) {
            viewHolder.tv_class_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_52b));
            viewHolder.iv_group_check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_class_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_444));
            viewHolder.iv_group_check.setVisibility(View.GONE);
        }
        if (item.isCurrent()) {
            viewHolder.tv_class_name_gone.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space, so rows stay aligned whether or not they are
            // current.
            viewHolder.tv_class_name_gone.setVisibility(View.INVISIBLE);
        }
        // Example: value "4" shows as "4" followed by the age_unit string, while the localized
        // "all" value shows as is.
        if (TextUtils.equals(item.getValue(), mContext.getString(R.string.all))) {
            viewHolder.tv_class_name.setText(item.getValue());
        } else {
            viewHolder.tv_class_name.setText(item.getValue() + mContext.getString(R.string.age_unit));
        }

        return convertView;
    }

    /**
     * Sets chosen on every bracket with the same term code as grade and clears the rest, leaving
     * one selection. The list is not notified here, so callers see the change only after the next
     * refresh.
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

    static
    class ViewHolder {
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
}
