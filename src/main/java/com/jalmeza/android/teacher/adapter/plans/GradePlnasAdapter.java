/*
 * Backs a list of teaching plan cards. Callers change the list through addData, clearData,
 * removeItem and statusShowItem. getView turns each PlanCard into a common_plan_item row with a
 * section title, tags, an observation badge and action buttons. Rows are grouped by position name,
 * and the title shows only on the first card of a run of equal names, so cards with the same
 * position name are expected to sit next to each other. Delete, confirm-shown and write taps go to
 * OnItemActionListener, while the detail, student and observation screens are started directly
 * from the fragment or context, with timeStamp attached to each detail request.
 */
package com.jalmeza.android.teacher.adapter.plans;

import android.content.Context;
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

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.ui.student.StudentHomeActivity;
import com.jalmeza.android.teacher.ui.tasklist.GradePlanDetailActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

import java.util.ArrayList;
import java.util.List;

public class GradePlnasAdapter extends BaseAdapter {
    /**
     * Action codes passed as the last argument of OnItemAction, one each for delete, confirm shown
     * and write observation.
     */
    public static final int PLANLIST_DEL = 1001;
    public static final int PLANLIST_SURE_SHOW = 1002;
    public static final int PLANLIST_WRITE = 1004;

    private final BaseFragment fragment;
    private OnItemActionListener onItemActionListener;
    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * getPlanCards returns this same list, so edits made through that reference appear at the next
     * notifyDataSetChanged.
     */
    private List<PlanCard> planCards;

    /**
     * Read when a detail intent is built; it stays 0 until setTimeStamp is called.
     */
    private int timeStamp;
    /**
     * The context and inflater are taken from the fragment once here and reused for every row.
     */
    public GradePlnasAdapter(BaseFragment fragment) {
        this.fragment = fragment;

        mContext = fragment.getContext();
        inflater = LayoutInflater.from(fragment.getContext());
        planCards = new ArrayList<PlanCard>();
    }

    /**
     * Removes each card whose teach plan id equals item's. For each removal, it lowers the count
     * of the remaining cards that share the removed card's or item's position name, but never
     * takes a count below 1. Example: three cards in position X, each with count 3; removing one
     * leaves two cards whose counts drop to 2, while a card already at 1 stays at 1.
     */
    public void removeItem(PlanCard item) {
        for (int i = 0; i < planCards.size(); i++) {
            if (TextUtils.equals(planCards.get(i).getTeach_plan_id(), item.getTeach_plan_id())) {
                String positionName=planCards.get(i).getPosition_name();
                GLogger.dSuper("removeItem","positionName-->> "+positionName);
                planCards.remove(i);
                // Steps back so the next pass reads the card that just shifted into index i; this
                // lets duplicate ids all be removed.
                i--;
                for (PlanCard counddown : planCards) {
                    if ((TextUtils.equals(item.getPosition_name(), counddown.getPosition_name())||
                            TextUtils.equals(counddown.getPosition_name(), positionName))
                            &&
                            counddown.getCount() - 1 > 0) {
                        counddown.setCount(counddown.getCount() - 1);
                    }
                }
            }
        }
        // A refresh is requested even when no id matched.
        notifyDataSetChanged();
    }

    /**
     * Only animates the row away; the card stays in planCards until removeItem takes it out.
     */
    public void deletePattern(final View view, Animation.AnimationListener anl){
        collapse(view,anl);
    }

