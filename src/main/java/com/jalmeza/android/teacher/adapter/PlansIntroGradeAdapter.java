/*
 * Backs a grade-selection list: it keeps an in-memory list of SelectGrade items and renders each
 * as a row whose background and check mark follow the item's chosen flag. addData appends and
 * addFilterData replaces the contents. Both notify the list so it re-queries getCount and getView.
 * Rows are recycled through a tagged ViewHolder whose views ButterKnife binds once per inflated
 * row.
 */
package com.jalmeza.android.teacher.adapter;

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
import com.jalmeza.android.teacher.bean.SelectGrade;

import java.util.ArrayList;
import java.util.List;

public class PlansIntroGradeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<SelectGrade> selectGrades;

    /**
     * Returns the live list itself, so a caller that toggles choose flags must call
     * notifyDataSetChanged for the rows to redraw.
     */
    public ArrayList<SelectGrade> getSelectGrades() {
        return selectGrades;
    }

    public PlansIntroGradeAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        selectGrades = new ArrayList<SelectGrade>();
    }

    public void addData(List<SelectGrade> selectGrades) {
        if (this.selectGrades != null) {

            if (selectGrades != null && !selectGrades.isEmpty()) {
                this.selectGrades.addAll(selectGrades);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces the current items only when the new list has elements; a null or empty list leaves
     * the old items in place, though the view is still notified.
     */
    public void addFilterData(List<SelectGrade> selectGrades) {
        if (this.selectGrades != null) {
            if (selectGrades != null && !selectGrades.isEmpty()) {
                this.selectGrades.clear();
                this.selectGrades.addAll(selectGrades);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selectGrades.size();
    }

    @Override
    public SelectGrade getItem(int position) {
        // A position at or past the end yields null rather than throwing.
        return selectGrades.size() > position ? selectGrades.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // Recycled rows already carry their holder in the tag set below, so the view lookups
            // run once per inflated row.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater
                    .inflate(R.layout.plans_intro_grade, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }

        SelectGrade grade = selectGrades.get(position);
        holder.tv_select_grade.setText(grade.getGradeName());
        // Both branches set background and visibility, because a recycled row may still show the
        // state of the item it displayed before.
        if(grade.isChoose()){
            holder.tv_select_grade.setBackgroundResource(R.drawable.rounded_corner_fff);

            holder.iv_choosed.setVisibility(View.VISIBLE);
        }else {
            holder.tv_select_grade.setBackgroundResource(R.drawable.rounded_corner_f3f);
            holder.iv_choosed.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_select_grade)
        TextView tv_select_grade;

        @BindView(R.id.iv_choosed)
        ImageView iv_choosed;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
