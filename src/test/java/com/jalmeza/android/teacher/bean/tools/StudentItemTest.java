/*
 * Checks two orderings of StudentItem. The first is its natural order by short name. The second is
 * getSortAgeRangeList, which sorts children by whole years of age and writes each child's
 * age_range label from the activity's strings.
 */
package com.jalmeza.android.teacher.bean.tools;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.jalmeza.android.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudentItemTest {

    /**
     * Makes a child with the given short name. For years above zero, the birthday is set that many
     * years plus two months in the past, in whole seconds, so the age falls inside a year rather
     * than on its edge. With years of zero, no birthday is set.
     */
    private static StudentItem child(String shortName, int years) {
        StudentItem item = new StudentItem();
        item.setShortName(shortName);
        if (years > 0) {
            Calendar birth = Calendar.getInstance();
            birth.add(Calendar.YEAR, -years);
            birth.add(Calendar.MONTH, -2);
            item.setBirthday((int) (birth.getTimeInMillis() / 1000));
        }
        return item;
    }

    @Test
    public void childrenSortByShortNameWithLettersBeforeTheRest() {
        StudentItem hash = child("1st", 0), bob = child("bob", 0), amy = child("Amy", 0), anna = child("anna", 0);
        List<StudentItem> list = new ArrayList<>(Arrays.asList(hash, bob, anna, amy));
        Collections.sort(list);
        // Names beginning with a letter come first in alphabetical order, and "1st", which begins
        // with a digit, goes after them all.
        assertEquals(Arrays.asList(amy, anna, bob, hash), list);
    }

    @Test
    public void getSortAgeRangeListGroupsChildrenByWholeYearsOfAge() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudentItem none = child("Cat", 0), fourB = child("Bob", 4), three = child("Zed", 3), fourA = child("Amy", 4);

        List<StudentItem> sorted = StudentItem.getSortAgeRangeList(activity, Arrays.asList(none, fourB, three, fourA));

        // The three-year-old comes first, the two four-year-olds follow by name, and the child
        // without a birthday goes last.
        assertEquals(Arrays.asList(three, fourA, fourB, none), sorted);
        String reach = activity.getString(R.string.reach), unit = activity.getString(R.string.age_unit);
        // A child of three years and two months falls in the range 3 to 4, joined by the reach
        // string and ended by the age unit; a child without a birthday gets an empty label.
        assertEquals("3" + reach + "4" + unit, three.getAge_range());
        assertEquals("4" + reach + "5" + unit, fourB.getAge_range());
        assertEquals("", none.getAge_range());
    }
}
