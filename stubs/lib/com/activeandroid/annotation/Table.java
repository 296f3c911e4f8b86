/*
 * Replacement for ActiveAndroid's @Table (the library is served by no registry): names the SQLite
 * table that holds a Model subclass. Part of the small ORM in com.activeandroid.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
