/*
 * Lists the evaluation categories in a RecyclerView. Each row shows a donut progress ring and the
 * category name, with an icon and ring colour picked by row position from fixed five-entry arrays.
 * A tap on a row is passed to the click listener with the tapped position. addData appends rows
 * and clearList removes them, and each tells the view to redraw.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatBean;
import com.jalmeza.android.teacher.widget.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：界面上的类别列表 如健康，语言..
 */
public class EvalutationCatListAdapter extends RecyclerView.Adapter<EvalutationCatListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Colour resources indexed by row position; only rows 0 to 4 get a ring colour, because
     * onBindViewHolder checks the index against this array's length.
     */
    private int[] strokecolors = new int[]{
            R.color.common_system_defgreendark_color,
            R.color.common_system_defred_color,
            R.color.common_system_defyellow_color,
            R.color.common_system_defbluedark_color,
            R.color.common_system_defpurple_color,

    };
    /**
     * 获取列表每一项对应的类别资源id
     */
    private int[] eva_cat_draws = new int[]{
            R.drawable.icon_tools_catlist_health,
            R.drawable.icon_tools_catlist_language,
            R.drawable.icon_tools_catlist_social,
            R.drawable.icon_tools_catlist_science,
            R.drawable.icon_tools_catlist_arts

    };
    /**
     * 类别列表
     */
    private List<EvaluationCatBean> evaluationCatBeanList = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;

    public EvalutationCatListAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent so the row gets the parent's layout params, but with
        // attachToRoot false because the RecyclerView attaches rows itself.
        View v = mLayoutInflater.inflate(R.layout.common_evalutation_categoryitem, viewGroup, false);

        // The listener is read when the holder is created, so setOnItemClickListener must be
        // called before rows are built; holders created earlier keep the listener they were given.
        return new ViewHolder(v, mItemClickListener);
    }

    /**
     * Appends only non-null, non-empty input, but always tells the view to redraw.
     */
    public void addData(List<EvaluationCatBean> evalutationCatBeanList) {

        if (this.evaluationCatBeanList != null && evalutationCatBeanList != null && !evalutationCatBeanList.isEmpty()) {
            this.evaluationCatBeanList.addAll(evalutationCatBeanList);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        if (this.evaluationCatBeanList != null)
            this.evaluationCatBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        EvaluationCatBean beanPageDataEntity = evaluationCatBeanList.get(i);

        viewHolder.catpercent_doonutprogress.setProgress(beanPageDataEntity.getProgress());
        // The ring's maximum is fixed at 100, so getProgress is read on a scale of 0 to 100.
        viewHolder.catpercent_doonutprogress.setMax(100);
        if (i < strokecolors.length)
            viewHolder.catpercent_doonutprogress.setFinishedStrokeColor(context.getResources().getColor(strokecolors[i]));
        viewHolder.catpercent_doonutprogress.setUnfinishedStrokeColor(context.getResources().getColor(R.color.common_system_defbg_color));

        // 根据position set对应的图标
        if (i < eva_cat_draws.length) {
            // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set
            // to its minimum size first; without them the icon would not show.
            Drawable drawable = context.getResources().getDrawable(eva_cat_draws[i]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.evalutation_catitem_name_tv.setCompoundDrawables(drawable, null, null, null);
        }
        viewHolder.evalutation_catitem_name_tv.setText(beanPageDataEntity.getName());
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    private MyItemClickListener mItemClickListener;

    /**
     * Holders already created keep the listener they were given; see onCreateViewHolder.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 获取条目数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return evaluationCatBeanList == null ? 0 : evaluationCatBeanList.size();
    }


    /**
     * Only the click listener is registered on the row view.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        DonutProgress catpercent_doonutprogress;
        TextView evalutation_catitem_name_tv;

        private MyItemClickListener mListener;

        public int position;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            catpercent_doonutprogress = (DonutProgress) v.findViewById(R.id.circleprogress_percent);
            evalutation_catitem_name_tv = (TextView) v.findViewById(R.id.evalutation_catitem_name_tv);
            this.mListener = listener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The position is read at tap time, so it matches the row's current place in the
                // list.
                mListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {

            return true;
        }
    }
}
