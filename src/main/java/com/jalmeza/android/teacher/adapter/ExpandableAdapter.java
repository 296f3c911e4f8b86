/*
 * Drives a two-level expandable category menu from a list of group items, each wrapping a category
 * and its child categories. Group rows and child rows both go through one Holder. The Holder shows
 * the category name and, from the category's checked flag, the check icon and the text colour.
 * Groups and children differ only in their layout and in which check icon id the Holder looks up.
 * The list is kept by reference, so a caller changes checked flags on the same objects and then
 * asks for a redraw.
 */
package com.jalmeza.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.discover.Category;
import com.jalmeza.android.teacher.bean.discover.CategoryMenuGroupItem;

import java.util.List;

/**
 * Category menu: groups are the second-floor categories, their children the third-floor ones under
 * them. A checked category shows the check icon and the highlight colour.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setItems is called; getGroupCount treats that as no groups.
     */
    private List<CategoryMenuGroupItem> items;

    public ExpandableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list as is; the caller calls notifyDataSetChanged.
     */
    public void setItems(List<CategoryMenuGroupItem> items) {
        this.items = items;
    }

    public List<CategoryMenuGroupItem> getItems() {
        return items;
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having no children, so it expands to nothing.
        return items.get(groupPosition).getItems() == null ? 0 : items.get(groupPosition).getItems().size();
    }

    @Override
    public CategoryMenuGroupItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Category getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just child positions, so they are unique only within a group; the first
        // child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_item, parent, false);
            // Group rows pass their own check icon id and child rows pass another, so one Holder
            // class serves both layouts.
            holder = new Holder(convertView, R.id.iv_group_check);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(getGroup(groupPosition).getCategory());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            holder = new Holder(convertView, R.id.iv_list_check);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to report clicks on them.
        return true;
    }

    private class Holder {
        TextView title;
        ImageView ivCheck;

        Holder(View view, int checkId) {
            title = (TextView) view.findViewById(R.id.textTitle);
            ivCheck = (ImageView) view.findViewById(checkId);
            // The rows' lesson count and arrow belong to the course list; the menu has neither.
            view.findViewById(R.id.arrow_right_iv).setVisibility(View.GONE);
            view.findViewById(R.id.lesson_count_tv).setVisibility(View.GONE);
        }

        void bind(Category category) {
            title.setText(category.getName());
            // Both branches set visibility and colour, since a recycled row may still show the
            // state of an earlier category.
            if (category.isChecked()) {
                ivCheck.setVisibility(View.VISIBLE);
                title.setTextColor(context.getResources().getColor(R.color.text_52b));
            } else {
                ivCheck.setVisibility(View.GONE);
                title.setTextColor(context.getResources().getColor(R.color.text_444));
            }
        }
    }
}
