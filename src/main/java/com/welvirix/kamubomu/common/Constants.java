/*
 * Shared constants: an API success marker, intent extra keys, HTTP status codes compared against
 * responses, and the three states GoogleSignManager reports for a sign-in result.
 */
package com.welvirix.kamubomu.common;

public class Constants {
    public static final String API_RES_SUCCESS = "SUCCESS";
    public final static String INT_KEY_FEED_URL = "FEED_URL";
    public final static String INT_KEY_CAT_TYPE = "CAT_TYPE";
    public final static int ERR_CODE_200 = 200;
    public final static int ERR_CODE_404 = 404;
    public final static int ERR_CODE_500 = 500;
    public final static int ERR_CODE_401 = 401;

    public final static int WAITING_RESULT_SUCCESS = 1;
    public final static int WAITING_RESULT_FAILED = -1;
    public final static int WAITING_RESULT_WAIT = 0;


}
