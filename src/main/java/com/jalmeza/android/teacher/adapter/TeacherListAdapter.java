/*
 * Feeds a list of teachers, each row showing avatar, name, phone and a header for the job
 * position. addData appends items. getView reuses the cached ViewHolder, fills it, and shows the
 * header only when the item's position name differs from the previous item's. Items must therefore
 * be ordered by position name for each header to appear only once.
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
import com.jalmeza.android.teacher.bean.tools.TeacherItem;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherListAdapter extends BaseAdapter {

    private ArrayList<TeacherItem> categoryItems;
    private final LayoutInflater inflater;

    public TeacherListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        categoryItems = new ArrayList<>();
    }

    public void addData(List<TeacherItem> items) {
        // Null or empty input adds nothing, but the list is still told to refresh.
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
    public TeacherItem getItem(int position) {
        // A position at or past the end yields null.
        return categoryItems.size()>position?categoryItems.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their holder in the tag, so inflation and view lookup run once per
        // row view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.teacher_list_item, parent, false);
            holder= new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        TeacherItem item =categoryItems.get(position);
        holder.tvName.setText(StringUtils.makeUpName(item.getNickname(),item.getName()));
        holder.tvTel.setText(item.getCellphone());
        ImageLoadTool.getInstance().loadImageTeacherSmall(holder.ivIcon,item.getHead());
        String currentStr =item.getPosition_name();
        // For position 0 the comparison is against a single space, so the first row gets a header
        // unless its position name is exactly " ". For example, names "Head", "Head", "Aide" give
        // headers on rows 0 and 2.
        String previewStr = (position - 1) >= 0 ? categoryItems.get(position - 1).getPosition_name() : " ";
        if (!previewStr.equals(currentStr)) {
            holder.tvItemHead.setVisibility(View.VISIBLE);
            holder.tvItemHead.setText(currentStr);
            // Both branches leave the first divider visible and the second hidden; only the
            // header's visibility depends on whether the group changes.
            holder.v_detail_line_one.setVisibility(View.VISIBLE);
            holder.v_detail_line_two.setVisibility(View.GONE);
        } else {
            holder.tvItemHead.setVisibility(View.GONE);
            holder.v_detail_line_one.setVisibility(View.VISIBLE);
            holder.v_detail_line_two.setVisibility(View.GONE);
        }
        return convertView;
    }



    static  class ViewHolder {
        @BindView(R.id.iv_teacher_head)
        ImageView ivIcon;
        @BindView(R.id.tv_teacher_name)
        TextView  tvName;
        @BindView(R.id.tv_teacher_tel)
        TextView tvTel;
        @BindView(R.id.tv_item_head)
        TextView tvItemHead;
        @BindView(R.id.v_detail_line_one)
        View v_detail_line_one;
        @BindView(R.id.v_detail_line_two)
        View v_detail_line_two;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
