/*
 * Feeds a list view of students, each row showing name, gender icon, age and avatar under letter
 * group headers. Items are appended through addData. getView reuses a row's cached ViewHolder,
 * fills it from the item, and compares the item's letter from getAlpha with the previous item's
 * letter to decide whether the row starts a group. Only neighbours are compared, so items must
 * already be ordered by that letter for each letter to head a single group.
 */
package com.jalmeza.android.teacher.adapter;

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
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StudentListAdapterForAnalysis extends BaseAdapter {

    private ArrayList<StudentItem> categoryItems;
    private final LayoutInflater inflater;

    public StudentListAdapterForAnalysis(Context context) {
        inflater = LayoutInflater.from(context);
        categoryItems = new ArrayList<>();
    }

    public void addData(List<StudentItem> items) {
        // A null or empty list adds nothing, yet listeners are still notified.
        if(categoryItems!=null&&items!=null&&!items.isEmpty()) {
            categoryItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categoryItems.size();
    }

    @Override
    public StudentItem getItem(int position) {
        return categoryItems.size()>position?categoryItems.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and view lookup
        // happen only once per row view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.student_list_item_for_analysis, parent, false);
            holder= new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        StudentItem item=categoryItems.get(position);
        holder.tvChildName.setText(StringUtils.makeUpName(item.getNickname(),item.getName()));
        // Each branch sets visibility because a recycled row may still show an earlier item's
        // icon. "1" gives the boy icon, "2" the girl icon, and anything else hides the icon while
        // keeping its space.
        if(item.getGender().equals("1")){
            holder.ivGender.setVisibility(View.VISIBLE);
            holder.ivGender.setBackgroundResource(R.drawable.icon_boy_s);
        }else if(item.getGender().equals("2")){
            holder.ivGender.setVisibility(View.VISIBLE);
            holder.ivGender.setBackgroundResource(R.drawable.icon_girl_s);
        } else {
            holder.ivGender.setVisibility(View.INVISIBLE);
        }
        holder.tvChildOld.setText(item.getAge_text());
        ImageLoadTool.getInstance().loadImageChildSmall(holder.ivIcon,item.getHead());

        String currentStr = getAlpha(item.getShortName());
        // getAlpha never returns a space, so position 0 always gets a header. For example, short
        // names "amy", "Alex", "Ben" give headers A, none, B.
        String previewStr = (position - 1) >= 0 ? getAlpha(categoryItems.get(position - 1).getShortName()) : " ";
        if (!previewStr.equals(currentStr)) {
            holder.tvItemHead.setVisibility(View.VISIBLE);
            holder.tvItemHead.setText(currentStr);
            // A row that opens a group swaps the first divider for the second one; other rows show
            // only the first.
            holder.v_detail_line_one.setVisibility(View.GONE);
            holder.v_detail_line_two.setVisibility(View.VISIBLE);
        } else {
            holder.tvItemHead.setVisibility(View.GONE);
            holder.v_detail_line_one.setVisibility(View.VISIBLE);
            holder.v_detail_line_two.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Takes the first character after trimming and returns it upper-cased if it is an ASCII
     * letter. Null, blank or any other first character gives "#": " bob" gives "B" and "3x" gives
     * "#".
     */
    public String getAlpha(String str) {
        String alpha="#";
        if (str == null) {
            alpha="#";
        } else if (str.trim().length() == 0) {
            alpha="#";
        } else {
            char c = str.trim().substring(0,1).charAt(0);
            // 正则表达式 是否为字母
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                alpha= (c + "").toUpperCase();
            }
            else {
                alpha="#";
            }
        }
        return alpha;
    }

    static  class ViewHolder {
        @BindView(R.id.tv_item_head)
        TextView tvItemHead;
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
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
