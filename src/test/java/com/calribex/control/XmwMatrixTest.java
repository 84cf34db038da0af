/*
 * Checks that logoutXMW clears both tokens and both account fields, sets isLoginShow, and answers
 * the current callback with code 0 and a success message.
 */
package com.calribex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calribex.SdkTest;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;

import org.junit.Test;

public class XmwMatrixTest extends SdkTest {

    @Test
    public void logoutClearsTheSessionAndAnswersZero() {
        XmwTimeData time = XmwTimeData.getInstance();
        time.access_token = "t1";
        time.access_token_new = "t2";
        time.account = XmwConfigData.getInstance().account = "小明01";
        time.isLoginShow = false;
        XmwMatrix.getInstance().logoutXMW(app, XmwMatrix.getInstance().curcallback);
        assertEquals("0:注销成功", results.get(0));
        // The four fields together equal "" only if each one is empty. A null field would appear
        // as "null" and fail.
        assertEquals("", time.access_token + time.access_token_new + time.account
                + XmwConfigData.getInstance().account);
        assertTrue(time.isLoginShow);
    }
}
