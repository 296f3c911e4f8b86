/*
 * Shows plan cards as list rows and decides what a tap on each part of a row does. All data sits
 * in one list: addData appends to it, removeItem and clearData shrink it, and each of them
 * refreshes the list. getView binds a card to a new or recycled row, filling the head image, name
 * and title, then the tag chips through loadTagsItem and the observation counter through
 * loadObserver. deletePattern only animates a row's height down to nothing and hides it, so
 * removing the card from the data is left to the caller.
 */
package com.jalmeza.android.teacher.adapter.tasklist;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.ui.student.StudentHomeActivity;
import com.jalmeza.android.teacher.ui.tasklist.MongDetailActivity;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists plan cards for RecommandTaskActivity and MongListFragment. Delete and add taps go to
 * OnItemActionListener, while taps on the card or the head open detail or student pages directly.
 */
public class MongListAdapter extends BaseAdapter {
    private List<PlanCard> planCards;
    private final LayoutInflater inflater;
    /**
     * Typed as Activity rather than Context because the card tap calls startActivityForResult on
     * it.
     */
    private Activity mContext;

    public static final int MONG_DEL = 1001;// 删除mong图
    public static final int MONG_ADD = 1002;// 添加mong图
    public static final int MONG_SURE_SHOW = 1003;// 确认观察
    public static final int MONG_TO_DETAIL = 1004;// 跳详情

    public void setItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * May stay null; each delete or add tap checks it first and does nothing while it is unset.
     */
    private OnItemActionListener itemActionListener;

    public interface OnItemActionListener {
        /**
         * @param action  MONG_DEL 删除 MONG_ADD 添加mong图
         */
        void OnItemAction(View view, PlanCard planCard, int action);
    }

    public MongListAdapter(Activity activity) {
        this.mContext = activity;
        this.inflater = LayoutInflater.from(mContext);
        planCards = new ArrayList<PlanCard>();
    }