    /**
     * Shrinks the view's height linearly from its measured height toward zero over 200 ms, then
     * hides it. Example: a measured height of 200 at interpolatedTime 0.25 gives 200 - 50 = 150.
     */
    private void collapse(final View view,Animation.AnimationListener al) {
        final int originHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is set GONE rather than resized.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                }else{
                    // This writes straight into the view's layout params, so the height stays
                    // changed after the animation.
                    view.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
                    view.requestLayout();
                }

            }
            // Tells the animation framework that the view's bounds change on every frame.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The listener is optional; with null, the animation runs without callbacks.
        if(al!=null){
            animation.setAnimationListener(al);
        }
        animation.setDuration(200);
        view.startAnimation(animation);
    }
    /**
     * Copies is_show and standard_num from planCard onto every listed card with the same teach
     * plan id, then refreshes. A null argument is only logged, and no refresh happens.
     */
    public void statusShowItem(PlanCard planCard){
        if(planCard==null){
            GLogger.eSuper("statusShowItem","PlanCard-->>"+planCard);
        }else{
            for(int i=0;i<planCards.size();i++){
                if (TextUtils.equals(planCards.get(i).getTeach_plan_id(), planCard.getTeach_plan_id())) {
                    planCards.get(i).setIs_show(planCard.getIs_show());
                    planCards.get(i).setStandard_num(planCard.getStandard_num());
                }
            }
            notifyDataSetChanged();
        }


    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    /**
     * Appends to the end. Null or empty input adds nothing but still triggers a refresh.
     */
    public void addData(List<PlanCard> data) {
        if (data != null && !data.isEmpty()) {
            planCards.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so the reference handed out by getPlanCards stays valid.
     */
    public void clearData() {
        if (planCards != null && !planCards.isEmpty()) {
            planCards.clear();
        }
        notifyDataSetChanged();
    }

    public List<PlanCard> getPlanCards() {
        return planCards;
    }

    @Override
    public int getCount() {
        return planCards.size();
    }

    @Override
    public PlanCard getItem(int position) {
        // A position at or past the end returns null instead of throwing, but a negative position
        // still reaches get and throws.
        return planCards.size() > position ? planCards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever a card is removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.common_plan_item, parent, false);

            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row is reused only if its holder's needInflate is false; otherwise a new
            // row and holder replace it.
            if (((ViewHolder) view.getTag()).needInflate) {
                view = inflater.inflate(R.layout.common_plan_item, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

        }
        // The card is read directly by position, so position must be below getCount.
        final PlanCard item = planCards.get(position);
        String currentStr = item.getPosition_name();
        String previewStr;

        // The first row compares itself against a single space, so it shows a title unless its own
        // position name is exactly one space.
        if (position - 1 >= 0) {
            previewStr = planCards.get(position - 1).getPosition_name();
        } else {
            previewStr = " ";
        }
        GLogger.dSuper("getView", "previewStr-->> " + previewStr +" currentStr-->>> "+currentStr);
        // The title, made of the position name and the card's count in parentheses, appears only
        // where the name differs from the previous card's. Example: names X, X, Y show titles on
        // rows 0 and 2 only.
        if (!previewStr.equals(currentStr)) {

            holder.tv_title_name.setVisibility(View.VISIBLE);
            holder.tv_title_name.setText(currentStr + " (" + item.getCount() + ")");
        } else {
            holder.tv_title_name.setVisibility(View.GONE);
        }
        holder.tv_plan_name.setText(StringUtils.makeUpTaskCardChildName(item.getChildren()));
        holder.tv_plan_content.setText(item.getTitle());


        loadTagsItem(holder, item);
        loadObserver(holder, item);
        // An is_show of "1" turns the left button into a view-details button; any other value
        // makes it ask for confirmation that the plan was shown.
        if (TextUtils.equals(item.getIs_show(), "1")) {
            holder.btn_plan_left.setText(mContext.getString(R.string.look_show_plan));
        } else {
            holder.btn_plan_left.setText(mContext.getString(R.string.sure_has_show_plan));
        }
        // Final copies let the click handlers below reach this row's view and holder. The handlers
        // are replaced on every bind, so they always act on the current item.
        final View finalView = view;
        final ViewHolder holder1 = holder;
        holder.ll_plane_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemActionListener != null) {
                    // Delete passes the whole row and its comment background to the listener and
                    // leaves removal to it.
                    onItemActionListener.OnItemAction(finalView, holder1.ll_comment_bg, item, PLANLIST_DEL);
                }
            }
        });
        holder.btn_plan_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener this button does nothing, even in the details case, which
                // never calls the listener.
                if (onItemActionListener != null) {
                    if (TextUtils.equals(item.getIs_show(), "1")) {
                        Intent intent=new Intent(fragment.getContext(), GradePlanDetailActivity.class);
                        intent.putExtra(GradePlanDetailActivity.PLANCARD_PASS,item);
                        intent.putExtra("plancard_timestamp_",timeStamp);
                        // Request code 10701 is shared with the row click, so the fragment gets
                        // results the same way from both paths.
                        fragment.startActivityForResult(intent,10701);
                    } else {
                        onItemActionListener.OnItemAction(v, holder1.ll_comment_bg, item, PLANLIST_SURE_SHOW);
                    }
                }

            }
        });
        // A child id of "0" marks a class-level card: no write button or divider, the
        // single-button background, and the class icon instead of a child's head image.
        if (!TextUtils.equals(item.getChild_id(), "0")) {
            holder.btn_plan_right.setVisibility(View.VISIBLE);
            holder.btn_plan_left.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.card_plan_left));
            holder.btn_plan_divider_v.setVisibility(View.VISIBLE);
            ImageLoadTool.getInstance().loadImageChildIconSmall(holder.iv_plan_head, item.getHead());
        } else {
            holder.btn_plan_right.setVisibility(View.GONE);
            holder.btn_plan_left.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.card_plan));
            holder.btn_plan_divider_v.setVisibility(View.GONE);
            holder.iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);
        }
        // The listener hears PLANLIST_WRITE before the observation screen opens; with no listener,
        // neither happens.
        holder.btn_plan_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemActionListener != null) {
                    onItemActionListener.OnItemAction(v, holder1.ll_comment_bg, item, PLANLIST_WRITE);
                    openWriteObserverActivity(item, item.getChildren());
                }
            }
        });
        // A tap anywhere on the card opens details regardless of the listener, unlike the left
        // button.
        holder.ll_common_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //教学计划点击条目，把 PlanCard对象 都传给教学计划详情页面
                Intent intent=new Intent(fragment.getContext(), GradePlanDetailActivity.class);
                intent.putExtra(GradePlanDetailActivity.PLANCARD_PASS,item);
                intent.putExtra("plancard_timestamp_",timeStamp);
                fragment.startActivityForResult(intent,10701);
            }
        });

        // The head opens the student's home page only when the card has both a child and a class.
        // Otherwise the handler is cleared so it cannot fire for the wrong card.
        if (!TextUtils.equals("0", item.getChild_id()) && !TextUtils.equals("0", item.getClass_id())) {
            holder.rl_head_container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StudentHomeActivity.class);
                    intent.putExtra("_student_info", item.getStudentItem());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // recycled rows must not keep the previous student's click handler
            holder.rl_head_container.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Builds a CategoryItem from the card's lesson plan fields and opens the observation screen
     * for a new note on the given children. A card with an empty title shows an error toast
     * instead.
     */
    private void openWriteObserverActivity(PlanCard item, List<StudentItem> childs) {
        CategoryItem categoryItem = new CategoryItem();
        categoryItem.setLesson_plan_id(item.getLesson_plan_id());
        categoryItem.setHas_observation(item.getHas_observation());
        categoryItem.setTitle(item.getTitle());
        categoryItem.setAge_bracket(item.getAge_bracket());
        categoryItem.setIs_optional(item.getIs_optional());
        if (!TextUtils.isEmpty(categoryItem.getTitle())) {
            Intent intent = new Intent(mContext, ObserverInfoActivity.class);
            intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, AppContext.getTeacherInfo());
            intent.putExtra("_observernote_type", "_observernote_type_new");
            intent.putExtra("_observer_type", "observer_mengtasori_new_multichild");
            intent.putExtra("_observer_get_contact", categoryItem);//传 哪个观察 的contract过去
            // The children are sent wrapped in a StudentList with allclassmate set to false.
            StudentList studentList = new StudentList();
            studentList.setAllclassmate(false);
            studentList.setResult(childs);
            intent.putExtra("_child_data_back", studentList);//传 哪些孩子过去
            intent.putExtra("observer_note_create_from_flag", "observer_note_create_from_class_plans");//识别 从哪里进入
            mContext.startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.error_try);
        }

    }

    /**
     * Shows the standard/observation badge only for cards that have both a child and a class.
     */
    private void loadObserver(ViewHolder holder, PlanCard item) {
        // The badge only displays progress, so taps must not toggle its checked state.
        holder.trb_plan_schedule.setClickable(false);
        if (!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0")) {
            // Equal counts hide the badge when both are 0; otherwise the badge is checked and
            // shows the standard count in green, so 3 and 3 render a green 3 followed by /3.
            // Unequal counts, such as standard 1 and observation 3, show an unchecked 1/3.
            if (item.getObservation_num() == item.getStandard_num()) {
                if (item.getObservation_num() == 0) {
                    holder.trb_plan_schedule.setVisibility(View.GONE);
                } else {
                    holder.trb_plan_schedule.setVisibility(View.VISIBLE);
                    holder.trb_plan_schedule.setChecked(true);
                    String color = "<font color='#52BC71'>" + item.getStandard_num() + "</font>/"
                            + item.getObservation_num();
                    holder.trb_plan_schedule.setText(Html.fromHtml(color));
                }
            } else {
                holder.trb_plan_schedule.setVisibility(View.VISIBLE);
                holder.trb_plan_schedule.setChecked(false);
                holder.trb_plan_schedule.setText(item.getStandard_num() + "/" + item.getObservation_num());

            }

        } else {
            holder.trb_plan_schedule.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the tag row on each bind. It adds grade name and age when they are non-empty, a
     * required or optional tag, a shown or not-shown tag, and for eligible child cards a finished
     * or unfinished tag.
     */
    private void loadTagsItem(ViewHolder holder, PlanCard item) {
        // Clearing first keeps a recycled row from piling up tags left from earlier cards.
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
            agetv.setTextColor(mContext.getResources().getColor(R.color.color_text_3));
            holder.ffl_plan_tags.addView(agetv);
        }
        TextView tagtv;
        // An empty is_optional or "-1" adds no tag; "0" reads as required and "1" as optional.
        if (!TextUtils.isEmpty(is_optional) && !TextUtils.equals("-1", is_optional)) {
            tagtv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            tagtv.setTextColor(mContext.getResources().getColor(R.color.color_text_3));
            if (TextUtils.equals("0", is_optional)) {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
            } else if (TextUtils.equals("1", is_optional)) {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
            }

            holder.ffl_plan_tags.addView(tagtv);
        }
        // Exactly one of the shown tag (green) or the not-shown tag (yellow) is added for every
        // card.
        if (TextUtils.equals(item.getIs_show(), "1")) {
            tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
            tagtv.setText(mContext.getString(R.string.has_show));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
            holder.ffl_plan_tags.addView(tagtv);
        } else {
            tagtv = (TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
            tagtv.setText(mContext.getString(R.string.no_show));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.color_FFB));
            holder.ffl_plan_tags.addView(tagtv);
        }
        // This tag needs a child, a class, has_observation "1", a positive observation count and a
        // non-negative standard count.
        if (!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0")
                && TextUtils.equals(item.getHas_observation(), "1")
                && item.getObservation_num() > 0 && item.getStandard_num() >= 0) {
            // More observations than standards gives the red unfinished tag, for example 3 against
            // 2; 3 against 3 gives the green finished tag.
            if (item.getObservation_num() > item.getStandard_num()) {
                tagtv = (TextView) inflater.inflate(R.layout.tag_plan_red, null);
                tagtv.setText(mContext.getString(R.string.no_finished));
                tagtv.setTextColor(mContext.getResources().getColor(R.color.text_ff7));
                holder.ffl_plan_tags.addView(tagtv);
            } else {
                tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
                tagtv.setText(mContext.getString(R.string.is_finished));
                tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
                holder.ffl_plan_tags.addView(tagtv);
            }
        }

    }

    /**
     * view is the tapped button for confirm and write, but the whole row for delete; action is one
     * of the PLANLIST_ codes.
     */
    public interface OnItemActionListener {
        void OnItemAction(View view,View commentView, PlanCard plancard, int action);
    }

    /**
     * Holds one row's views, bound by ButterKnife in the constructor and stored as the row's tag.
     */
    public static class ViewHolder {
        @BindView(R.id.ll_comment_bg)
        LinearLayout ll_comment_bg;
        @BindView(R.id.ll_common_item)
        LinearLayout ll_common_item;
        @BindView(R.id.tv_title_name)
        TextView tv_title_name;
        @BindView(R.id.iv_plan_head)
        ImageView iv_plan_head;
        @BindView(R.id.tv_plan_name)
        TextView tv_plan_name;
        @BindView(R.id.tv_plan_content)
        TextView tv_plan_content;
        @BindView(R.id.ll_plane_del)
        LinearLayout ll_plane_del;
        @BindView(R.id.trb_plan_schedule)
        ToggleableRadioButton trb_plan_schedule;
        @BindView(R.id.btn_plan_left)
        Button btn_plan_left;
        @BindView(R.id.btn_plan_right)
        Button btn_plan_right;
        @BindView(R.id.btn_plan_divider_v)
        View btn_plan_divider_v;
        @BindView(R.id.rl_head_container)
        RelativeLayout rl_head_container;
        @BindView(R.id.ffl_plan_tags)
        FilterFlowLayout ffl_plan_tags;
        /**
         * When true, getView throws away the recycled row holding this holder and inflates a fresh
         * one; it defaults to false.
         */
        public boolean needInflate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Click handlers read this field at tap time, so rows that are already bound also use the new
     * value.
     */
    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }
}
