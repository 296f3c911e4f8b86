/*
 * Empty Serializable root that ConfigTheory and ImageInfo extend.
 */
package com.jalmeza.android.teacher.bean;

import java.io.Serializable;

public class Base implements Serializable {
}
