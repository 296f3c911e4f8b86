/*
 * Builds the pages of a cover-flow pager from a list of SuggestItem objects, inflating one card
 * per position. instantiateItem inflates a card, fills it through initContentView (title, tag
 * chips from loadTagsItem, and either an image layout or a text-only layout), then wires its click
 * handlers. Each handler tags the clicked view with the card's SuggestItem and passes it, with one
 * HOME_* code, to the single OnItemActionListener. Clicks do nothing until a listener is
 * registered through setOnItemActionListener. The image size is computed once in the constructor
 * and shared by every page.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.status.LessonPlan;
import com.jalmeza.android.teacher.bean.status.SuggestItem;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.coverflow.AbstractCoverFlowAdapter;
import com.jalmeza.android.teacher.widget.input.UIHelper;

import java.util.ArrayList;

public class HomePagerAdapter extends AbstractCoverFlowAdapter<SuggestItem> {
	/**
	 * These codes arrive as the result argument of OnItemAction, so one listener can tell which
	 * control on a card was tapped.
	 */
	public static final int HOME_CLOSE=1001;//关闭
	public static final int HOME_ADD=1002;//添加
	public static final int HOME_ITEM=1003;//点击
	public static final int HOME_SCHEDULE=1004;//点击日程
	
	private Context mContext;
	private ArrayList<SuggestItem> suggestItems;
	private LayoutInflater inflater;
	private OnItemActionListener onItemActionListener;
	/**
	 * One instance, built in the constructor, is set on the image of every card, so every page's
	 * image gets the same size and margins.
	 */
	private LinearLayout.LayoutParams params;
	public ArrayList<SuggestItem> getSuggestItems() {
		return suggestItems;
	}

	/**
	 * This only reassigns the field that instantiateItem reads from; nothing here tells the pager
	 * that the data changed.
	 */
	public void setSuggestItems(ArrayList<SuggestItem> suggestItems) {
		this.suggestItems = suggestItems;
	}

	public HomePagerAdapter(Context context, ArrayList<SuggestItem> items) {
		super(context, items);
		this.suggestItems=items;
		mContext=context;
		inflater=LayoutInflater.from(mContext);
		// The image width is the screen width minus 44dp on each side; for example, a 1080px
		// screen at 3x density gives 1080 - 132*2 = 816px.
		int width=UIHelper.getScreenPixWidth(context)-UIHelper.dipToPx(context, 44)*2;
		// Integer division sets the height; for the 816px example, 816*9/16 = 459px.
		params=new LinearLayout.LayoutParams(width,(width*9)/16);//图片按16：9进行显示
		params.setMargins(UIHelper.dipToPx(context, 10), UIHelper.dipToPx(context, 12), UIHelper.dipToPx(context, 10), 0);
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// The card is inflated without a parent and is attached only through container.addView
		// below.
		final LinearLayout convertView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.student_home_viewpager_item, null);
		// get throws for a position outside the list. A null item leaves the card unfilled and not
		// added to the container, but it still gets the click handler and is returned.
		final SuggestItem suggestItem = suggestItems.get(position);
		if (suggestItem != null) {
			convertView.setFocusable(false);
			initContentView(convertView, suggestItem);
			container.addView(convertView);
		}
		View item=convertView.findViewById(R.id.ll_home_item);
		// The tag is set at click time, so the listener reads the tapped SuggestItem from
		// v.getTag().
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemActionListener!=null){
					v.setTag(suggestItem);
					onItemActionListener.OnItemAction(v, convertView, HOME_ITEM);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * This requires a non-null lesson plan, because getTitle and getProcess_photo are called on it
	 * without a check.
	 */
	private void initContentView(final LinearLayout convertView,final SuggestItem suggestItem) {
		TextView homeTitle=(TextView) convertView.findViewById(R.id.tv_home_title);
		TextView homeContent=(TextView) convertView.findViewById(R.id.tv_home_content);
		ImageView iv_home_icon=(ImageView) convertView.findViewById(R.id.iv_home_icon);
		FilterFlowLayout ffl_plan_tags=(FilterFlowLayout) convertView.findViewById(R.id.ffl_plan_tags);
		LessonPlan lessonPlan=suggestItem.getLesson_plan();
		//titile
		homeTitle.setText(lessonPlan.getTitle());
		//tags
		loadTagsItem(ffl_plan_tags,suggestItem);
		//Image and content
		if(TextUtils.isEmpty(lessonPlan.getProcess_photo())){
			homeContent.setLines(5);
			homeContent.setEllipsize(TextUtils.TruncateAt.END);
			homeContent.setText(lessonPlan.getTarget());
			iv_home_icon.setVisibility(View.GONE);
		}else{
			iv_home_icon.setVisibility(View.VISIBLE);
			iv_home_icon.setLayoutParams(params);
			ImageLoadTool.getInstance().loadStudentHomeItem(iv_home_icon, lessonPlan.getProcess_photo());
			homeContent.setLines(2);
			homeContent.setEllipsize(TextUtils.TruncateAt.END);
			homeContent.setText(lessonPlan.getTarget());
		}
		//close
		LinearLayout ll_home_suggest_close=(LinearLayout) convertView.findViewById(R.id.ll_home_suggest_close);
		// The close, add and schedule controls follow the same pattern as the card body, differing
		// only in the code sent (HOME_CLOSE, HOME_ADD, HOME_SCHEDULE).
		ll_home_suggest_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//close
				if(onItemActionListener!=null){
					v.setTag(suggestItem);
					onItemActionListener.OnItemAction(v, convertView, HOME_CLOSE);
				}
			}
		});
		//add
		LinearLayout ll_home_add=(LinearLayout) convertView.findViewById(R.id.ll_home_add);
		ll_home_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemActionListener!=null){
					v.setTag(suggestItem);
					onItemActionListener.OnItemAction(v, convertView, HOME_ADD);
				}
			}
		});
		//schedule 日程安排
		LinearLayout ll_home_schedule=(LinearLayout) convertView.findViewById(R.id.ll_home_schedule);
		ll_home_schedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemActionListener!=null){
					v.setTag(suggestItem);
					onItemActionListener.OnItemAction(v, convertView, HOME_SCHEDULE);
				}
			}
		});
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal is left entirely to the superclass.
		super.destroyItem(container, position, object);
	}
	
	private void loadTagsItem(FilterFlowLayout ffl_plan_tags,SuggestItem item){
		// The layout is cleared first, so running this again on the same layout does not duplicate
		// chips.
		ffl_plan_tags.removeAllViews();
		//tags：age(age range)、is_optional(optional or not; flag is_interest  follows this view)
		String age="";
		String is_optional="";
		LessonPlan lessonPlan=item.getLesson_plan();
		// A null lesson plan leaves both strings empty, so only the interest chip can appear.
		if(lessonPlan!=null){
			age=lessonPlan.getScope();
			is_optional=lessonPlan.getIs_optional();
		}
		// The age chip shows the scope text exactly as received.
		if(!TextUtils.isEmpty(age)){
			TextView agetv=(TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
			agetv.setText(age);
			ffl_plan_tags.addView(agetv);
		}
		
		//默认0，表示必修课程；1表示选修课程;-1或为空表示不添加
		if(!TextUtils.isEmpty(is_optional) && !TextUtils.equals("-1", is_optional)){
			TextView tagtv=(TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
			if(TextUtils.equals("0",is_optional)){
				tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
			}else{
				tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
			}
			ffl_plan_tags.addView(tagtv);
		}
		
		//flag is_interest
		if(item.getIs_interest() == 1){
			TextView tagtv=(TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
			tagtv.setText(mContext.getString(R.string.interested));
			tagtv.setTextColor(mContext.getResources().getColor(R.color.color_FFB));
			ffl_plan_tags.addView(tagtv);
		}
	}

	public void setOnItemActionListener(
			OnItemActionListener onItemActionListener) {
		this.onItemActionListener = onItemActionListener;
	}



	/**
	 * view is the tapped control carrying the SuggestItem tag, linearLayout is the whole card, and
	 * result is one of the HOME_* codes.
	 */
	public interface OnItemActionListener {
		void OnItemAction(View view, LinearLayout linearLayout,int result);
	}
}
