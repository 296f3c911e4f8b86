/*
 * Feeds a ListView of calendar events, one row per GartenCalendarEventItem, with a type icon, a
 * title, an English subtitle, a date range and connecting line views. addData appends items, while
 * setData replaces them, and both are followed by a redraw. getView recycles rows through the
 * tag-held ViewHolder. It sets line visibility from the row position, the item type and the item's
 * flags. It then fills the icon through setIcon and the date text through getScropTime.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.GartenCalendarEventItem;
import com.jalmeza.android.teacher.utils.CalendarPointRes;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;

import java.util.ArrayList;
import java.util.List;

public class GartenCalendarEventAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<GartenCalendarEventItem> eventItems;

    public GartenCalendarEventAdapter(Context context){
        inflater = LayoutInflater.from(context);
        eventItems = new ArrayList<>();
    }

    /**
     * A null or empty list appends nothing, but a redraw is still requested.
     */
    public void addData(List<GartenCalendarEventItem> eventItems){
        if(this.eventItems != null && eventItems != null && !eventItems.isEmpty()){
            this.eventItems.addAll(eventItems);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the current items untouched; an empty list clears them.
     */
    public void setData(List<GartenCalendarEventItem> eventItems){
        if(this.eventItems != null && eventItems != null ){
            this.eventItems.clear();
            this.eventItems.addAll(eventItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return eventItems.size();
    }

    @Override
    public GartenCalendarEventItem getItem(int position) {
        // A position past the end returns null instead of throwing.
        return eventItems.size() > position ? eventItems.get(position): null;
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
            view = inflater.inflate(R.layout.gartencalendar_note_items, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        GartenCalendarEventItem item = eventItems.get(position);
        // The first row always shows its top line. Later rows show it only for items of type "7"
        // that are flagged to show it.
        if(position == 0){
            holder.day_top_line_v.setVisibility(View.VISIBLE);
        }else{
            if(TextUtils.equals(item.getType(),"7") && item.isShowTopLine()){
                holder.day_top_line_v.setVisibility(View.VISIBLE);
            }else{
                holder.day_top_line_v.setVisibility(View.GONE);
            }
        }

        // The visibility is set in both branches because a recycled row keeps the previous item's
        // visibility.
        if(item.isShowInnerLine()){
            holder.day_bottom_line_v.setVisibility(View.VISIBLE);
        }else{
            holder.day_bottom_line_v.setVisibility(View.GONE);
        }
        holder.day_title_tv.setText(item.getContent());
        holder.day_subtitle_tv.setText(item.getContent_en());
        setIcon(item,holder.day_type_iv);
        holder.day_scrop_tv.setText(getScropTime(item));

        return view;
    }

    /**
     * Builds the date text: a single day when start and end are equal, otherwise a range with the
     * smaller value first.
     */
    private String getScropTime(GartenCalendarEventItem item) {
        String scropText ;
        int start_time = item.getStart_time() ;
        int end_time = item.getEnd_time() ;
        GLogger.dSuper("getScropTime","start_time "+start_time+ " end_time "+end_time);
        if(start_time == end_time){
            scropText = DateUtils.getDayStr(start_time);
        }else{
            if(start_time < end_time){
                scropText = DateUtils.getDayStr(start_time)+"-"+DateUtils.getDayStr(end_time);
            }else{
                scropText = DateUtils.getDayStr(end_time)+"-"+DateUtils.getDayStr(start_time);
            }
        }
        return scropText;
    }

    private void setIcon(GartenCalendarEventItem item, ImageView ivIcon) {
        // Type "7" keeps the icon's space on screen but hides the icon.
        if (TextUtils.equals("7", item.getType())) {
            ivIcon.setVisibility(View.INVISIBLE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            // Every CalendarPointRes whose key matches the type sets the image, so the last match
            // wins. With no match, the image view keeps the image it already had.
            for (CalendarPointRes des : CalendarPointRes.values()) {
                if (TextUtils.equals(item.getType(), des.getKey())) {
                    ivIcon.setImageResource(des.getResid());
                }
            }
        }
    }

    /**
     * Static, so the holder holds no reference to the adapter.
     */
    static class ViewHolder {
        @BindView(R.id.day_top_line_v)
        View day_top_line_v;
        @BindView(R.id.day_type_iv)
        ImageView day_type_iv;
        @BindView(R.id.day_title_tv)
        TextView day_title_tv;
        @BindView(R.id.day_subtitle_tv)
        TextView day_subtitle_tv;
        @BindView(R.id.day_scrop_tv)
        TextView day_scrop_tv;
        @BindView(R.id.day_bottom_line_v)
        View day_bottom_line_v;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
