/*
 * Backs a pop-up list for picking one class. addData appends Grade rows and redraws the list.
 * getView colours each row from its Grade's chosen flag. unsetChoose moves that flag to a single
 * class id, so a new choice needs unsetChoose followed by a redraw before it shows.
 */
package com.jalmeza.android.teacher.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.Grade;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级选择列表：one row per class with its name; the chosen class is shown in the highlight colour.
 */
public class GradePopAdapter extends BaseAdapter {

    private Context mContext;
    private List<Grade> gradeList;
    private final LayoutInflater inflater;

    public GradePopAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.gradeList = new ArrayList<>();
        mContext = context;
    }

    public void addData(List<Grade> mData) {
        // Null or empty input adds nothing, but the list is still redrawn. Rows are appended, so
        // passing the same classes twice lists them twice.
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
    public Grade getItem(int position) {
        // A position past the end gives null instead of throwing; a negative position still throws
        // from get.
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
            convertView = inflater.inflate(R.layout.age_item_content, parent, false);
            convertView.setBackgroundResource(R.drawable.normal_pressed_90);
            viewHolder = new ViewHolder(convertView);
            // The row's second label belongs to the age list; a class row has none.
            viewHolder.tv_class_name_gone.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        }
        Grade item = gradeList.get(position);
        // Both branches set the colour because a recycled row keeps the colour of the class it
        // showed before.
        if (item.isChooesed()) {
            viewHolder.tv_class_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_52b));
        } else {
            viewHolder.tv_class_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_444));
        }
        viewHolder.tv_class_name.setText(item.getName());
        return convertView;
    }

    /**
     * The class with grade's id becomes the chosen one and all others are cleared. The list is not
     * redrawn here.
     */
    public void unsetChoose(Grade grade) {
        if (gradeList != null) {
            for (Grade g : gradeList) {
                // TextUtils.equals counts two null ids as equal, and every class with a matching
                // id is marked, so duplicate ids give several chosen rows. grade itself must not
                // be null.
                g.setChooesed(TextUtils.equals(g.getClass_id(), grade.getClass_id()));
            }
        }
    }

    static class ViewHolder {
        TextView tv_class_name;
        TextView tv_class_name_gone;

        public ViewHolder(View view) {
            tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
            tv_class_name_gone = (TextView) view.findViewById(R.id.tv_class_name_gone);
        }
    }
}
