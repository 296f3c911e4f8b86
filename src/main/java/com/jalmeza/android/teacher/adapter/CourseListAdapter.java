/*
 * Lists course categories in a RecyclerView in one of two modes fixed at construction. In
 * selection mode each row has a checkbox that reports check changes. In browse mode, tapping a row
 * or its checkbox reports the item. In selection mode the checked state comes partly from the list
 * held in the static CreatePlanActivity.selectCategorys field, read again whenever data is added
 * or replaced, so selections kept there show here. The listeners from the two setters are checked
 * for null only when an event happens.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.ui.plans.CreatePlanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类列表适配器
 */

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    private List<CategoryItem> mData;
    /**
     * True means checkbox selection mode, false means click-through mode.
     */
    private boolean isShow;
    private IOnClickListener mClickListener;

    public void setIOnClickListener(IOnClickListener listener){
        this.mClickListener = listener;
    }

    public interface IOnClickListener{
        void onClick(CategoryItem item);
    }

    public void setIOnCheckedChangeListener(IOnCheckedChangeListener listener){
        this.mListener = listener;
    }

    private IOnCheckedChangeListener mListener;

    public interface IOnCheckedChangeListener{
        void onCheckedChanged(boolean isChecked,CategoryItem item);
    }

    public CourseListAdapter(boolean isShow) {
        this.isShow = isShow;
        mData = new ArrayList<>();
    }

    /**
     * Appends; null input is ignored and triggers no refresh.
     */
    public void addData(List<CategoryItem> data) {
        if(data != null) {
            mData.addAll(data);
            mSelectCategorys = CreatePlanActivity.selectCategorys;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list; null input leaves the current data unchanged.
     */
    public void setData(List<CategoryItem> data) {
        if(data != null) {
            mData.clear();
            mData.addAll(data);
            mSelectCategorys = CreatePlanActivity.selectCategorys;
            notifyDataSetChanged();
        }
    }

    /**
     * Refers to the same list object as the static field held at the last addData or setData call.
     */
    private List<CategoryItem> mSelectCategorys;//选择的分类

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_course_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final CategoryItem item = mData.get(position);
        if(isShow){
            holder.selectCb.setVisibility(View.VISIBLE);
            // Detaches the old listener before setting state, or a recycled holder's listener
            // would fire and change the previous item.
            holder.selectCb.setOnCheckedChangeListener(null);
            if(mSelectCategorys != null && !mSelectCategorys.isEmpty()){
                // Starts from the item's own flag; each selected entry with the same lesson plan
                // id then overrides it, so the last match wins.
                holder.selectCb.setChecked(item.isChecked());
                int size = mSelectCategorys.size();
                for(int i=0;i<size;i++){
                    if(TextUtils.equals(mSelectCategorys.get(i).getLesson_plan_id(),item.getLesson_plan_id())){
                        holder.selectCb.setChecked(mSelectCategorys.get(i).isChecked());
                    }
                }
            }else{
                holder.selectCb.setChecked(item.isChecked());
            }
            holder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item's flag changes only when a listener is set; without one, only the
                    // box changes.
                    if(mListener != null){
                        item.setChecked(isChecked);
                        mListener.onCheckedChanged(isChecked,item);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap flips the item flag and the box; the box's change listener then
                    // sets the flag again and reports it.
                    item.setChecked(!holder.selectCb.isChecked());
                    holder.selectCb.setChecked(!holder.selectCb.isChecked());
                }
            });
        }else{
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickListener != null){
                        mClickListener.onClick(item);
                    }
                }
            };
            holder.itemView.setOnClickListener(clickListener);
            // The row and the checkbox forward to the same callback; the checkbox visibility is
            // left as the layout defines it.
            holder.selectCb.setOnClickListener(clickListener);
            holder.selectCb.setButtonDrawable(R.drawable.contact_node_check_btn_selector);
        }
        holder.courseNameTv.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView courseNameTv;
        CheckBox selectCb;

        public ViewHolder(View itemView) {
            super(itemView);
            courseNameTv = (TextView) itemView.findViewById(R.id.course_name_tv);
            selectCb = (CheckBox) itemView.findViewById(R.id.select_cb);
        }
    }
}
