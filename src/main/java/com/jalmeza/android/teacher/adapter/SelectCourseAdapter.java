/*
 * Feeds a two-level expandable list of course categories, where each group and each child is a
 * CategoryBean and children come from the group's getChildren list. Group and child rows both show
 * the name, a check icon and a title tint that follow isChecked, plus a lesson-plan count with an
 * arrow. Items are swapped in wholesale through setItems. Views are cached in small holder objects
 * stored in each row's tag.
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
import com.jalmeza.android.teacher.bean.observer.CategoryBean;

import java.util.List;

public class SelectCourseAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CategoryBean> categoryBeans;

	/**
	 * Stores the list without notifying; the caller must call notifyDataSetChanged, or set the
	 * adapter again, for the list to redraw.
	 */
	public void setItems(List<CategoryBean> categoryBeans){
		this.categoryBeans = categoryBeans;
	}
	
	public List<CategoryBean> getItems() {
		return categoryBeans;
	}

	public SelectCourseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// A null list reports zero groups, so the list can be shown before setItems is called.
		return categoryBeans == null ? 0 : categoryBeans.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose children list is null counts as having no children.
		return categoryBeans.get(groupPosition).getChildren() == null ? 0 : categoryBeans
				.get(groupPosition).getChildren().size();
	}

	@Override
	public CategoryBean getGroup(int groupPosition) {
		return categoryBeans.get(groupPosition);
	}

	@Override
	public CategoryBean getChild(int groupPosition, int childPosition) {
		return categoryBeans.get(groupPosition).getChildren()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		final CategoryBean item = getGroup(groupPosition);
		// Only a fresh row performs the findViewById lookups; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.group_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.textTitle);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_group_check);
			holder.arrowIv = (ImageView) convertView.findViewById(R.id.arrow_right_iv);
			holder.countTv = (TextView) convertView.findViewById(R.id.lesson_count_tv);
			convertView.setTag(holder);
		} else {

			holder = (GroupHolder) convertView.getTag();
		}
		holder.title.setText(item.getName());

		// The count and arrow appear only for groups that carry a lesson plan. Otherwise they are
		// made INVISIBLE, so they keep their space and the title does not shift.
		if (item.getLesson_plan() != null) {
			holder.countTv.setVisibility(View.VISIBLE);
			holder.arrowIv.setVisibility(View.VISIBLE);
			holder.countTv.setText(""+item.getLesson_plan_total()+"");
		} else {
			holder.countTv.setVisibility(View.INVISIBLE);
			holder.arrowIv.setVisibility(View.INVISIBLE);
		}

		// Checked rows show the check icon and use text_52b. Others hide the icon entirely with
		// GONE and use text_444. Both branches run so recycled rows lose stale state.
		if (item.isChecked()) {
			holder.ivCheck.setVisibility(View.VISIBLE);
			holder.title.setTextColor(context.getResources().getColor(
					R.color.text_52b));
		} else {
			holder.ivCheck.setVisibility(View.GONE);
			holder.title.setTextColor(context.getResources().getColor(
					R.color.text_444));
		}
		return convertView;
	}

	private static class GroupHolder {
		TextView title;
		ImageView ivCheck,arrowIv;
		TextView countTv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		final CategoryBean item = getChild(groupPosition, childPosition);
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = inflater.inflate(R.layout.list_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.textTitle);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_list_check);

			holder.arrowIv = (ImageView) convertView.findViewById(R.id.arrow_right_iv);
			holder.countTv = (TextView) convertView.findViewById(R.id.lesson_count_tv);

			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// Unlike groups, every child row shows the count and arrow regardless of lesson plan data.
		holder.countTv.setVisibility(View.VISIBLE);
		holder.arrowIv.setVisibility(View.VISIBLE);
		// Concatenating with empty strings turns the total into a String before it reaches
		// setText.
		holder.countTv.setText(""+item.getLesson_plan_total()+"");

		holder.title.setText(item.getName());
		if (item.isChecked()) {
			holder.ivCheck.setVisibility(View.VISIBLE);
			holder.title.setTextColor(context.getResources().getColor(
					R.color.text_52b));
		} else {
			holder.ivCheck.setVisibility(View.GONE);
			holder.title.setTextColor(context.getResources().getColor(
					R.color.text_444));
		}
		return convertView;
	}

	private static class ChildHolder {
		TextView title;
		ImageView ivCheck,arrowIv;
		TextView countTv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
