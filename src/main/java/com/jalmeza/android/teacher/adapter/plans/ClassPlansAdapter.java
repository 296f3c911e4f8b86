/*
 * Feeds a ListView-style list of lesson-plan cards, rendering each PlanCard into a recycled row
 * and turning taps into either activity launches or callbacks to an OnItemActionListener. The
 * hosting activity fills the list through addData/clearData and updates rows after server actions
 * with removeItem and statusShowItem, each of which calls notifyDataSetChanged so getView redraws.
 * A card counts as a class plan when its child_id or class_id is "0" and as an individual plan
 * otherwise; this split decides the buttons, the head image, the progress badge and the tags.
 * deletePattern offers a height-collapse animation that a caller can run on a row before removing
 * its card.
 */
package com.jalmeza.android.teacher.adapter.plans;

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
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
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

public class ClassPlansAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and never null; getPlanCards hands out this same list, so outside edits
     * need a notifyDataSetChanged to show.
     */
    private List<PlanCard> planCards;

    /**
     * Kept as a BaseActivity rather than a plain Context because the detail screen is opened with
     * startActivityForResult.
     */
    private BaseActivity mContext;

    private final LayoutInflater inflater;

    /**
     * Action codes passed as action_type to OnItemAction so one listener can tell the delete,
     * confirm-shown and write-observation taps apart.
     */
    public final static int PLANLIST_DEL = 1001;
    public final static int PLANLIST_SURE_SHOW = 1002;
    public final static int PLANLIST_WRITE = 1004;

    private OnItemActionListener onItemActionListener;
    /**
     * Read when a detail-opening click happens, not when the row is bound, so the latest value set
     * through setTimeStamp is the one forwarded.
     */
    private int timeStamp;

    public ClassPlansAdapter(BaseActivity context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.planCards = new ArrayList<>();
    }


    public void removeItem(PlanCard planCard) {
        // Every card sharing the given teach_plan_id is removed; stepping i back after a removal
        // makes the card that slid into slot i get checked too, so two adjacent duplicates are
        // both removed.
        for (int i = 0; i < planCards.size(); i++) {
            if (TextUtils.equals(planCards.get(i).getTeach_plan_id(), planCard.getTeach_plan_id())) {
                planCards.remove(i);
                i--;
            }
        }
        this.notifyDataSetChanged();
    }

    public void deletePattern(final View view, Animation.AnimationListener anl) {
        collapse(view, anl);
    }

    private void collapse(final View view, Animation.AnimationListener al) {
        // The measured height is captured once, before the animation starts, and each frame
        // shrinks from it; with 300 px and interpolatedTime 0.5 the row is set to 300 - 150 = 150
        // px.
        final int originHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the row is hidden with GONE rather than sized to 0, and its
                // layout height keeps the last shrunk value.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    int realHeight = originHeight - (int) (originHeight * interpolatedTime);
                    view.getLayoutParams().height = realHeight;
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that this animation changes the
                // view's bounds.
                return true;
            }
        };
        // A null listener is allowed; the collapse then runs with nothing told when it ends.
        if (al != null) {
            animation.setAnimationListener(al);
        }
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    /**
     * 修改状态
     *
     * @param planCard
     */
    public void statusShowItem(PlanCard planCard) {
        // A null card is only logged and the list is not redrawn.
        if (planCard == null) {
            GLogger.eSuper("statusShowItem", "PlanCard-->>" + planCard);
        } else {
            // Only is_show and standard_num are copied onto each matching card; every other field
            // of the stored card is kept.
            for (int i = 0; i < planCards.size(); i++) {
                if (TextUtils.equals(planCards.get(i).getTeach_plan_id(), planCard.getTeach_plan_id())) {
                    planCards.get(i).setIs_show(planCard.getIs_show());
                    planCards.get(i).setStandard_num(planCard.getStandard_num());
                }
            }
            this.notifyDataSetChanged();
        }
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    public void addData(List<PlanCard> data) {
        // Null or empty input adds nothing, yet the list still redraws.
        if (null != data && !data.isEmpty()) {
            planCards.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    public void clearData() {
        if (null != planCards && !planCards.isEmpty()) {
            planCards.clear();
        }
        this.notifyDataSetChanged();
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
        // A position at or past the end yields null instead of throwing.
        return planCards.size() > position ? planCards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when cards are removed.
        return position;
    }

    @Override
    public View getView(int position, final View view, ViewGroup parent) {
        View itemView = null;
        ViewHolder itemHolder = null;
        // A fresh row is inflated when there is nothing to recycle or when the recycled row's
        // holder has needInflate set; otherwise the old view and its holder from the tag are
        // reused.
        if (view == null) {
            itemView = inflater.inflate(R.layout.common_class_plan_item, parent, false);
            itemHolder = new ViewHolder(itemView);
            itemView.setTag(itemHolder);
        } else {
            ViewHolder tag = (ViewHolder) view.getTag();
            if (tag.needInflate) {
                itemView = inflater.inflate(R.layout.common_class_plan_item, parent, false);
                itemHolder = new ViewHolder(itemView);
                itemView.setTag(itemHolder);
            } else {
                itemView = view;
                itemHolder = (ViewHolder) view.getTag();
            }
        }
        // Every listener below is reassigned on each call, because a recycled row still carries
        // the handlers bound to the card it showed before; item is captured so each click acts on
        // the card bound now.
        final PlanCard item = planCards.get(position);
        itemHolder.tv_plan_name.setText(StringUtils.makeUpTaskCardChildName(item.getNickname(), item.getName()));
        itemHolder.tv_plan_content.setText(item.getTitle());
        loadTagsItem(itemHolder, item);
        //班级 班级个体
        loadObserver(itemHolder, item);

        // An is_show of "1" labels the left button for viewing the shown plan, any other value for
        // confirming it was shown; the click handler below branches on the same test.
        if (TextUtils.equals(item.getIs_show(), "1")) {
            itemHolder.btn_plan_left.setText(mContext.getString(R.string.look_show_plan));
        } else {
            itemHolder.btn_plan_left.setText(mContext.getString(R.string.sure_has_show_plan));
        }
        final ViewHolder finalItemHolder1 = itemHolder;
        final View finalItemView1 = itemView;
        itemHolder.ll_plane_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the whole row plus its ll_comment_bg, which gives it a
                // view it can pass to deletePattern.
                if (onItemActionListener != null)
                    onItemActionListener.OnItemAction(finalItemView1,
                            finalItemHolder1.ll_comment_bg, item, PLANLIST_DEL);
            }
        });
        final ViewHolder finalItemHolder = itemHolder;
        itemHolder.btn_plan_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the left button does nothing at all, including the detail
                // launch.
                if (onItemActionListener != null) {
                    if (TextUtils.equals(item.getIs_show(), "1")) {
                        //查看本节课
                        Intent intent = new Intent(mContext, GradePlanDetailActivity.class);
                        intent.putExtra(GradePlanDetailActivity.PLANCARD_PASS, item);
                        intent.putExtra("plancard_timestamp_", timeStamp);
                        mContext.startActivityForResult(intent, 10701);
                    } else {
                        onItemActionListener.OnItemAction(v,
                                finalItemHolder.ll_comment_bg, item, PLANLIST_SURE_SHOW);
                    }
                }
            }
        });

        // Class rows show the left button alone with the full-width background and a fixed class
        // icon; individual rows show both buttons and the divider and load the child's head image.
        if (TextUtils.equals(item.getChild_id(), "0") || TextUtils.equals(item.getClass_id(), "0")) {
            //班级
            itemHolder.btn_plan_right.setVisibility(View.GONE);
            itemHolder.btn_plan_left.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.card_plan));
            itemHolder.btn_plan_divider_v.setVisibility(View.GONE);
            itemHolder.iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);
        } else {
            //个体
            itemHolder.btn_plan_right.setVisibility(View.VISIBLE);
            itemHolder.btn_plan_left.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.card_plan_left));
            itemHolder.btn_plan_divider_v.setVisibility(View.VISIBLE);
            ImageLoadTool.getInstance().loadImageChildIconSmall(itemHolder.iv_plan_head, item.getHead());
        }

        //跳转 观察记录编辑页
        itemHolder.btn_plan_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemActionListener != null) {
                    // The listener is told first, then the observation editor is prepared from
                    // this card's lesson fields and child fields; the editor only opens when the
                    // card has a non-empty title, otherwise an error toast is shown.
                    onItemActionListener.OnItemAction(v, finalItemHolder.ll_comment_bg, item, PLANLIST_WRITE);
                    CategoryItem categoryItem = new CategoryItem();
                    //科目id
                    categoryItem.setLesson_plan_id(item.getLesson_plan_id());

                    //科目标志
                    categoryItem.setHas_observation(item.getHas_observation());
                    //科目名称 =》 观察记录 显示的科目名称
                    categoryItem.setTitle(item.getTitle());
                    //科目年龄段
                    categoryItem.setAge_bracket(item.getAge_bracket());
                    //选修或者 必修
                    categoryItem.setIs_optional(item.getIs_optional());

                    GLogger.eSuper(categoryItem.getLesson_plan_id() + "kkkk");
                    if (!TextUtils.isEmpty(categoryItem.getTitle())) {
                        Intent intent = new Intent(mContext, ObserverInfoActivity.class);
                        intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, AppContext.getTeacherInfo());
                        //新建
                        intent.putExtra("_observernote_type", "_observernote_type_new");
                        // 来自梦探索 的观察记录
                        intent.putExtra("_observer_type", "observer_mengtasori_new");
                        // 传科目
                        intent.putExtra("_observer_get_contact", categoryItem);
                        //传子女
                        StudentItem studentItem = new StudentItem();
                        studentItem.setChild_id(item.getChild_id());
                        studentItem.setClass_id(item.getClass_id());
                        studentItem.setName(item.getName());
                        studentItem.setNickname(item.getNickname());
                        studentItem.setEnglish_name(item.getEnglish_name());

                        studentItem.setHead(item.getHead());
                        studentItem.setGender(item.getGender());
                        studentItem.setAge_text(item.getAge_text());

                        intent.putExtra("_child_data_back", studentItem);

                        intent.putExtra("observer_note_create_from_flag", "observer_note_create_from_class_plans");
                        mContext.startActivity(intent);
                    } else {
                        ToastUtils.showToast(R.string.error_try);
                    }
                }

            }
        });


        //跳转到 计划 详情
        itemHolder.ll_common_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看本节课
                Intent intent = new Intent(mContext, GradePlanDetailActivity.class);
                intent.putExtra(GradePlanDetailActivity.PLANCARD_PASS, item);
                intent.putExtra("plancard_timestamp_", timeStamp);
                // Unlike the left button, tapping the row body opens the plan detail whether or
                // not a listener is set.
                mContext.startActivityForResult(intent, 10701);
            }
        });

        //跳转 孩子详情 =》 个体才需要配置
        if (!TextUtils.equals("0", item.getChild_id()) && !TextUtils.equals("0", item.getClass_id())) {
            //个体
            itemHolder.rl_head_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StudentHomeActivity.class);
                    intent.putExtra("_student_info", item.getStudentItem());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // 复用的条目可能仍带有个体的点击事件
            itemHolder.rl_head_container.setOnClickListener(null);
        }

        return itemView;
    }

    private void loadObserver(ViewHolder itemHolder, PlanCard item) {
        // The badge is for display only; making it unclickable keeps taps from toggling its
        // checked state.
        itemHolder.trb_plan_schedule.setClickable(false);
        // Only individual plans show progress; the text reads standard_num over observation_num.
        if (!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0")) {
            // Equal non-zero counts, e.g. 3 and 3, give a checked badge reading "3/3" with the
            // first number in green; equal zero counts hide the badge.
            if (item.getObservation_num() == item.getStandard_num()) {
                //无观察数量
                if (item.getObservation_num() == 0) {
                    itemHolder.trb_plan_schedule.setVisibility(View.GONE);
                } else {
                    //两者相等
                    itemHolder.trb_plan_schedule.setVisibility(View.VISIBLE);
                    itemHolder.trb_plan_schedule.setChecked(true);
                    String Text = "<font color='#52BC71'>"
                            + item.getStandard_num()
                            + "</font>"
                            + "/"
                            + item.getObservation_num();
                    itemHolder.trb_plan_schedule.setText(Html.fromHtml(Text));
                }
            } else {
                //不相等
                itemHolder.trb_plan_schedule.setVisibility(View.VISIBLE);
                itemHolder.trb_plan_schedule.setChecked(false);
                // Unequal counts, e.g. standard 1 and observation 3, give an unchecked plain
                // "1/3".
                itemHolder.trb_plan_schedule.setText(item.getStandard_num() + "/" + item.getObservation_num());
            }
        } else {
            itemHolder.trb_plan_schedule.setVisibility(View.GONE);
        }
    }

    private void loadTagsItem(ViewHolder mytemHolder, PlanCard item) {
        // Tags from the previously bound card are cleared first, because the flow layout lives in
        // a recycled row.
        mytemHolder.ffl_plan_tags.removeAllViews();
        //所有的tag 都是一样的  年龄  必须 和 展示 个体
        String age = item.getAge_bracket();
        String is_optional = item.getIs_optional();

        String grade_name = item.getGrade_name();
        // Tags are added in a fixed order: grade name, age bracket, required or optional, shown or
        // not shown, then finished or unfinished; empty grade or age strings add no tag.
        if (!TextUtils.isEmpty(grade_name)) {
            // Inflated with a null parent, so the tag's root layout attributes are not applied and
            // the flow layout decides its sizing.
            TextView grade_nametv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            grade_nametv.setText(grade_name);
            mytemHolder.ffl_plan_tags.addView(grade_nametv);
        }

        if (!TextUtils.isEmpty(age)) {
            TextView agetv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            agetv.setText(age);
            agetv.setTextColor(mContext.getResources().getColor(R.color.color_text_3));
            mytemHolder.ffl_plan_tags.addView(agetv);
        }

        // An empty or "-1" value adds no tag; "0" reads as required and "1" as optional, while any
        // other value still adds a tag with only the layout's own text.
        if (!TextUtils.isEmpty(is_optional) && !TextUtils.equals("-1", is_optional)) {
            TextView tagtv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            tagtv.setTextColor(mContext.getResources().getColor(R.color.color_text_3));
            if (TextUtils.equals("0", is_optional)) {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
            } else if (TextUtils.equals("1", is_optional)) {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
            }
            mytemHolder.ffl_plan_tags.addView(tagtv);
        }
        if (TextUtils.equals(item.getIs_show(), "1")) {
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
            tagtv.setText(mContext.getString(R.string.has_show));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
            mytemHolder.ffl_plan_tags.addView(tagtv);
        } else {
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
            tagtv.setText(mContext.getString(R.string.no_show));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.color_FFB));
            mytemHolder.ffl_plan_tags.addView(tagtv);
        }
        // The completion tag needs an individual plan that has observation set to "1", at least
        // one observation and a non-negative standard count.
        if (!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0") && TextUtils.equals(item.getHas_observation(), "1")
                && (item.getObservation_num() > 0 && item.getStandard_num() >= 0)) {

            // More observations than standard means unfinished, e.g. 3 against 2; 3 against 3 or 3
            // against 4 shows finished.
            if (item.getObservation_num() > item.getStandard_num()) {
                TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_red, null);
                tagtv.setText(mContext.getString(R.string.no_finished));
                tagtv.setTextColor(mContext.getResources().getColor(R.color.text_ff7));
                mytemHolder.ffl_plan_tags.addView(tagtv);
            } else {
                TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
                tagtv.setText(mContext.getString(R.string.is_finished));
                tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
                mytemHolder.ffl_plan_tags.addView(tagtv);
            }
        }

    }


    /**
     * Holds one row's child views so getView can rebind without searching the hierarchy each time;
     * the row view keeps it as its tag.
     */
    public static class ViewHolder {
        @BindView(R.id.ll_comment_bg)
        LinearLayout ll_comment_bg;
        @BindView(R.id.ll_common_item)
        LinearLayout ll_common_item;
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
         * Read in getView: when set on a recycled row's holder, that row is not reused and a new
         * one is inflated.
         */
        public boolean needInflate;


        public ViewHolder(View itemView) {
            // Fills the annotated fields from the row's children; they are valid only after this
            // call.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Only clicks made after this call forward the new value, under the "plancard_timestamp_"
     * extra.
     */
    public void setTimeStamp(int timestamp) {
        this.timeStamp = timestamp;
    }


    public interface OnItemActionListener {
        /**
         * @param view        功能区view
         * @param comment     富文本view
         * @param planCard
         * @param action_type
         */
        void OnItemAction(View view, View comment, PlanCard planCard, int action_type);
    }

}
