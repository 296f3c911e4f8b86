/*
 * Inflates each layout file of the app under the app theme and records every failure with its root
 * cause. It then fails once, listing them all, so one bad layout doesn't hide the others.
 */
package com.jalmeza.android.teacher;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every layout of the app (src/main/res/layout; R.layout also holds the support libraries' own)
 * inflates under the app theme: each view class it names exists and takes the attributes given.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // A themed context lets the attributes that layouts take from the theme resolve.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        // The path is relative to the working directory, so the test has to run from the module's
        // folder.
        String[] files = new File("src/main/res/layout").list();
        Arrays.sort(files);
        for (String file : files) {
            // The file name minus ".xml" is the R.layout field: "a.xml" gives a, and a file with
            // no such field fails at getField.
            String name = file.substring(0, file.length() - ".xml".length());
            try {
                int id = R.layout.class.getField(name).getInt(null);
                // With attachToRoot false, the FrameLayout only supplies layout params for the
                // root view.
                inflater.inflate(id, new FrameLayout(context), false);
            } catch (Throwable e) {
                // Inflation errors wrap the real one, so the innermost cause is reported.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        assertTrue(failures.size() + " of " + files.length + " layouts fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
