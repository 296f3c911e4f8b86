/*
 * Adapts a list of QuestionItem to plans_item rows, each showing the question text and a delete
 * icon that is visible only in edit mode. Data is appended with addData and cleared with
 * clearData. getView recycles rows through a ViewHolder stored in the view's tag.
 */
package com.jalmeza.android.teacher.adapter.plans;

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
import com.jalmeza.android.teacher.bean.plans.QuestionItem;
import com.jalmeza.android.teacher.utils.GLogger;

import java.util.ArrayList;
import java.util.List;

public class AdapterForLinearLayout extends BaseAdapter {


	private LayoutInflater mInflater;
	private Context mContext;

	private List<QuestionItem> questions;
	public AdapterForLinearLayout(Context mContext) {
		this.mContext = mContext;
		mInflater =LayoutInflater.from(mContext);
		questions = new ArrayList<>();
	}
	public void addData(List<QuestionItem> list){
        // Unlike some other adapters here, an empty list still notifies, but a null list does
        // nothing.
        if (questions!=null&&list!=null){
            questions.addAll(list);
            notifyDataSetChanged();
        }
	}

	@Override
	public int getCount() {
		return questions!=null?questions.size():0;
	}

	@Override
	public Object getItem(int position) {

		// Indexes at or past the end return null; getView itself uses get directly and expects a
		// valid position.
		return questions.size() > position ? questions.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView != null) {
			mHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.plans_item, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		}
		final QuestionItem item = questions.get(position);
		mHolder.tvPlanConent.setText(item.getQuestion());
		// The visibility is set on both branches because a recycled row may still show the
		// previous item's state.
		if (item.isEdit()){
			mHolder.iv_plan_del.setVisibility(View.VISIBLE);
		}else {
			mHolder.iv_plan_del.setVisibility(View.GONE);
		}
		// Both click handlers only log the question; they are set again on every bind so they
		// capture the current item, not a recycled one.
		mHolder.tvPlanConent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLogger.eSuper("plan",item.getQuestion());
			}
		});
		mHolder.iv_plan_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLogger.eSuper("plan",item.getQuestion());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.tv_plan_content)
		TextView tvPlanConent;

		@BindView(R.id.iv_plan_del)
		ImageView iv_plan_del;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}


	/**
	 * Clears and redraws only when there are rows, then asks the runtime to collect garbage.
	 */
	public void clearData(){
		if (questions!=null&&questions.size()>0){
			questions.clear();
			notifyDataSetChanged();
			System.gc();
		}
    }
}
