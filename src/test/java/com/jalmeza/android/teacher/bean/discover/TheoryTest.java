/*
 * Checks Theory.parseTheory, which turns the result array of a ret_code 200 reply into Theory
 * objects. Each theory carries its category tree, nested through children. A theory without a
 * "category" key gets an empty list, not null. A reply with another ret_code yields no theories at
 * all.
 */
package com.jalmeza.android.teacher.bean.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TheoryTest {

    @Test
    public void parseTheoryReadsEachTheoryWithItsCategoryTree() {
        List<Theory> theories = Theory.parseTheory("{\"ret_code\":200,\"result\":[{\"theory_id\":5,\"name\":\"Montessori\","
                + "\"category\":[{\"category_id\":7,\"name\":\"Life\",\"children\":[{\"category_id\":8,\"name\":\"Pour\"}]}]},"
                + "{\"theory_id\":2,\"name\":\"Grade\"}]}");
        assertEquals(2, theories.size());
        assertEquals(5, theories.get(0).getTheory_id());
        assertEquals("Life", theories.get(0).getCategory().get(0).getName());
        assertEquals("Pour", theories.get(0).getCategory().get(0).getChildren().get(0).getName());
        assertTrue(theories.get(1).getCategory().isEmpty());

        assertTrue(Theory.parseTheory("{\"ret_code\":100001,\"ret_msg\":\"no\"}").isEmpty());
    }
}
