/*
 * Checks GradeListInfo.parseGradeListInfo. From a reply with ret_code 200 it keeps each object in
 * the result array as a grade and skips entries that aren't objects, such as the string "x". Any
 * other ret_code, and text that isn't JSON, give an empty list rather than null or an exception.
 */
package com.jalmeza.android.teacher.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradeListInfoTest {

    @Test
    public void parseGradeListInfoReadsTheClassesOfASuccessfulReplyOnly() {
        GradeListInfo info = GradeListInfo.parseGradeListInfo("{\"ret_code\":200,\"result\":"
                + "[{\"class_id\":\"11\",\"name\":\"Sun\"},\"x\",{\"class_id\":\"12\",\"name\":\"Moon\"}]}");
        assertEquals(2, info.getGradeList().size());
        assertEquals("12", info.getGradeList().get(1).getClass_id());
        assertEquals("Moon", info.getGradeList().get(1).getName());

        assertTrue(GradeListInfo.parseGradeListInfo("{\"ret_code\":100401,\"result\":[{\"class_id\":\"11\"}]}")
                .getGradeList().isEmpty());
        assertTrue(GradeListInfo.parseGradeListInfo("not json").getGradeList().isEmpty());
    }
}
