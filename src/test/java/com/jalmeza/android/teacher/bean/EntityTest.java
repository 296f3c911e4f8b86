/*
 * Checks JSONUtil.respResultParse, which takes a reply with ret_code 200 and hands its "result"
 * object to the listener as a bean of the given class. Each success result is collected in call
 * order. The first reply fills the token fields through the bean's accessors. The second reply
 * lacks "result" but still reaches success, with a bean whose fields stay null.
 */
package com.jalmeza.android.teacher.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.utils.JSONUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntityTest {

    @Test
    public void respResultParseBindsTheResultOntoTheBeanByItsAccessors() throws Exception {
        final List<TokenResult> got = new ArrayList<>();
        JSONUtil.OnRespResultListener<TokenResult> listener = new JSONUtil.OnRespResultListener<TokenResult>() {
            @Override
            public void success(TokenResult result) {
                got.add(result);
            }

            @Override
            public void failure(int code, String message) {
            }
        };
        JSONUtil.respResultParse("{\"ret_code\":200,\"result\":{\"access_token\":\"abc\",\"expires_in\":7200,"
                + "\"token_type\":\"Bearer\",\"refresh_token\":\"r1\"}}", TokenResult.class, listener);
        // A reply with ret_code 200 but no result object: the assertions expect a second success
        // call here, not a failure.
        JSONUtil.respResultParse("{\"ret_code\":200}", TokenResult.class, listener);

        // expires_in arrives as a JSON number and is read back as the int 7200.
        assertEquals("abc", got.get(0).getAccess_token());
        assertEquals(7200, got.get(0).getExpires_in());
        assertEquals("r1", got.get(0).getRefresh_token());
        assertNull(got.get(1).getAccess_token());
    }
}