    /**
     * Appends rather than replaces. Null or empty input adds nothing, but the list is still
     * refreshed.
     */
    public void addData(List<PlanCard> datas) {
        if (datas != null && !datas.isEmpty()) {
            planCards.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every entry whose teach_plan_id equals the given card's, so duplicates all go. The
     * i-- after remove steps back, so the element that slid into slot i is checked next; without
     * it, ids A, A would leave the second A in place. TextUtils.equals treats two null ids as
     * equal, and a null planCard throws.
     */
    public void removeItem(PlanCard planCard) {
        for (int i = 0; i < planCards.size(); i++) {
            if (TextUtils.equals(planCards.get(i).getTeach_plan_id(), planCard.getTeach_plan_id())) {
                planCards.remove(i--);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获得Adapter中的数据
     */
    public List<PlanCard> getPlanCards(){
        // Returns the adapter's own list, so a caller's changes show up in the adapter but only
        // redraw after notifyDataSetChanged.
        return planCards;
    }


    public void deletePattern(View view, Animation.AnimationListener anl) {
        collapse(view, anl);
    }

    private void collapse(final View view,Animation.AnimationListener al) {
        // Height is read once, when the animation starts, so the view must already be measured; an
        // unmeasured view gives 0 and nothing visibly shrinks.
        final int originHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets height to originHeight minus its elapsed share: with 200 px at
                // interpolatedTime 0.25 that is 200 - 50 = 150. At exactly 1 the view turns GONE
                // instead of getting height 0, and nothing here restores it.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (al != null) {
            animation.setAnimationListener(al);
        }
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    public void clearData() {
        if (planCards != null && !planCards.isEmpty()) {
            planCards.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return planCards.size();
    }

    @Override
    public PlanCard getItem(int position) {
        return planCards.size() > position ? planCards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts for every item after a removed one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mong_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row whose holder has needInflate set is not reused; a new row and holder
            // replace it. collapse leaves rows GONE with a changed height, and nothing below
            // resets either of those.
            if(holder.needInflate) {
            	convertView =  inflater.inflate(R.layout.mong_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        }
        final ViewHolder clickHolder = holder;
        // item and clickHolder are final so the click listeners below can capture them. Every
        // getView call sets fresh listeners, so a recycled row never fires for its earlier card.
        final PlanCard item = planCards.get(position);

		// A child_id or class_id of "0" gets the fixed class icon instead of a loaded head image.
		// loadObserver and the head-click setup below use the same test.
		if (TextUtils.equals(item.getChild_id(), "0")
				|| TextUtils.equals(item.getClass_id(), "0")) {
			holder.iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);
		} else {
			ImageLoadTool.getInstance().loadImageChildIconSmall(holder.iv_plan_head, item.getHead());
		}

        holder.tv_plan_name.setText(StringUtils.makeUpTaskCardChildName(item.getNickname(),item.getName()));
        holder.tv_plan_content.setText(item.getTitle());

        loadTagsItem(holder, item);

        loadObserver(holder, item);

        holder.btn_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemActionListener != null) {
                    // The listener receives the card layout ll_mong_item rather than the tapped
                    // button, for both MONG_ADD and MONG_DEL.
                    itemActionListener.OnItemAction(clickHolder.ll_mong_item,item, MONG_ADD);
                }
            }
        });

		holder.ll_plane_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemActionListener != null) {
					itemActionListener.OnItemAction(clickHolder.ll_mong_item,
							item, MONG_DEL);
				}
			}
		});

        holder.ll_mong_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MongDetailActivity.class);
                // The card itself goes under PLANCARD_PASS and the mong_title string under
                // _title_name. The result returns to mContext's onActivityResult with request code
                // 10701.
                intent.putExtra(MongDetailActivity.PLANCARD_PASS, item);
                intent.putExtra("_title_name", mContext.getString(R.string.mong_title));
                mContext.startActivityForResult(intent, 10701);
            }
        });
		// First replaces any head listener left over from the row's earlier card with one that
		// does nothing. Only a card whose child_id and class_id are both not "0" then gets the
		// student-page listener below.
		holder.rl_head_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		if (!TextUtils.equals("0", item.getChild_id()) && !TextUtils.equals("0", item.getClass_id())) {
			holder.rl_head_container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, StudentHomeActivity.class);
					intent.putExtra("_student_info", item.getStudentItem());
					mContext.startActivity(intent);

				}
			});

		}
        return convertView;
    }

    /**
     * 显示确认观察
     */
    private void loadObserver(ViewHolder holder,PlanCard item) {
        // Hidden for "0" cards and whenever has_observation is not "1". Otherwise it is shown but
        // not clickable, acting as a read-only standard/observation counter.
        if (TextUtils.equals(item.getChild_id(), "0") || TextUtils.equals(item.getClass_id(), "0")) {
            holder.trb_plan_schedule.setVisibility(View.GONE);
        } else {
            if(TextUtils.equals(item.getHas_observation(),"1")){
                holder.trb_plan_schedule.setClickable(false);
                // Equal counts check the button and colour the first number green. Standard 3 with
                // observation 3 gives "3/3" with the first 3 green, while standard 1 with
                // observation 3 gives a plain, unchecked "1/3". Both branches set the checked
                // state and the text, so a recycled row keeps nothing from its earlier card.
                if(item.getObservation_num() == item.getStandard_num()){
                    holder.trb_plan_schedule.setChecked(true);
                    String progressHtml = "<font color='#52BC71'>"+item.getStandard_num()+"</font>"+"/"+item.getObservation_num();
                    holder.trb_plan_schedule.setText(Html.fromHtml(progressHtml));
                }else {
                    holder.trb_plan_schedule.setChecked(false);
                    holder.trb_plan_schedule.setText(item.getStandard_num()+"/"+item.getObservation_num());
                }
                holder.trb_plan_schedule.setVisibility(View.VISIBLE);
            }else {
                holder.trb_plan_schedule.setVisibility(View.GONE);
            }
        }
    }



    /**
     * 标签
     */
	private void loadTagsItem(ViewHolder holder, PlanCard item) {
		// Clears the chips left from the row's earlier card. This card's chips are then added in
		// the order grade, age, required or optional, interest.
		holder.ffl_plan_tags.removeAllViews();

		String age = item.getAge_bracket();
		String is_optional = item.getIs_optional();
		String grade_name = item.getGrade_name();

		if (!TextUtils.isEmpty(grade_name)) {
			TextView grade_nametv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
			grade_nametv.setText(grade_name);
			holder.ffl_plan_tags.addView(grade_nametv);
		}

		if (!TextUtils.isEmpty(age)) {
			TextView agetv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
			agetv.setText(age);
			holder.ffl_plan_tags.addView(agetv);
		}

		// Empty or "-1" shows no chip; "0" shows the required label, and every other value shows
		// the optional one.
		if (!TextUtils.isEmpty(is_optional) && !TextUtils.equals("-1", is_optional)) {
			TextView tagtv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
			if (TextUtils.equals("0", is_optional)) {
				tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
			} else {
				tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
			}
			holder.ffl_plan_tags.addView(tagtv);
		}
		
		if(item.getIs_interest() == 1){
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
            tagtv.setText(mContext.getString(R.string.interested));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.color_FFB));
            holder.ffl_plan_tags.addView(tagtv);
        }

		// 根据计划卡推荐来源显示标签,如果推荐来源为空不显示
		if (TextUtils.isEmpty(item.getRecommend_source())) {
			holder.tv_plan_reason.setVisibility(View.GONE);
		} else {
			holder.tv_plan_reason.setVisibility(View.VISIBLE);
			// suggest_reason is used as a format string that receives the recommendation source as
			// its argument. The visibility is set in both branches, so recycled rows get reset.
			holder.tv_plan_reason.setText(String.format(mContext.getString(R.string.suggest_reason), item.getRecommend_source()));
		}
	}

    public static class ViewHolder {
        @BindView(R.id.ll_mong_item)
        LinearLayout ll_mong_item;
        @BindView(R.id.iv_plan_head)
        ImageView iv_plan_head;
        @BindView(R.id.tv_plan_name)
        TextView tv_plan_name;
        @BindView(R.id.tv_plan_content)
        TextView tv_plan_content;
        @BindView(R.id.ffl_plan_tags)
        FilterFlowLayout ffl_plan_tags;
        @BindView(R.id.ll_plane_del)
        LinearLayout ll_plane_del;
        @BindView(R.id.trb_plan_schedule)
        ToggleableRadioButton trb_plan_schedule;
        @BindView(R.id.btn_plan)
        Button btn_plan;
        @BindView(R.id.tv_plan_reason)
        TextView tv_plan_reason;
        @BindView(R.id.rl_head_container)
        RelativeLayout rl_head_container;
        
        /**
         * getView checks this flag: when it is true, the row is thrown away and inflated again
         * instead of being reused.
         */
        public boolean needInflate = false;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
