/*
 * Shows students grouped under age-range headers, each row with avatar, gender icon, display name,
 * age text and a write button. addData appends StudentItem entries. getView decides whether to
 * show a header by comparing each item's age range with that of the item just above it, so the
 * list must arrive sorted by age range for each range to head a single block. The write button
 * opens ObserverInfoActivity to start a new observation note for that student, passing the current
 * teacher info and a trimmed copy of the student.
 */
package com.jalmeza.android.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty and is only appended to; nothing in this adapter removes items.
     */
    private ArrayList<StudentItem> categoryItems;
    private final Context mContext;
    public StudentListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        categoryItems = new ArrayList<StudentItem>();
    }


    /**
     * Null or empty input adds nothing but still triggers a redraw.
     */
    public void addData(List<StudentItem> categoryItems) {
        if (this.categoryItems != null) {

            if (categoryItems != null && !categoryItems.isEmpty()) {
                this.categoryItems.addAll(categoryItems);
            }
        }

        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return categoryItems.size();
    }

    @Override
    public StudentItem getItem(int position) {
        // A position at or past the end yields null instead of throwing.
        return categoryItems.size() > position ? categoryItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater
                    .inflate(R.layout.student_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }
        final StudentItem item = categoryItems.get(position);

        holder.tvChildName.setText(StringUtils.makeUpName(item.getNickname(),item.getName()));
        // Gender code "1" picks the boy icon and "2" the girl icon. Any other value hides the icon
        // with INVISIBLE, so the name keeps its position.
        if(item.getGender().equals("1")){
            holder.ivGender.setVisibility(View.VISIBLE);
            holder.ivGender.setBackgroundResource(R.drawable.icon_boy_s);
        }else if(item.getGender().equals("2")){
            holder.ivGender.setVisibility(View.VISIBLE);
            holder.ivGender.setBackgroundResource(R.drawable.icon_girl_s);
        }else{
            holder.ivGender.setVisibility(View.INVISIBLE);
        }
        holder.tvChildOld.setText(item.getAge_text());

        ImageLoadTool.getInstance().loadImageChildSmall(holder.ivIcon,item.getHead());


        // show the age range header only on the first item of each age range
        String currentStr = item.getAge_range();
        // Position 0 has no predecessor, so it compares against a single space, which shows its
        // header unless its range is exactly that string. For example, ranges A, A, B give headers
        // on rows 0 and 2.
        String previewStr ;
        if((position-1)>=0){
            previewStr = categoryItems.get(position - 1).getAge_range();
        }else{
            previewStr = " ";
        }
        // Header text is set only when the header is shown; hidden rows may keep a recycled view's
        // old text, which stays invisible while the view is GONE.
        if (!previewStr.equals(currentStr)) {
            holder.tvItemHead.setVisibility(View.VISIBLE);
            holder.tvItemHead.setText(currentStr);

            holder.v_detail_line_one.setVisibility(View.VISIBLE);

            holder.v_detail_line_two.setVisibility(View.GONE);

        } else {
            holder.tvItemHead.setVisibility(View.GONE);

            holder.v_detail_line_one.setVisibility(View.VISIBLE);

            holder.v_detail_line_two.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a recycled button captures the item now
        // shown rather than the one it was first created for.
        holder.write_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Teacher info is read from AppContext at click time, not when the row was drawn.
                TeacherInfo teacherInfo = AppContext.getTeacherInfo();
                Intent intent = new Intent(mContext, ObserverInfoActivity.class);
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO,teacherInfo);
                intent.putExtra("_observernote_type","_observernote_type_new");
                intent.putExtra("_observer_type","_observer_text");
                // Copies only the id, class, name, avatar, gender and age fields into a fresh
                // StudentItem for the extra, leaving out fields such as the age range.
                StudentItem backData = new StudentItem();
                backData.setChild_id(item.getChild_id());
                backData.setClass_id(item.getClass_id());
                backData.setName(item.getName());
                backData.setNickname(item.getNickname());
                backData.setEnglish_name(item.getEnglish_name());
                backData.setHead(item.getHead());
                backData.setGender(item.getGender());
                backData.setAge_text(item.getAge_text());
                intent.putExtra("_child_data_back",backData);

                intent.putExtra("observer_note_create_from_flag",  "OBSERVER_NOTE_CREATE_FROM_CHILDLIST");
                mContext.startActivity(intent);

            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_child_head)
        ImageView ivIcon;
        @BindView(R.id.iv_child_gender)
        ImageView ivGender;
        @BindView(R.id.tv_child_name)
        TextView tvChildName;
        @BindView(R.id.tv_child_old)
        TextView tvChildOld;
        @BindView(R.id.v_detail_line_one)
        View v_detail_line_one;
        @BindView(R.id.v_detail_line_two)
        View v_detail_line_two;
        @BindView(R.id.tv_item_head)
        TextView tvItemHead;
        @BindView(R.id.write_btn)
        Button write_btn;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
