package com.jalmeza.android.teacher.widget.seekbar;

/**
 * Provides formatting for RangeBar values.
 */
public interface IRangeBarFormatter {

    /**
     * Format a value for the RangeBar. For example, 4 might be formatted to
     * "4", "4:00", "$4.00", etc.
     *
     * @param value the value as a String
     * @return the formatted String
     */
    String format(String value);

}
