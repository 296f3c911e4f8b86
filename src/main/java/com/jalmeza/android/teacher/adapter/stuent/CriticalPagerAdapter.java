/*
 * Supplies pages for a cover-flow pager, one page per critical-period entry. Each page shows the
 * entry's name, age bracket, expression and proposal. The page header background and two text
 * colours follow whichever CriticalStudentEnum constant has a description equal to the entry's
 * category name. The item list is handed to the base class and also kept here for lookups by
 * position.
 */
package com.jalmeza.android.teacher.adapter.stuent;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.student.CriticalList;
import com.jalmeza.android.teacher.ui.student.CriticalStudentEnum;
import com.jalmeza.android.teacher.widget.coverflow.AbstractCoverFlowAdapter;

import java.util.ArrayList;

public class CriticalPagerAdapter extends AbstractCoverFlowAdapter<CriticalList.Critical> {

    /**
     * The same list passed to the base class, so both see the same items.
     */
    private ArrayList<CriticalList.Critical> criticals;
    private Context mContext;

    public CriticalPagerAdapter(Context context, ArrayList<CriticalList.Critical> items) {
        super(context, items);
        mContext = context;
        criticals = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is inflated without a parent and added to the container only after its content
        // is filled.
        final View convertView = LayoutInflater.from(context).inflate(R.layout.critical_pager_item, null);
        CriticalList.Critical critical = criticals.get(position);
        // A null entry still returns its inflated view, but that view is never added to the
        // container and stays empty.
        if (critical != null) {
            convertView.setFocusable(false);
            initContentView(convertView, critical);
            container.addView(convertView);
        }
        return convertView;
    }

    private void initContentView(View convertView, CriticalList.Critical critical) {
        LinearLayout ll_critical_head = (LinearLayout) convertView.findViewById(R.id.ll_critical_head);
        CriticalStudentEnum[] values = CriticalStudentEnum.values();
        // Every non-matching constant sets the default header, and the first match overrides it
        // and stops the loop. If the category matches the third constant, the first two passes set
        // the default and the third sets that constant's background and colours. With no match the
        // default header stays and the text colours are left as inflated.
        for (CriticalStudentEnum ms : values) {
            if (!TextUtils.equals(critical.getCategory_name(), ms.getDes())) {
                ll_critical_head.setBackgroundResource(R.drawable.critical_head_52b);
            } else {
                ll_critical_head.setBackgroundResource(ms.getResource());
                TextView tv_enter_critical = (TextView) convertView.findViewById(R.id.tv_enter_critical);
                tv_enter_critical.setTextColor(ContextCompat.getColor(context, ms.getColor()));
                TextView tv_critical_suggest = (TextView) convertView.findViewById(R.id.tv_critical_suggest);
                tv_critical_suggest.setTextColor(ContextCompat.getColor(context, ms.getColor()));
                break;
            }
        }
        TextView tv_critical_title = (TextView) convertView.findViewById(R.id.tv_critical_title);
        tv_critical_title.setText(critical.getName());
        TextView tv_critical_age = (TextView) convertView.findViewById(R.id.tv_critical_age);
        // The age bracket is wrapped in parentheses, so "3-4" shows as "(3-4)".
        tv_critical_age.setText("(" + critical.getAge_bracket() + ")");
        TextView tv_enter_content = (TextView) convertView.findViewById(R.id.tv_enter_content);
        tv_enter_content.setText(critical.getEntered_expression());
        TextView tv_suggest_content = (TextView) convertView.findViewById(R.id.tv_suggest_content);
        tv_suggest_content.setText(critical.getProposal());
    }
}
