/*
 * Shows observation items, each as a numbered title with an optional badge image above a group of
 * radio buttons for its options. getView reuses rows through ViewHolder and builds the title with
 * getTitleWithIcon. That method appends a placeholder word and covers it with a scaled image
 * through setDrawableSpannable. getView then rebuilds the option buttons, checking those whose
 * flag equals selected. Items only grow through addData and empty through clear, and both refresh
 * the list.
 */
package com.jalmeza.android.teacher.adapter.tasklist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.category.CategoryObservationItem;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

public class PlanObserverAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CategoryObservationItem> categoryItems;
	private final LayoutInflater inflater;
	/**
	 * Value of an option's selected flag that starts its radio button checked; any other value
	 * leaves it unchecked.
	 */
	public static final int selected = 1;

	public PlanObserverAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		mContext = context;
		categoryItems = new ArrayList<>();
	}

	public void addData(List<CategoryObservationItem> categoryItem) {

		if (categoryItems != null && categoryItem != null && !categoryItem.isEmpty()) {
			categoryItems.addAll(categoryItem);
		}

		notifyDataSetChanged();
	}

	public void clear() {
		if (null != categoryItems) {
			categoryItems.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categoryItems.size();
	}

	@Override
	public CategoryObservationItem getItem(int position) {
		// Returns null for a position past the end instead of throwing; a negative position still
		// throws.
		return categoryItems.size() > position ? categoryItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(R.layout.plan_detail_group, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		CategoryObservationItem item = categoryItems.get(position);

		// Numbering is one-based: position 0 with observation "Sits still" yields "1.Sits still".
		String title = (position + 1) + "." + item.getObservation();

		Spannable span = getTitleWithIcon(mContext, title,item.getIs_standard());

		holder.tv_detail_observer.setText(span, TextView.BufferType.SPANNABLE);

		// A reused row still holds the earlier item's radio buttons, so they go first. New ones
		// are added only when the item has options.
		holder.rg_detail_items.removeAllViews();
		if (item.getOptions() != null && item.getOptions().size() > 0) {

			for (CategoryObservationItem.OptionsBean bean : item.getOptions()) {
				// Each option gets its own inflated view. The RadioButton is looked up inside it,
				// but the whole inflated view is what gets added to the group.
				View rbView = inflater.inflate(R.layout.plan_detail_item, null);

				RadioButton rb = (RadioButton) rbView.findViewById(R.id.rb_detail_item);

				if (bean.getSelected() == selected) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}

				rb.setText(bean.getItem());

				holder.rg_detail_items.addView(rbView);
			}
		}

		return convertView;
	}


	static class ViewHolder {

		@BindView(R.id.tv_detail_observer)
		TextView tv_detail_observer;
		@BindView(R.id.rg_detail_items)
		RadioGroup rg_detail_items;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * 获取图文混排对象
	 */
	public Spannable getTitleWithIcon(Context context, String title,int is_standard) {

		Spannable spannable = Spannable.Factory.getInstance().newSpannable(title);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannable);


		// is_standard 1 picks the 34x16 dp standard badge, 0 picks the 46x16 dp unstandard badge,
		// and any other value leaves the title without a badge. Example: "1.Sits still" has 12
		// chars, the space makes 13 and "[standard]" makes 23, so the image covers 13 to 23 and is
		// drawn in place of the placeholder text.
		if(is_standard == 1){
			//设置空格
			spannableStringBuilder.append(" ");
			String standardPlaceholder = "[standard]";
			spannableStringBuilder.append(standardPlaceholder);

			// Sizes are converted from dp, so the badge keeps the same physical size on screens of
			// different density.
			int squarewidth = DensityUtils.convertDpToPixel(context, 34);
			int squareheight = DensityUtils.convertDpToPixel(context, 16);

			spannableStringBuilder = setDrawableSpannable(context, spannableStringBuilder, squarewidth, squareheight, spannableStringBuilder.length() - standardPlaceholder.length(), spannableStringBuilder.length(), R.drawable.icon_grade_details_standard);
		}else if(is_standard == 0){
			spannableStringBuilder.append(" ");
			String unstandardPlaceholder = "[unstandard]";
			spannableStringBuilder.append(unstandardPlaceholder);

			int squarewidth = DensityUtils.convertDpToPixel(context, 46);
			int squareheight = DensityUtils.convertDpToPixel(context, 16);

			spannableStringBuilder = setDrawableSpannable(context, spannableStringBuilder, squarewidth, squareheight, spannableStringBuilder.length() - unstandardPlaceholder.length(), spannableStringBuilder.length(), R.drawable.icon_grade_details_unstandard);
		}

		return spannableStringBuilder;
	}



	/**
	 * 设置标签
	 */
	private SpannableStringBuilder setDrawableSpannable(Context context, SpannableStringBuilder spannableStringBuilder, int squarewidth, int squareheight, int start, int end, int resId) {
		// The cast assumes the resource is a bitmap image; any other drawable type throws
		// ClassCastException here.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(resId);

		// Scaled to exactly the given pixel box with filtering on; the source's aspect ratio is
		// not kept.
		Bitmap bitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), squarewidth, squareheight, true);

		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the image span.
		// The builder passed in is changed in place and then returned.
		spannableStringBuilder.setSpan(new VerticalImageSpan(context, bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableStringBuilder;
	}
}
