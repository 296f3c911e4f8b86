/*
 * Shows plan cards in a RecyclerView, optionally preceded by one extra row at position 0 whose
 * layout depends on type. With type greater than 3 there is no extra row, and headerOffset
 * converts between adapter positions and list indexes. The list is kept sorted by PlanCard's
 * natural order and re-sorted when data is set or added. showCount tracks cards whose is_show is
 * "1"; notifyItemChanged(PlanCard) uses this count and moves a card whose flag flipped to the end
 * or the front. Clicks go to IClassPlanListener, whose methods receive differently offset
 * positions.
 */
package com.jalmeza.android.teacher.adapter.plans;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.PlanCardDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 班级计划 - 适配器
 */
public class ClassPlans26Adapter extends RecyclerView.Adapter {

    /**
     * Negative so it cannot collide with the default view type 0 returned by
     * super.getItemViewType.
     */
    private static final int TYPE_HEADER = -1;
    private List<PlanCard> planCards = new ArrayList<>();

    /**
     * Number of cards with is_show "1": setData adds to it, and removeItem and
     * notifyItemChanged(PlanCard) adjust it.
     */
    private int showCount;
    private IClassPlanListener mListener;

    /**
     * Greater than 3 means no extra row; 0 selects item_class_plan_bottom for that row and 1 to 3
     * select item_class_plan_bottom2.
     */
    private int type;

    public ClassPlans26Adapter(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view;
            if (type == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_plan_bottom, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_plan_bottom2, parent, false);
            }
            return new HeaderHolder(view);
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_class_plan, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final ViewHolder holder = (ViewHolder) viewHolder;
        final PlanCard card;
        // With the extra row, adapter position 1 shows card 0, so the index is shifted back by
        // one.
        if (type > 3) {
            card = planCards.get(position);
        } else {
            card = planCards.get(position - 1);
        }

        boolean isShow = "1".equals(card.getIs_show());
        // Dropping the change listener first stops setChecked on a recycled holder from firing a
        // listener left on the checkbox.
        holder.selectCb.setOnCheckedChangeListener(null);
        holder.selectCb.setChecked(isShow);

        StringBuilder sb = new StringBuilder();
        // Nicknames are joined with ", ", so children A and B give "A, B"; null entries are
        // skipped.
        int size = card.getChild_info().size();
        for (int i = 0; i < size; i++) {
            PlanCardDetail.ChildInfo childInfo = card.getChild_info().get(i);
            if (childInfo != null) {
                sb.append(childInfo.getNickname());
                if (i < size - 1) {
                    sb.append(", ");
                }
            }
        }
        holder.titleTv.setText(sb);
        if (type == 2 || type == 3 || type == 6 || type == 7) {
            holder.titleTv.setVisibility(View.GONE);
        }
        holder.descTv.setText(card.getLesson_plan_title());
        // Cards already shown use text_949 and the others text_444.
        if (isShow) {
            holder.descTv.setTextColor(holder.selectCb.getContext().getResources().getColor(R.color.text_949));
        } else {
            holder.descTv.setTextColor(holder.selectCb.getContext().getResources().getColor(R.color.text_444));
        }

        // Positions differ per callback: with type 0 and adapter position 3, detail gets 4, record
        // gets 3, and more and checked get list index 2; with type 4 they get 4, 3, 3 and 3.
        holder.textParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDetailClick(position + 1, card);
                }
            }
        });
        holder.recordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRecordClick(position, card);
                }
            }
        });
        holder.moreFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMoreClick(position - headerOffset(), card);
                }
            }
        });
        holder.selectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCheckedClick(position - headerOffset(), card, holder.selectCb);
                }
            }
        });
    }

    /**
     * Keeps the caller's list itself, then sorts it in place and adds its shown cards to
     * showCount.
     */
    public void setData(List<PlanCard> data) {
        if (data != null) {
            planCards = data;
            for (int i = 0; i < planCards.size(); i++) {
                if ("1".equals(planCards.get(i).getIs_show())) {
                    showCount++;
                }
            }
            Collections.sort(planCards);
            notifyDataSetChanged();
        }
    }

    public void addData(List<PlanCard> data) {
        if (data != null) {
            planCards.addAll(data);
            Collections.sort(planCards);
            notifyDataSetChanged();
        }
    }

    /**
     * The offset skips the extra row at position 0 when there is one. The full refresh afterwards renumbers the rows,
     * because bound listeners captured their positions.
     */
    public void removeItem(PlanCard card) {
        if ("1".equals(card.getIs_show())) {
            showCount--;
        }
        // indexOf uses equals, so a card equal to the argument is the one whose row is removed.
        int i = planCards.indexOf(card);
        if (i >= 0) {
            notifyItemRemoved(i + headerOffset());
        }

        planCards.remove(card);
        notifyDataSetChanged(); //更新List的下标
    }

    public void clearData() {
        planCards.clear();
        notifyDataSetChanged();
    }

    /**
     * Call after a card's is_show flips. A shown card moves to the end of the list and a hidden
     * one to the front, each shifted by one when there is an extra row. All rows then rebind, and showCount
     * follows the new flag.
     */
    public void notifyItemChanged(PlanCard card) {
        int index = planCards.indexOf(card);
        int offset = headerOffset();
        // With at most one card nothing can move; only that row refreshes and showCount is left as
        // it is.
        if (planCards.size() <= 1) {
            notifyItemChanged(index + offset);
        } else {
            boolean isShow = "1".equals(card.getIs_show());
            int position = getItemCount() - showCount; //此处包含HeaderView
            notifyItemChanged(index + offset);
            if (isShow) {
                if (index != planCards.size() - 1) {
                    // Moves the row to the last adapter position before changing the list. With
                    // type 0, five cards and index 1, the row moves from 2 to 5.
                    notifyItemMoved(index + offset, getItemCount() - 1);
                    planCards.remove(card);
                    planCards.add(card);
                    notifyItemRangeChanged(0, getItemCount());

                }
                showCount++;
            } else {
                if (index != 0) {
                    planCards.remove(card);
                    planCards.add(0, card);
                    // With the extra row, index 3 moves from adapter position 4 to position 1,
                    // just after the extra row.
                    notifyItemMoved(index + offset, offset);
                    notifyItemRangeChanged(0, getItemCount());
                }
                showCount--;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the extra row when type is 3 or less.
        if (type > 3) {
            return planCards.size();
        }
        return planCards.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (type > 3) {
            return super.getItemViewType(position);
        }
        // Only position 0 gets TYPE_HEADER, and only when type is 3 or less.
        return position == 0 ? TYPE_HEADER : super.getItemViewType(position);
    }

    /**
     * 1 when the extra row exists, else 0, matching getItemCount and getItemViewType.
     */
    private int headerOffset() {
        return type > 3 ? 0 : 1;
    }

    public void setListener(IClassPlanListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives clicks from card rows; see onBindViewHolder for the position each method is given.
     */
    public interface IClassPlanListener {
        void onDetailClick(int position, PlanCard card);

        void onRecordClick(int position, PlanCard card);

        void onMoreClick(int position, PlanCard card);

        void onCheckedClick(int position, PlanCard card, CheckBox cb);
    }

    /**
     * Card row views, filled by ButterKnife when onCreateViewHolder inflates item_class_plan.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.select_cb)
        CheckBox selectCb;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.record_tv)
        TextView recordTv;
        @BindView(R.id.more_fl)
        FrameLayout moreFl;
        @BindView(R.id.text_parent)
        LinearLayout textParent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the extra row, which binds nothing because onBindViewHolder returns early for it.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
