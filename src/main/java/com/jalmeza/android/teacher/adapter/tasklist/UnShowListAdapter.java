/*
 * Backs a list of plan cards that are waiting to be shown. It keeps a mutable list of PlanCard and
 * binds each row through ViewHolder. Row clicks become either OnItemActionListener callbacks
 * carrying one of the UNSHOW_ codes or activity launches. The data changes through addData,
 * removeItem, statusShowItem and clearData, and each of these ends with notifyDataSetChanged so
 * the list redraws. getView fills the text, builds the tag strip with loadTagsItem and the
 * progress badge with loadObserver, and rewires every listener on each bind. deletePattern shrinks
 * a row view away and lets the caller's AnimationListener react when it ends.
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
import com.jalmeza.android.teacher.ui.tasklist.UnShowDetailActivity;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

import java.util.ArrayList;
import java.util.List;

/***
 * 待展示计划列表适配器
 *
 */
public class UnShowListAdapter extends BaseAdapter {
    /**
     * Built from the host activity and used to inflate both rows and tag chips.
     */
    private final LayoutInflater inflater;
    /**
     * Must be an Activity: it launches the detail screen for a result and supplies strings and
     * colors.
     */
    private Activity mContext;

    /**
     * May be null. Every click handler checks it, so the delete, add and confirm controls do
     * nothing until it is set.
     */
    private OnItemActionListener itemActionListener;

    public void setItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Passed as actionTag to OnItemAction so the listener can tell which control fired.
     */
    public static final int UNSHOW_DEL = 1001;
    public static final int UNSHOW_ADD = 1002;
    public static final int UNSHOW_SURE_SHOW = 1003;
    public static final int UNSHOW_TO_DETAIL = 1004;

    /**
     * Created empty in the constructor and never reassigned, so getCount and getView never see a
     * null list.
     */
    private List<PlanCard> planCards;

    /**
     * Null or empty input adds nothing, but the list is still notified.
     */
    public void addData(List<PlanCard> data) {
        if (data != null && !data.isEmpty()) {
            planCards.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every card whose teach_plan_id matches, not just the first. The i-- keeps the index
     * on the element that shifted down. For example, with ids [a,b,b,c] and b: i=1 removes, i
     * drops to 0 and then rises to 1 again, which catches the second b. TextUtils.equals counts
     * two nulls as equal, so a null id removes all cards with a null id.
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
     * Returns the live list itself. Changes made through it skip notifyDataSetChanged.
     */
    public List<PlanCard> getPlanCards() {
        return planCards;
    }

    /**
     * 修改标记为已展示
     */
    public void statusShowItem(PlanCard planCard) {
        // Copies is_show from the argument onto every card with the same teach_plan_id. The
        // argument is matched by id only and is not inserted.
        for (int i = 0; i < planCards.size(); i++) {
            if (TextUtils.equals(planCards.get(i).getTeach_plan_id(), planCard.getTeach_plan_id())) {
                planCards.get(i).setIs_show(planCard.getIs_show());
            }
        }
        notifyDataSetChanged();
    }

    public interface OnItemActionListener {
        /**
         * The view handed over is always the row's ll_mong_item, not the control that was clicked,
         * and a listener can pass it on to deletePattern.
         */
        void OnItemAction(View view, PlanCard planCard, int actionTag);
    }

    public void deletePattern(final View view, Animation.AnimationListener anl) {
        collapse(view, anl);
    }

    private void collapse(final View view, Animation.AnimationListener al) {
        // Captured once at the start. A view that has not been measured gives 0, and then it is
        // only hidden at the end.
        final int originHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the view is set to GONE instead of being left at height 0.
                // Its layout height stays at the last shrunk value.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // The height shrinks linearly with time. For example, originHeight 120 at
                    // interpolatedTime 0.25 gives 120 - 30 = 90, and at 0.5 gives 60.
                    view.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that the animation changes layout bounds, so the
                // requestLayout calls take effect frame by frame.
                return true;
            }
        };
        // The listener is optional. Without it nothing is told when the collapse ends.
        if (al != null) {
            animation.setAnimationListener(al);
        }
        // Duration is in milliseconds.
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    /**
     * The host has to be an activity, since row clicks call startActivityForResult on it.
     */
    public UnShowListAdapter(Activity context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        planCards = new ArrayList<>();
    }

    /**
     * Also notifies when the list was already empty.
     */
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
        // Returns null for a position past the end instead of throwing.
        return planCards.size() > position ? planCards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id does not stay with its card after removals or
        // insertions.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder boundHolder;

        // Inflates a new row when there is nothing to recycle. Otherwise it reuses the holder
        // stored in the view's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.unshow_list_item, parent, false);
            boundHolder = new ViewHolder(view);
            view.setTag(boundHolder);
        } else {
            // A holder with needInflate set is discarded and a fresh row is inflated. This stops
            // old view state from being reused, such as a height or visibility changed by
            // collapse.
            if (((ViewHolder) view.getTag()).needInflate) {
                // 标记为需要重新加载的view 重新inflate
                view = inflater.inflate(R.layout.unshow_list_item, parent, false);
                boundHolder = new ViewHolder(view);
                view.setTag(boundHolder);
            } else {
                boundHolder = (ViewHolder) view.getTag();
            }
        }
        // Reads the list directly, so position must be below getCount.
        final PlanCard item = planCards.get(position);

