/*
 * Shows a list of lesson-plan rows inside the search activity, and the activity supplies the child
 * bean and the rows through setDataSrc. It shares the row layout and the rendering steps used for
 * a child's tools list: the first photo, the title, and minutes split into hours and minutes with
 * enlarged digits. Taps on a row or its record button call back into the activity with the
 * position, the child and the lesson plan. removeData and clearList edit the held rows, and each
 * mutator then redraws the list.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.TimeRecordTeachToolsChildBean;
import com.jalmeza.android.teacher.bean.tools.TimeRecordTeachToolsDetailBean;
import com.jalmeza.android.teacher.ui.tools.TimeRecordSearchActivity;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class TimeRecordSearchAdapter extends BaseAdapter {
    /**
     * Serves as the context for inflating rows and reading strings, and as the receiver of both
     * click callbacks.
     */
    private final TimeRecordSearchActivity activity;
    private List<TimeRecordTeachToolsDetailBean> timeRecordTeachToolsDetailBeans = new ArrayList<>();
    private TimeRecordTeachToolsChildBean childBean;
    /**
     * The image width and height in pixels, fixed at construction; getView truncates them to int.
     */
    private final float image_w;
    private final float image_h;

    public TimeRecordSearchAdapter(TimeRecordSearchActivity msgContext, float image_w, float image_h) {
        this.activity = msgContext;
        this.image_w = image_w;
        this.image_h = image_h;
        // The list was just created empty, so this clear and notify leave the view unchanged.
        timeRecordTeachToolsDetailBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * The child bean is always replaced, but the rows change only for a non-empty list. A null or
     * empty result therefore leaves the old rows showing. The given list is held by reference, so
     * later removals also change the caller's list.
     */
    public void setDataSrc(TimeRecordTeachToolsChildBean childBean, List<TimeRecordTeachToolsDetailBean> list) {
        this.childBean = childBean;
        if (timeRecordTeachToolsDetailBeans == null || list == null || list.isEmpty()) {
        } else {
            timeRecordTeachToolsDetailBeans = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to the item; if none matches, the list stays as it was.
     */
    public void removeData(TimeRecordTeachToolsDetailBean item) {
        if (timeRecordTeachToolsDetailBeans != null) {
            timeRecordTeachToolsDetailBeans.remove(item);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        if (timeRecordTeachToolsDetailBeans != null) {
            timeRecordTeachToolsDetailBeans.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timeRecordTeachToolsDetailBeans.size();
    }

    @Override
    public TimeRecordTeachToolsDetailBean getItem(int position) {
        return timeRecordTeachToolsDetailBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position and is not tied to the row's data.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and tags a holder only when there is no recycled view; otherwise it reuses the
        // holder from the tag.
        if (null == view) {
            view = View.inflate(activity, R.layout.common_teachtools_listitem, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final TimeRecordTeachToolsDetailBean teachToolsBean = timeRecordTeachToolsDetailBeans.get(position);
        String imageurl = "";
        // An item with no photos passes an empty string to the image loader, and any extra photos
        // are ignored.
        if (teachToolsBean.getProcess_photo() != null && !teachToolsBean.getProcess_photo().isEmpty()) {
            imageurl = teachToolsBean.getProcess_photo().get(0);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) image_w, (int) image_h);
        // 2.5 dp of margin around the image, converted to pixels for this device.
        int pix = DensityUtils.convertDpToPixel(activity, 2.5F);
        layoutParams.setMargins(pix, pix, pix, pix);
        viewHolder.teach_tools_img_iv.setLayoutParams(layoutParams);
        ImageLoadTool.getInstance().loadImageTimeRecord(viewHolder.teach_tools_img_iv, imageurl);
        viewHolder.teach_tools_name_tv.setText("" + teachToolsBean.getTitle());
        int minute;
        if (TextUtils.isEmpty(teachToolsBean.getMinute())) {
            minute = 0;
        } else {
            // Integer.parseInt throws on non-numeric text, so only empty or null minutes safely
            // become 0.
            minute = Integer.parseInt(teachToolsBean.getMinute());
        }
        // For 75 minutes this gives hours "1" and leftover "15"; for 30 it gives "0" and "30".
        String unit_hours = "" + minute / 60;
        String leftminute = "" + minute % 60;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The string comparison skips the hour part whenever there are no whole hours.
        if (!TextUtils.equals(unit_hours, "0")) {
            spannableStringBuilder.append(unit_hours);
            spannableStringBuilder.append(activity.getString(R.string.common_system_str_hour));
            int length = unit_hours.length();
            // The 16 dip span runs from index 0 over the hour digits only, before the hour unit is
            // appended.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.append(leftminute);
        String unit_minutes = activity.getString(R.string.common_system_str_minutes);
        spannableStringBuilder.append(unit_minutes);
        int leftminutelen = leftminute.length();
        int spannablelength = spannableStringBuilder.length();
        int unitMinutelen = unit_minutes.length();
        // The minute digits sit just before the minute unit at the end. For 75, with a unit of
        // length m, the span runs from length - (m + 2) to length - m and covers "15" whether or
        // not an hour part precedes it.
        int startminu = spannablelength - (unitMinutelen + leftminutelen);
        int endminu = spannablelength - unitMinutelen;
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), startminu, endminu, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.teach_tools_time_tv.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // Handlers are replaced on each bind so a recycled row passes the current position and
        // item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.doTimeRecordDetails(position, childBean, teachToolsBean.getLesson_plan_id(), teachToolsBean.getTitle());
            }
        });
        viewHolder.teach_tools_newrecord_llay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a non-null childBean from setDataSrc, since the child id is read when the
                // button is tapped.
                activity.showTimePickerPopupWindow(position, childBean.getChild_id(), teachToolsBean.getLesson_plan_id(), teachToolsBean.getTitle());
            }
        });

        return view;
    }


    /**
     * Holds the views of one row, filled by Butterknife in the constructor and kept in the row's
     * tag for reuse.
     */
    class ViewHolder {
        @BindView(R.id.teach_tools_img_iv)
        ImageView teach_tools_img_iv;

        @BindView(R.id.teach_tools_name_tv)
        TextView teach_tools_name_tv;

        @BindView(R.id.teach_tools_time_tv)
        TextView teach_tools_time_tv;

        @BindView(R.id.teach_tools_newrecord_llay)
        LinearLayout teach_tools_newrecord_llay;

        @BindView(R.id.teach_tools_press_llay)
        LinearLayout teach_tools_press_llay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
