/*
 * Checks how two list adapters reuse rows. Each adapter builds a row for an observation with one
 * option and is then handed that row back as convertView for an observation with none. The options
 * group in the reused row must end up empty rather than keep the earlier option.
 */
package com.jalmeza.android.teacher.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.status.StatusInfoAdapter;
import com.jalmeza.android.teacher.adapter.tasklist.PlanObserverAdapter;
import com.jalmeza.android.teacher.bean.category.CategoryObservationItem;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase.NoteObservation;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase.NoteObservationOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The observation rows of a plan's detail and of a child's status: a list row that showed one
 * observation's options and is reused for an observation without options shows none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObservationRowsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * This is the parent that getView gets, as in a real list.
     */
    private final ListView parent = new ListView(activity);

    @Test
    public void aReusedPlanRowDropsTheOptionsOfTheEarlierObservation() {
        CategoryObservationItem.OptionsBean option = new CategoryObservationItem.OptionsBean();
        option.setItem("能独立完成");
        CategoryObservationItem withOptions = new CategoryObservationItem();
        withOptions.setObservation("穿衣");
        withOptions.setOptions(Collections.singletonList(option));
        CategoryObservationItem without = new CategoryObservationItem();
        without.setObservation("洗手");
        PlanObserverAdapter adapter = new PlanObserverAdapter(activity);
        // Position 0 has one option and position 1 has none.
        adapter.addData(Arrays.asList(withOptions, without));

        // A null convertView makes the adapter inflate a fresh row, whose group holds one child
        // for the one option.
        View row = adapter.getView(0, null, parent);
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.rg_detail_items)).getChildCount());
        // Passing the same row back is how a scrolling list reuses it; 0 children shows the group
        // is cleared before it is filled, not appended to.
        row = adapter.getView(1, row, parent);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.rg_detail_items)).getChildCount());
    }

    @Test
    public void aReusedStatusRowDropsTheOptionsOfTheEarlierObservation() {
        NoteObservationOptions option = new NoteObservationOptions();
        option.setItem("能独立完成");
        NoteObservation withOptions = new NoteObservation();
        withOptions.setObservation("穿衣");
        withOptions.setOptions(new ArrayList<>(Collections.singletonList(option)));
        NoteObservation without = new NoteObservation();
        without.setObservation("洗手");
        StatusInfoAdapter adapter = new StatusInfoAdapter(activity);
        adapter.addData(Arrays.asList(withOptions, without));

        // These are the same two steps as the plan test, run on the status adapter's options
        // group.
        View row = adapter.getView(0, null, parent);
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.observer_contact_nodesub_rgroup)).getChildCount());
        row = adapter.getView(1, row, parent);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.observer_contact_nodesub_rgroup)).getChildCount());
    }
}