        boundHolder.tv_plan_name.setText(StringUtils.makeUpTaskCardChildName(item.getNickname(), item.getName()));
        boundHolder.tv_plan_content.setText(item.getTitle());
        loadTagsItem(boundHolder, item);
        loadObserver(boundHolder, item);

        // Only "1" counts as shown. Any other value, including null, gives the not-shown label.
        if (TextUtils.equals(item.getIs_show(), "1")) {
            boundHolder.btn_plan_left.setText(mContext.getString(R.string.look_show_plan));
        } else {
            boundHolder.btn_plan_left.setText(mContext.getString(R.string.sure_has_show_plan));
        }

        // Listeners are replaced on every bind. A recycled row would otherwise keep a closure over
        // the card it showed before.
        boundHolder.btn_plan_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    // Overwrites the button's tag with the current card.
                    v.setTag(item);
                    //未展示
                    if (!TextUtils.equals(item.getIs_show(), "1")) {
                        // Fires only for cards that are not yet shown. On a shown card this button
                        // does nothing.
                        itemActionListener.OnItemAction(boundHolder.ll_mong_item, item, UNSHOW_SURE_SHOW);
                    }
                }
            }
        });
        boundHolder.btn_plan_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.OnItemAction(boundHolder.ll_mong_item, item, UNSHOW_ADD);
                }
            }
        });
        boundHolder.ll_plane_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.OnItemAction(boundHolder.ll_mong_item, item, UNSHOW_DEL);
                }
            }
        });

        // 加载学员头像
        if (TextUtils.equals(item.getChild_id(), "0") || TextUtils.equals(item.getClass_id(), "0")) {
            // A child_id or class_id of "0" marks a class-level card, which gets a fixed icon
            // instead of a child's avatar.
            boundHolder.iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);
        } else {
            ImageLoadTool.getInstance().loadImageChildIconSmall(boundHolder.iv_plan_head, item.getHead());
        }
        // 点击详情
        boundHolder.ll_mong_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UnShowDetailActivity.class);
                // The whole card is passed to the detail screen as an extra.
                intent.putExtra(UnShowDetailActivity.PLANCARD_PASS, item);
                // The result returns to the host activity under request code 10701.
                mContext.startActivityForResult(intent, 10701);
            }
        });
        // This is the exact negation of the avatar test above, so only cards with a real avatar
        // open the student page.
        if (!TextUtils.equals("0", item.getChild_id()) && !TextUtils.equals("0", item.getClass_id())) {
            boundHolder.rl_head_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StudentHomeActivity.class);
                    intent.putExtra("_student_info", item.getStudentItem());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // 复用的view 清除之前学员的点击事件
            boundHolder.rl_head_container.setOnClickListener(null);
            // Clearing the listener does not undo the clickability that an earlier
            // setOnClickListener turned on. A recycled row would still react to taps without this
            // line.
            boundHolder.rl_head_container.setClickable(false);
        }

        return view;
    }

    /**
     * 加载观察进度
     */
    private void loadObserver(ViewHolder boundHolder, PlanCard item) {
        //班级不显示
        if (!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0")) {
            // Nothing is shown for class-level cards or for cards without observation. Both
            // branches below set GONE, and the recycled badge is cleared that way.
            if (TextUtils.equals(item.getHas_observation(), "1")) {
                // The badge only displays progress, so taps must not toggle it.
                boundHolder.trb_plan_schedule.setClickable(false);
                if (item.getObservation_num() == item.getStandard_num()) {
                    //未开始
                    if (item.getObservation_num() == 0) {
                        // Equal counts of 0 mean the observation has not started. The early return
                        // also skips the VISIBLE call below.
                        boundHolder.trb_plan_schedule.setVisibility(View.GONE);
                        return;
                    } else {
                        boundHolder.trb_plan_schedule.setChecked(true);
                        // With equal non-zero counts the badge is checked, and the first number is
                        // colored. For example, 3 and 3 give "3/3" with the first 3 in green.
                        String color = "<font color='#52BC71'>" + item.getStandard_num() + "</font>" + "/" + item.getObservation_num();
                        boundHolder.trb_plan_schedule.setText(Html.fromHtml(color));
                    }
                } else {
                    boundHolder.trb_plan_schedule.setChecked(false);
                    // With unequal counts the badge shows plain "standard/observation", for
                    // example 2 and 5 give "2/5".
                    boundHolder.trb_plan_schedule.setText(item.getStandard_num() + "/" + item.getObservation_num());
                }
                boundHolder.trb_plan_schedule.setVisibility(View.VISIBLE);
            } else {
                boundHolder.trb_plan_schedule.setVisibility(View.GONE);
            }
        } else {
            boundHolder.trb_plan_schedule.setVisibility(View.GONE);
        }
    }

    private void loadTagsItem(ViewHolder boundHolder, PlanCard item) {
        // Old chips are removed first because a recycled row still holds the previous card's tags.
        boundHolder.ffl_plan_tags.removeAllViews();
        TextView tagtv = null;

        // Chips are added in a fixed order: grade, age, required/optional, shown status, then
        // finished status. Each one appears only if its data is present.
        String age = item.getAge_bracket();
        String is_optional = item.getIs_optional();

        String grade_name = item.getGrade_name();
        if (!TextUtils.isEmpty(grade_name)) {
            // Inflating with a null parent lets the flow layout apply its own layout params when
            // addView is called.
            TextView grade_nametv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            grade_nametv.setText(grade_name);
            boundHolder.ffl_plan_tags.addView(grade_nametv);
        }
        //年龄段标签
        if (!TextUtils.isEmpty(age)) {
            TextView agetv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            agetv.setText(age);
            boundHolder.ffl_plan_tags.addView(agetv);
        }

        //是否必选标签
        if (!TextUtils.isEmpty(is_optional) && !TextUtils.equals("-1", is_optional)) {
            tagtv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            if (TextUtils.equals("0", is_optional)) {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
            } else {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
            }
            boundHolder.ffl_plan_tags.addView(tagtv);
        }
        // The shown-status chip is always added: green for "1", yellow otherwise.
        if (TextUtils.equals(item.getIs_show(), "1")) {
            //已展示
            tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
            tagtv.setText(mContext.getString(R.string.has_show));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
            boundHolder.ffl_plan_tags.addView(tagtv);
        } else {
            //未展示
            tagtv = (TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
            tagtv.setText(mContext.getString(R.string.no_show));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.color_FFB));
            boundHolder.ffl_plan_tags.addView(tagtv);
        }

        if (!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0")) {
            //个人观察是否完成
            if (TextUtils.equals(item.getHas_observation(), "1") && item.getObservation_num() > 0 && item.getStandard_num() >= 0) {
                if (item.getObservation_num() > item.getStandard_num()) {
                    //未完成
                    tagtv = (TextView) inflater.inflate(R.layout.tag_plan_red, null);
                    tagtv.setText(mContext.getString(R.string.no_finished));
                    tagtv.setTextColor(mContext.getResources().getColor(R.color.text_ff7));
                    boundHolder.ffl_plan_tags.addView(tagtv);

                } else {
                    //完成了
                    tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
                    tagtv.setText(mContext.getString(R.string.is_finished));
                    tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
                    boundHolder.ffl_plan_tags.addView(tagtv);
                }
            }
        }
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, through the generated binding
     * class. needInflate starts false.
     */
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
        @BindView(R.id.btn_plan_left)
        Button btn_plan_left;
        @BindView(R.id.btn_plan_right)
        Button btn_plan_right;
        @BindView(R.id.rl_head_container)
        RelativeLayout rl_head_container;
        /**
         * Public and read by getView. When it is true, the row holding this holder is inflated
         * again instead of being reused.
         */
        public boolean needInflate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
