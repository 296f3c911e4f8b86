/*
 * Holds the name of one custom permission as a string constant.
 */
package com.jalmeza.android.teacher;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.jalmeza.android.teacher.permission.MIPUSH_RECEIVE";
  }
}
