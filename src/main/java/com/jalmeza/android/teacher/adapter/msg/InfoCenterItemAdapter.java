/*
 * Serves rows for an info-center list from a growable list of InfoCenterItemBean. Row 0 is always
 * drawn as a fixed entry row, and only its dot depends on the item's isHasdiscuss. Every later row
 * picks its icon, title and type label by the item's method code and shows a friendly time built
 * from add_time. Callers load data with addData or refreshAllData, which notify the list view.
 * clearAllData does not notify.
 */
package com.jalmeza.android.teacher.adapter.msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.infocenter.InfoCenterItemBean;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InfoCenterItemAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater inflater;
    /**
     * Set to an empty list in the constructor and never reassigned, so the null checks below
     * always pass for it.
     */
    private List<InfoCenterItemBean> infocenterItembeans;

    public InfoCenterItemAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        infocenterItembeans = new ArrayList<>();
    }

    /**
     * Appends to the end of the list. Null or empty data leaves the list as it was but still
     * notifies.
     */
    public void addData(List<InfoCenterItemBean> data) {
        if (infocenterItembeans != null && data != null && !data.isEmpty()) {
            infocenterItembeans.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts before index postion; List.addAll throws when postion is negative or greater than
     * the current size.
     */
    public void addData(int postion, List<InfoCenterItemBean> data) {
        if (infocenterItembeans != null && data != null && !data.isEmpty()) {
            infocenterItembeans.addAll(postion,data);
        }
        notifyDataSetChanged();
    }

    /**
     * After the clear the size is 0, so only postion 0 is accepted. For example, refreshAllData(1,
     * data) on any list throws from addAll.
     */
    public void refreshAllData(int postion, List<InfoCenterItemBean> data) {
        if (infocenterItembeans != null && !infocenterItembeans.isEmpty()) {
            infocenterItembeans.clear();
        }
        addData(postion, data);
    }

    /**
     * No notifyDataSetChanged here, so the list view keeps its old rows until the adapter is
     * notified elsewhere.
     */
    public void clearAllData() {
        if (infocenterItembeans != null && !infocenterItembeans.isEmpty()) {
            infocenterItembeans.clear();
        }
    }

    @Override
    public int getCount() {
        return infocenterItembeans.size();
    }

    @Override
    public InfoCenterItemBean getItem(int position) {
        // Returns null for a position at or past the end instead of throwing. getView indexes the
        // list directly and does not use this.
        return infocenterItembeans.size() > position ? infocenterItembeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.common_infocenter_item,parent,false);
            holder = new ViewHolder(view);
            // The tag set here lets getTag in the branch above return the holder.
            view.setTag(holder);
        }

        InfoCenterItemBean item = infocenterItembeans.get(position);
        // The first row ignores method and add_time. Its top and bottom blocks are INVISIBLE, not
        // GONE, so the row keeps their height.
        if (position == 0) {
            if (item.isHasdiscuss()) {
                holder.infocenter_dot_iv.setVisibility(View.VISIBLE);
            } else {
                holder.infocenter_dot_iv.setVisibility(View.GONE);
            }
            holder.infocenter_icon_iv.setImageResource(R.drawable.icon_common_infocenter_entry);
            holder.infocenter_item_top_llay.setVisibility(View.INVISIBLE);
            holder.infocenter_title_tv.setVisibility(View.VISIBLE);
            holder.infocenter_title_tv.setText(R.string.common_infocenter_discuss);
            // Text size is set in both branches, because a recycled view carries the size of the
            // row it last showed.
            holder.infocenter_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.infocenter_arrow_iv.setVisibility(View.VISIBLE);
            holder.infocenter_item_bottom_llay.setVisibility(View.INVISIBLE);
        } else {
            // Cleared because a view recycled from row 0 may still show the dot and the arrow.
            holder.infocenter_dot_iv.setVisibility(View.GONE);
            holder.infocenter_arrow_iv.setVisibility(View.GONE);

            // Codes 301001, 301002 and 301005 show the publisher's head and name. Codes 301003,
            // 301004 and 311001 show the system icon and label. Any other code matches no branch,
            // so icon, title, type and lesson title keep whatever the recycled view held.
            String method = item.getMethod();
            if (TextUtils.equals("301001",method)) {
                ImageLoadTool.getInstance().loadImageTeacherSmall(holder.infocenter_icon_iv,item.getPublisher_head());

                StringBuilder titlesb = new StringBuilder();
                 // The title is the name-or-nickname helper's result, one space, then fixed text.
                 titlesb.append(StringUtils.makeUpNameOrNickName(item.getPublisher_nickname(),item.getPublisher_name())).append(" ")
                    .append("添加了新任务");
                holder.infocenter_title_tv.setText(titlesb.toString());

                holder.infocenter_type_tv.setText(R.string.common_str_infocenter_classplan);
                holder.infocenter_lessonplan_title_tv.setText(item.getLesson_plan_title());
            } else if (TextUtils.equals("301002",method)) {

                ImageLoadTool.getInstance().loadImageTeacherSmall(holder.infocenter_icon_iv,item.getPublisher_head());

                StringBuilder titlesb = new StringBuilder();
                titlesb.append(StringUtils.makeUpNameOrNickName(item.getPublisher_nickname(),item.getPublisher_name())).append(" ")
                        .append("添加了新任务");
                holder.infocenter_title_tv.setText(titlesb.toString());

                holder.infocenter_type_tv.setText(R.string.common_str_infocenter_classplan);
                holder.infocenter_lessonplan_title_tv.setText(item.getLesson_plan_title());
            } else if (TextUtils.equals("301003",method)) {

                holder.infocenter_icon_iv.setImageResource(R.drawable.icon_infocenter_item_type_syshead);

                StringBuilder titlesb = new StringBuilder();
                // The system string replaces the publisher name for the system-sent codes.
                titlesb.append(mContext.getString(R.string.common_str_sys)).append(" ")
                        .append("添加了新任务");
                holder.infocenter_title_tv.setText(titlesb.toString());

                holder.infocenter_type_tv.setText(R.string.common_str_infocenter_classplan);
                holder.infocenter_lessonplan_title_tv.setText(item.getLesson_plan_title());
            } else if (TextUtils.equals("301004",method)) {

                holder.infocenter_icon_iv.setImageResource(R.drawable.icon_infocenter_item_type_syshead);

                StringBuilder titlesb = new StringBuilder();
                titlesb.append(mContext.getString(R.string.common_str_sys)).append(" ")
                        .append("推荐了新的任务");
                holder.infocenter_title_tv.setText(titlesb.toString());

                holder.infocenter_type_tv.setText(R.string.common_str_infocenter_classplan);
                holder.infocenter_lessonplan_title_tv.setText(item.getLesson_plan_title());
            } else if (TextUtils.equals("301005",method)) {

                ImageLoadTool.getInstance().loadImageTeacherSmall(holder.infocenter_icon_iv,item.getPublisher_head());

                StringBuilder titlesb = new StringBuilder();
                titlesb.append(StringUtils.makeUpNameOrNickName(item.getPublisher_nickname(),item.getPublisher_name())).append(" ")
                        .append("添加了新任务");
                holder.infocenter_title_tv.setText(titlesb.toString());

                holder.infocenter_type_tv.setText(R.string.common_str_infocenter_classplan);
                holder.infocenter_lessonplan_title_tv.setText(item.getLesson_plan_title());
            } else if (TextUtils.equals("311001",method)) {

                holder.infocenter_icon_iv.setImageResource(R.drawable.icon_infocenter_item_type_syshead);

                StringBuilder titlesb = new StringBuilder();
                titlesb.append(mContext.getString(R.string.common_str_sys)).append(" ")
                        .append("推荐了新的任务");
                holder.infocenter_title_tv.setText(titlesb.toString());

                // Only code 311001 uses the recommand type label; all other codes use the
                // classplan label.
                holder.infocenter_type_tv.setText(R.string.common_str_infocenter_recommand);
                holder.infocenter_lessonplan_title_tv.setText(item.getLesson_plan_title());
            }

            holder.infocenter_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            holder.infocenter_title_tv.setTextColor(mContext.getResources().getColor(R.color.common_system_64_color));
            holder.infocenter_title_tv.setVisibility(View.VISIBLE);
            holder.infocenter_item_top_llay.setVisibility(View.VISIBLE);

            holder.infocenter_item_bottom_llay.setVisibility(View.VISIBLE);

            // add_time is in seconds
            long timeinMillions = System.currentTimeMillis();
            // An empty add_time shows the current time. Otherwise the value is parsed as whole
            // seconds, so "1500000000" becomes 1500000000000 ms. Non-numeric text makes
            // Long.parseLong throw NumberFormatException.
            if (!TextUtils.isEmpty(item.getAdd_time())) {
                timeinMillions = Long.parseLong(item.getAdd_time()) * 1000L;
            }
            holder.infocenter_time_tv.setText(StringUtils.finalfriendly_time(timeinMillions));
        }

        return view;
    }

    /**
     * ButterKnife.bind fills these fields through InfoCenterItemAdapter$ViewHolder_ViewBinding,
     * matching each field to the id in its annotation.
     */
    static class ViewHolder {
        @BindView(R.id.infocenter_icon_iv)
        CircleImageView infocenter_icon_iv;
        @BindView(R.id.infocenter_dot_iv)
        ImageView infocenter_dot_iv;
        @BindView(R.id.infocenter_item_top_llay)
        LinearLayout infocenter_item_top_llay;
        @BindView(R.id.infocenter_type_tv)
        TextView infocenter_type_tv;
        @BindView(R.id.infocenter_time_tv)
        TextView infocenter_time_tv;
        @BindView(R.id.infocenter_title_tv)
        TextView infocenter_title_tv;
        @BindView(R.id.infocenter_arrow_iv)
        ImageView infocenter_arrow_iv;
        @BindView(R.id.infocenter_item_bottom_llay)
        LinearLayout infocenter_item_bottom_llay;
        @BindView(R.id.infocenter_lessonplan_title_tv)
        TextView infocenter_lessonplan_title_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
