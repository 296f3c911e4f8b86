/*
 * Renders a list of DataStandard entries as chart rows: the first entry gets a large framed title
 * and a line chart, and every later entry a small title and a column chart. Both fill methods turn
 * the entry's Standard points into X-axis date labels, float values and a three-step Y axis scaled
 * to the largest percentage, then reset and animate the chart. The isDay flag is passed to
 * DateUtils for each X label. It takes effect on the next getView, since setDay itself does not
 * notify the list.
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
import com.jalmeza.android.teacher.bean.chart.Standard;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.widget.charts.ColumnarView;
import com.jalmeza.android.teacher.widget.charts.LineView;
import com.jalmeza.android.teacher.widget.charts.RadarData;

import java.util.ArrayList;
import java.util.List;

public class ScheduleContenDataAdapter extends BaseAdapter {


    private ArrayList<DataStandard> dataItems;
    private final LayoutInflater inflater;
    private boolean isDay = true;
    private Context context;
    public ScheduleContenDataAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dataItems = new ArrayList<DataStandard>();
    }

    public void setDay(boolean day) {
        isDay = day;
    }

    /**
     * Empties the list and notifies the view, so no rows show until addData is called again.
     */
    public void clearData() {
        if (dataItems != null) {
            if (dataItems != null && !dataItems.isEmpty()) {
                dataItems.clear();
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Appends to the existing items; null or empty input adds nothing but still triggers a redraw.
     */
    public void addData(List<DataStandard> dataItems) {
        if (this.dataItems != null) {
            if (dataItems != null && !dataItems.isEmpty()) {
                this.dataItems.addAll(dataItems);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataItems.size();
    }

    @Override
    public DataStandard getItem(int position) {
        return dataItems.size() > position ? dataItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater
                    .inflate(R.layout.schedule_content_data_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        DataStandard item = dataItems.get(position);
        // Row 0 is laid out differently from all others. Every visibility is set in both branches
        // because the same recycled view can serve position 0 and later positions.
        if(position==0){

            holder.tv_data_title_big.setText("- "+item.getName()+" -");
            holder.tv_data_title_big.setVisibility(View.VISIBLE);

            holder.tv_data_title.setVisibility(View.GONE);
            holder.lv_data_lv.setVisibility(View.VISIBLE);
            holder.cv_growth_cv.setVisibility(View.GONE);
            fillLineView(item.getStandards(),holder.lv_data_lv);
        }else{
            holder.tv_data_title_big.setVisibility(View.GONE);
            holder.tv_data_title.setVisibility(View.VISIBLE);
            holder.tv_data_title.setText(item.getName());

            holder.lv_data_lv.setVisibility(View.GONE);
            holder.cv_growth_cv.setVisibility(View.VISIBLE);
            fillColumnarView(item.getStandards(),holder.cv_growth_cv);
        }
        return convertView;
    }

    private void fillColumnarView(List<Standard> standards, ColumnarView cv_growth_cv) {
        List<Float> valuesLine = new ArrayList<>();
        List<String> lineX = new ArrayList<>();
        int max = 0;
        for (int i = 0; i < standards.size(); i++) {
            Standard temp = standards.get(i);
            // date_time is multiplied by 1000 to give the milliseconds DateUtils receives; the
            // 1000L literal keeps the multiplication in long arithmetic.
            lineX.add(DateUtils.getMonthDay(context,temp.getDate_time()*1000L,isDay));

            valuesLine.add((float) temp.getPercentum());
            // Tracks the largest percentage; for example, points of 30, 75 and 50 give max 75.
            if (max < temp.getPercentum()) {
                max = temp.getPercentum();
            }
        }

        // With no points, or no percentage above zero, the scale falls back to 20, so the axis is
        // never zero-high.
        if (max == 0) {
            max = 20;
        }
        cv_growth_cv.setmAxleScaleX(lineX);
        List<String> lineY = new ArrayList<>();
        // The three Y labels are max, half of max and zero. The half uses integer division, so max
        // 75 gives labels 75, 37 and 0.
        lineY.add("" + max);
        lineY.add("" + max / 2);
        lineY.add("" + 0);

        cv_growth_cv.setmAxleScaleY(lineY);
        cv_growth_cv.setmMaxLimit(max);

        RadarData dataLine = new RadarData(valuesLine);
        // Clearing before adding stops a recycled chart from keeping the series of the item it
        // showed earlier.
        cv_growth_cv.clearData();
        cv_growth_cv.addData(dataLine);
        cv_growth_cv.startAni();
    }

    /**
     * Builds the same axes and scale as fillColumnarView, but targets the line chart used only for
     * the first row.
     */
    private void fillLineView(List<Standard> standards,LineView line_growth_line) {
        List<Float> valuesLine = new ArrayList<>();
        List<String> lineX = new ArrayList<>();
        int max = 0;
        for (int i = 0; i < standards.size(); i++) {
            Standard temp = standards.get(i);

            lineX.add(DateUtils.getMonthDay(context,temp.getDate_time()*1000L,isDay));
            valuesLine.add((float) temp.getPercentum());
            if (max < temp.getPercentum()) {
                max = temp.getPercentum();
            }
        }

        // The same fallback of 20 applies when no percentage is above zero.
        if (max == 0) {
            max = 20;
        }
        line_growth_line.setmAxleScaleX(lineX);

        List<String> lineY = new ArrayList<>();
        lineY.add("" + max);
        lineY.add("" + max / 2);
        lineY.add("" + 0);

        line_growth_line.setmAxleScaleY(lineY);

        line_growth_line.setmMaxLimit(max);

        RadarData dataLine = new RadarData(valuesLine);
        line_growth_line.clearData();
        line_growth_line.addData(dataLine);
        line_growth_line.startAni();
    }

    static class ViewHolder {
        @BindView(R.id.tv_data_title)
        TextView tv_data_title;
        @BindView(R.id.tv_data_title_big)
        TextView tv_data_title_big;
        @BindView(R.id.lv_data_lv)
        LineView lv_data_lv;
        @BindView(R.id.cv_growth_cv)
        ColumnarView cv_growth_cv;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
