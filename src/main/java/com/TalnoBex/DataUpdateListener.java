/*
 * Callback that receives an updated plan card and its list position.
 */
package com.TalnoBex;

import com.jalmeza.android.teacher.bean.PlanCard;

public interface DataUpdateListener {
    public void onDataUpdate(PlanCard planCard,int position);
}
