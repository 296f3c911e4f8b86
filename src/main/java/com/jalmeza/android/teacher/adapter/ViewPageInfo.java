package com.jalmeza.android.teacher.adapter;

import android.os.Bundle;

/**
 * One page of a ViewPageFragmentAdapter: the tab title, the fragment class shown there and the
 * arguments the fragment is made with. The tag names the page for the caller; the adapter tells
 * pages apart by position and does not keep it.
 */
public final class ViewPageInfo {

    public final String title;
    public final Class<?> clss;
    public final Bundle args;

    public ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
        this.title = title;
        this.clss = clss;
        this.args = args;
    }
}
