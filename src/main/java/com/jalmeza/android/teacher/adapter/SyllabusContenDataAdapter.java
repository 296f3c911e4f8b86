/*
 * Supplies syllabus content rows, each showing a course category name beside a progress view.
 * addData appends items and refreshes the list. getView reuses a row's ViewHolder from its tag
 * before filling both views from the item at that position.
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
import com.jalmeza.android.teacher.bean.chart.SyllaBus;
import com.jalmeza.android.teacher.widget.charts.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class SyllabusContenDataAdapter extends BaseAdapter {
    private ArrayList<SyllaBus> dataItems;
    private final LayoutInflater inflater;

    public SyllabusContenDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        dataItems = new ArrayList<>();
    }

    public void addData(List<SyllaBus> items) {
        // Null or empty input leaves the list as it is, but notifyDataSetChanged still runs.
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
    public SyllaBus getItem(int position) {
        // Null for a position at or beyond the end.
        return dataItems.size()>position?dataItems.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their holder in the tag, so inflation and ButterKnife lookup run only
        // for new rows.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.syllabus_content_data_item, parent, false);
            holder= new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        SyllaBus item =dataItems.get(position);
        holder.tv_syllabus_title.setText(item.getCourse_category_name());
        // The cast narrows the value to int, so a fractional value such as 72.9 would become 72.
        holder.pv_syllabus.setProgress((int) item.getSyllabus());
        return convertView;
    }



    static  class ViewHolder {
        @BindView(R.id.tv_syllabus_title)
        TextView tv_syllabus_title;
        @BindView(R.id.pv_syllabus)
        ProgressView  pv_syllabus;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
