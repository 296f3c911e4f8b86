/*
 * Public-field holder with no methods, grouping chart layout numbers, a course schedule list and a
 * map keyed by doubles; callers read and write the fields directly.
 */
package com.jalmeza.android.teacher.widget.charts;

import com.jalmeza.android.teacher.bean.CourseScheduleBean;

import java.util.List;
import java.util.Map;

public class ColumnarHelper {
    //当前页面离上边距的Y值
    public int currentY;
    //是否是空对象
    public boolean isNull;
    //最大值
    public int maxScore;
    //获取最大Y值
    public int maxY;
    //获取最小Y值
    public int minY;
    //动态课程数组
    public List<CourseScheduleBean> scheduleBeanList;
    //所有课程时间+高度数组
    public Map<Double, Integer> standardMap;
}
