/*
 * Subclass of Base that adds no fields or methods of its own.
 */
package com.jalmeza.android.teacher.bean.status;

import com.jalmeza.android.teacher.bean.Base;

public class StatusReportBase extends Base {

}
