/*
 * Log helpers that prefix each message with the caller's simple class name, method and line
 * number, read from a freshly captured stack trace. Every method captures the trace before testing
 * IS_PRINT_LOG. Because that constant is false, nothing is written to Log.
 */
package com.jalmeza.android.teacher.utils;

import android.util.Log;

public class GLogger {
    public static final boolean IS_PRINT_LOG = false;
    /**
     * The default tag is used only by the one-argument eSuper; the other methods take the caller's
     * tag.
     */
    public static final String LOG_TAG = "green";

    public static void eSuper(String info) {
        // The stack trace is captured even when logging is off, so each call still costs a
        // Throwable construction.
        Throwable tr = new Throwable();
        StackTraceElement[] stackArray = tr.getStackTrace();
        if (IS_PRINT_LOG) {
            // Index 0 is this logging method's own frame, so index 1 is the code that called it.
            StackTraceElement st = stackArray[1];
            String callerClassName = st.getClassName();
            // Drops the package: "com.jalmeza.android.teacher.utils.DateUtils" becomes
            // "DateUtils". With no dot, lastIndexOf gives -1 and the whole name stays.
            String callerClass = callerClassName.substring(callerClassName
                    .lastIndexOf('.') + 1);
            Log.e(LOG_TAG, callerClass + "->" + st.getMethodName() + "@"
                    + st.getLineNumber() + ": " + info);
        }

    }

    public static void eSuper(String tag, String info) {
        Throwable tr = new Throwable();
        StackTraceElement[] stackArray = tr.getStackTrace();
        if (IS_PRINT_LOG) {
            StackTraceElement st = stackArray[1];
            String callerClassName = st.getClassName();
            String callerClass = callerClassName.substring(callerClassName
                    .lastIndexOf('.') + 1);
            Log.e(tag, callerClass + "->" + st.getMethodName() + "@"
                    + st.getLineNumber() + ": " + info);
        }

    }

    public static void dSuper(String tag, String info) {
        Throwable tr = new Throwable();
        StackTraceElement[] stackArray = tr.getStackTrace();
        if (IS_PRINT_LOG) {
            StackTraceElement st = stackArray[1];
            String callerClassName = st.getClassName();
            String callerClass = callerClassName.substring(callerClassName
                    .lastIndexOf('.') + 1);
            // A call from DateUtils.translateEnMonthDay would produce
            // "DateUtils->translateEnMonthDay@<line>: " followed by the info text.
            Log.d(tag, callerClass + "->" + st.getMethodName() + "@"
                    + st.getLineNumber() + ": " + info);
        }

    }

    public static void iSuper(String tag, String info) {
        Throwable tr = new Throwable();
        StackTraceElement[] stackArray = tr.getStackTrace();
        if (IS_PRINT_LOG) {
            StackTraceElement st = stackArray[1];
            String callerClassName = st.getClassName();
            String callerClass = callerClassName.substring(callerClassName
                    .lastIndexOf('.') + 1);
            Log.i(tag, callerClass + "->" + st.getMethodName() + "@"
                    + st.getLineNumber() + ": " + info);
        }

    }
    public static void vSuper(String tag, String info) {
        Throwable tr = new Throwable();
        StackTraceElement[] stackArray = tr.getStackTrace();
        if (IS_PRINT_LOG) {
            StackTraceElement st = stackArray[1];
            String callerClassName = st.getClassName();
            String callerClass = callerClassName.substring(callerClassName
                    .lastIndexOf('.') + 1);
            Log.v(tag, callerClass + "->" + st.getMethodName() + "@"
                    + st.getLineNumber() + ": " + info);
        }

    }
}
