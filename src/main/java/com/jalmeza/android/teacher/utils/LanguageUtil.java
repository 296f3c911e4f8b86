/*
 * Holds the fixed array of locales offered as the app language.
 */
package com.jalmeza.android.teacher.utils;

import java.util.Locale;

/**
 * 应用支持的语言。第一项为没有选择时的默认语言。
 */
public class LanguageUtil {

    public static final Locale[] LANGUAGE_LOCALS = {Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH};
}
