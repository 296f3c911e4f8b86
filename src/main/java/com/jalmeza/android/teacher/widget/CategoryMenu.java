/*
 * A category menu that builds a two-level expandable list from a flat list of categories and
 * forwards each tap to OnCategoryClickListener. onFinishInflate looks up the header bar and list
 * inside this layout, adds a "view all" header row and installs click handlers. binData picks
 * floor-2 categories whose parent is the given category as groups, and floor-3 categories under
 * each group as children, all matching its theory_id. Every tap builds a PassData, then calls
 * onSelectBackData followed by onDismissing, and only while a listener is set.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.ExpandableAdapter;
import com.jalmeza.android.teacher.bean.discover.Category;
import com.jalmeza.android.teacher.bean.discover.CategoryList;
import com.jalmeza.android.teacher.bean.discover.CategoryMenuGroupItem;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.utils.GLogger;

import java.util.ArrayList;
import java.util.List;

public class CategoryMenu extends LinearLayout {
	private Context                 context;

	private OnCategoryClickListener categoryClickListener;

	private LayoutInflater          inflater;
	// 子分类
	private CategoryList            categoryList;

	private List<Category>          categorys;

	private ViewGroup               headGroup;

	private ExpandableListView      expandableListView;

	private TextView                title;

	private ImageView               iv_head_right_one;

	private ExpandableAdapter       adapter;
	//2级
	private final int               floorTwo  = 2;
	//3级
	private final int               floorThree = 3;

	/**
	 * Id and theory id of the category last passed to binData; they select which entries become
	 * groups and children.
	 */
	private int                     category_id;

	private int                     theory_id;
	private TextView                text_Head_Title;

	/** 可以收起分类列表的头部布局 */
	private LinearLayout            llHeadTitle;

	private LinearLayout            ll_category_head;

	public CategoryMenu(Context context) {
		super(context);
		init(context);
	}

	public CategoryMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CategoryMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	/**
	 * All three constructors route here; views are looked up later, in onFinishInflate.
	 */
	private void init(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout must contain category_bar and el_category, otherwise these lookups
		// return null and the next calls fail.
		headGroup = (ViewGroup) findViewById(R.id.category_bar);
		title = (TextView) headGroup.findViewById(R.id.tv_head_middle);
		title.setVisibility(View.VISIBLE);
		title.setText(context.getString(R.string.category));
		iv_head_right_one = (ImageView) headGroup.findViewById(R.id.iv_head_right_one);
		iv_head_right_one.setBackgroundResource(R.drawable.icon_category_search);
		iv_head_right_one.setVisibility(View.VISIBLE);
		iv_head_right_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(null != categoryClickListener) {
					PassData passData = new PassData();
					// The "_type_search" type marks this PassData as a search request rather than
					// a category pick.
					passData.setType("_type_search");
					categoryClickListener.onSelectBackData(passData);
					categoryClickListener.onDismissing();
				}
			}
		});

		expandableListView = (ExpandableListView) findViewById(R.id.el_category);
		// A null indicator removes the default expand arrow from group rows.
		expandableListView.setGroupIndicator(null);
		adapter = new ExpandableAdapter(context);
		expandableListView.setAdapter(adapter);

		// Inflated without a parent and added as the list's first row, ahead of every group.
		llHeadTitle = (LinearLayout) inflater.inflate(R.layout.category_menu_head, null);
		text_Head_Title = (TextView) llHeadTitle.findViewById(R.id.text_Head_Title);

		ll_category_head = (LinearLayout) llHeadTitle.findViewById(R.id.ll_category_head);
		ll_category_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(null != categoryClickListener) {
					PassData passData = new PassData();
					// A PassData with nothing set stands for the whole current category, matching
					// the header text.
					categoryClickListener.onSelectBackData(passData);
					categoryClickListener.onDismissing();
				}
			}
		});

		expandableListView.addHeaderView(llHeadTitle);

		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				CategoryMenuGroupItem category = (CategoryMenuGroupItem) parent.getExpandableListAdapter().getGroup(groupPosition);
				GLogger.eSuper("groupPosition==" + groupPosition);
				if(null != categoryClickListener) {
					PassData passData = new PassData();
					passData.setCategoryMenuGroupItem(category);
					categoryClickListener.onSelectBackData(passData);
					categoryClickListener.onDismissing();
				}

				// Returning true consumes the tap, so groups don't collapse; they stay open as
				// binData left them.
				return true;
			}
		});

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Category category = (Category) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				GLogger.eSuper("groupPosition==" + groupPosition + "==childPosition==" + childPosition);

				if(null != categoryClickListener) {
					PassData passData = new PassData();
					passData.setCategory(category);
					categoryClickListener.onSelectBackData(passData);
					categoryClickListener.onDismissing();
				}
				return true;
			}

		});
	}

	public void binData(Category category, CategoryList list) {

		if(null != category) {
			// The header text names the category even when the list turns out to be unusable
			// below.
			text_Head_Title.setText("查看\"" + category.getName() + "\"全部教案");

			if(null != list && null != list.getResult() && null != list.getResult().getCategory()) {

				theory_id = category.getTheory_id();
				category_id = category.getCategory_id();
				categoryList = list;

				List<CategoryMenuGroupItem> datas = new ArrayList<CategoryMenuGroupItem>();

				List<Category> categories = list.getResult().getCategory();

				// Nested scan over the flat list: with theory_id 1 and category_id 5, an entry of
				// floor 2, parent 5 and id 12 becomes a group, and each floor-3 entry with parent
				// 12 becomes its child. Groups keep the list's order, and a group with no children
				// is still added.
				for(Category c : categories) {
					if(c.getTheory_id() == theory_id && c.getFloor() == floorTwo && c.getParent() == category_id) {
						CategoryMenuGroupItem parent = new CategoryMenuGroupItem();
						parent.setCategory(c);

						for(Category ca : categories) {
							if(ca.getTheory_id() == theory_id && ca.getFloor() == floorThree && ca.getParent() == c.getCategory_id()) {
								parent.getItems().add(ca);
							}
						}
						datas.add(parent);
					}
				}

				adapter.setItems(datas);
				adapter.notifyDataSetChanged();
				// With the groups collapsed, the list count is the header plus one row per group,
				// so subtracting 1 leaves the group count; e.g. 4 rows give groups 0 to 2 to
				// expand.
				int groupCount = expandableListView.getCount() - 1;
				for(int i = 0; i < groupCount; i++) {
					expandableListView.expandGroup(i);
				}

			}
		}
	}

	/**
	 * Same grouping from a plain list; it leaves the header text unchanged, skips expanding
	 * groups, and does nothing for an empty list.
	 */
	public void binData(Category category, List<Category> categoryList) {
		if(null != category && null != categoryList && !categoryList.isEmpty()) {

			theory_id = category.getTheory_id();
			category_id = category.getCategory_id();
			categorys = categoryList;

			List<CategoryMenuGroupItem> datas = new ArrayList<CategoryMenuGroupItem>();

			for(Category c : categorys) {
				if(c.getTheory_id() == theory_id && c.getFloor() == floorTwo && c.getParent() == category_id) {
					CategoryMenuGroupItem parent = new CategoryMenuGroupItem();
					parent.setCategory(c);

					for(Category ca : categorys) {
						if(ca.getTheory_id() == theory_id && ca.getFloor() == floorThree && ca.getParent() == c.getCategory_id()) {
							parent.getItems().add(ca);
						}
					}
					datas.add(parent);
				}
			}

			adapter.setItems(datas);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each tap calls onSelectBackData first and onDismissing second.
	 */
	public interface OnCategoryClickListener {
		public void onSelectBackData(PassData data);

		public void onDismissing();
	}

	public void setOnCategoryClickListener(OnCategoryClickListener categoryClickListener) {
		this.categoryClickListener = categoryClickListener;
	}
}
