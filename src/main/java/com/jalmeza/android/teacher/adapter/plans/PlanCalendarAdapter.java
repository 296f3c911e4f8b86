/*
 * Shows a list of dates as calendar cells in a RecyclerView, each with week text, day number and a
 * third text taken from DateUtils. Callers fill the list with addData or empty it with clearList,
 * mark one position with setSelected, and receive taps through MyItemClickListener. Each of these
 * changes redraws the whole list, and onBindViewHolder picks one of three looks per cell from the
 * date and the selected index.
 */
package com.jalmeza.android.teacher.adapter.plans;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanCalendarAdapter extends RecyclerView.Adapter<PlanCalendarAdapter.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Context context;
    /**
     * Index of the highlighted cell; -1 matches no position, so nothing is highlighted until
     * setSelected is called.
     */
    private int selected=-1;
    private MyItemClickListener mItemClickListener;
    private List<Date> mDates = new ArrayList<>();

    public PlanCalendarAdapter(Context ctx) {
        context=ctx;
        mLayoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v=mLayoutInflater.inflate(R.layout.plan_calendar_item,viewGroup,false);
        // The listener is captured when the holder is created, so holders made before
        // setOnItemClickListener keep the older listener, possibly null; set it before the list
        // first binds.
        return new ViewHolder(v, mItemClickListener);
    }

    /** 向列表中添加数据 */
    public void addData(List<Date> list) {
        // A null or empty list adds nothing, but the redraw below still runs.
        if(mDates!=null && list!=null && !list.isEmpty()) {
            mDates.addAll(list);
        }
        notifyDataSetChanged();
    }
    /** 清空列表 */
    public void clearList() {
        if(mDates!=null) {
            mDates.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,  int position) {
        //根据position绑定数据
        Date date=mDates.get(position);
        viewHolder.tvWeek.setText(DateUtils.getWeek(date));
        viewHolder.tvDayNum.setText(DateUtils.getDayNum(date));
        viewHolder.tvMoon.setText(DateUtils.getDayMoon(date));

        // Exact millisecond match with getZeroDate, checked before selection: if that date is also
        // at the selected position, it keeps the normal rounded look rather than the pressed one.
        if (date.getTime() == DateUtils.getZeroDate().getTime()) {
            viewHolder.llChooseBg.setBackgroundResource(R.drawable.rounded_calendar_normal);
            viewHolder.tvDayNum.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvMoon.setTextColor(context.getResources().getColor(R.color.white));
        }else if(position==selected){
            viewHolder.llChooseBg.setBackgroundResource(R.drawable.rounded_calendar_press);
            viewHolder.tvDayNum.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvMoon.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // Every other cell resets background and both text colours, because a recycled holder
            // may still carry a highlighted look from an earlier bind.
            viewHolder.llChooseBg.setBackgroundResource(R.color.white);
            viewHolder.tvDayNum.setTextColor(context.getResources().getColor(R.color.text_444));
            viewHolder.tvMoon.setTextColor(context.getResources().getColor(R.color.text_949));
        }
    }


    /** 绑定列表的点击事件 */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDates == null ? 0 : mDates.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private MyItemClickListener mListener;
        public int position;
        private TextView tvWeek,tvDayNum,tvMoon;
        private LinearLayout llChooseBg;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            tvWeek= (TextView) view.findViewById(R.id.tv_plan_weekday);
            tvDayNum= (TextView) view.findViewById(R.id.tv_plan_daynum);
            tvMoon= (TextView) view.findViewById(R.id.tv_plan_moonday);
            llChooseBg = (LinearLayout) view.findViewById(R.id.llChooseBg);
            this.mListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reports the holder's position at tap time rather than a stored one.
                mListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    /** 自定义的Item的点击事件 */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }




    /**
     * Passing -1 or any index outside the list clears the highlight, since no bound position
     * matches it.
     */
    public void setSelected(int pos){
        selected=pos;
        notifyDataSetChanged();
    }
}
