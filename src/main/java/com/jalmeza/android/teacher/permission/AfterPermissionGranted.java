package com.jalmeza.android.teacher.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A simple anotation used to indicate when methods should be run after the
 * runtime permission has been granted.
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

	/**
	 * The request code for the permissions.
	 */
	int value();

}
