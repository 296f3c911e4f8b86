/*
 * Supplies data rows, each with a title and either a line chart or a column chart. addData appends
 * items. getView reuses the cached ViewHolder, sets the title from the item's name, then shows the
 * line chart for position 0 and the column chart for every later position. The chart content is
 * fixed here rather than read from the item: six month labels on the X axis, labels 30, 15 and 0
 * on the Y axis, and the values 10, 20, 10, 30, 15, 5.
 */
package com.jalmeza.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.chart.DataStandard;
import com.jalmeza.android.teacher.widget.charts.ColumnarView;
import com.jalmeza.android.teacher.widget.charts.LineView;
import com.jalmeza.android.teacher.widget.charts.RadarData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SyllabusDataAdapter extends BaseAdapter {
    private ArrayList<DataStandard> dataItems;
    private final LayoutInflater inflater;

    public SyllabusDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        dataItems = new ArrayList<>();
    }

    public void addData(List<DataStandard> items) {
        // Null or empty input is skipped, yet a refresh is still signalled.
        if(dataItems!=null&&items!=null&&!items.isEmpty()) {
            dataItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataItems.size();
    }

    @Override
    public DataStandard getItem(int position) {
        // Positions at or past the end return null.
        return dataItems.size()>position?dataItems.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in the tag, so only new rows are inflated
        // and bound.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.schedule_content_data_item, parent, false);
            holder= new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        DataStandard item =dataItems.get(position);
        holder.tv_data_title.setText(item.getName());
        // Both branches set the visibility of both charts, since a recycled row may come from the
        // other branch. For example, the row view used for position 0 can later be reused for
        // position 3, where its line chart must be hidden.
        if(position==0){
            holder.lv_data_lv.setVisibility(View.VISIBLE);
            holder.cv_growth_cv.setVisibility(View.GONE);
            List<String> mAxleLenX = new ArrayList<>();
            Collections.addAll(mAxleLenX, "1月", "2月", "3月", "4月", "5月", "6月");
            holder.lv_data_lv.setmAxleScaleX(mAxleLenX);
            List<String> values_Y = new ArrayList<>();
            Collections.addAll(values_Y, "30", "15", "0");
            holder.lv_data_lv.setmAxleScaleY(values_Y);
            List<Float> valuesT = new ArrayList<>();
            // The six values pair with the six X labels. RadarData wraps the list before it is
            // handed to the chart, and addData and startAni are called on every bind.
            Collections.addAll(valuesT, new Float[]{10.0f, 20.0f,10.0f, 30.0f,15.0f, 5.0f});
            RadarData d2 = new RadarData(valuesT);
            holder.lv_data_lv.addData(d2);
            holder.lv_data_lv.startAni();
        }else{
            holder.lv_data_lv.setVisibility(View.GONE);
            holder.cv_growth_cv.setVisibility(View.VISIBLE);
            List<String> mAxleLenX = new ArrayList<>();
            Collections.addAll(mAxleLenX, "1月", "2月", "3月", "4月", "5月", "6月");
            holder.cv_growth_cv.setmAxleScaleX(mAxleLenX);
            List<String> values_Y = new ArrayList<>();
            Collections.addAll(values_Y, "30", "15", "0");
            holder.cv_growth_cv.setmAxleScaleY(values_Y);
            List<Float> valuesT = new ArrayList<>();
            Collections.addAll(valuesT, new Float[]{10.0f, 20.0f,10.0f, 30.0f,15.0f, 5.0f});
            RadarData d2 = new RadarData(valuesT);
            holder.cv_growth_cv.addData(d2);
            holder.cv_growth_cv.startAni();
        }
        return convertView;
    }



    static  class ViewHolder {
        @BindView(R.id.tv_data_title)
        TextView tv_data_title;
        @BindView(R.id.lv_data_lv)
        LineView lv_data_lv;
        @BindView(R.id.cv_growth_cv)
        ColumnarView cv_growth_cv;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
