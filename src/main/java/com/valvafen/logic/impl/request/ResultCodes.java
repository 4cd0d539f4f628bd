/*
 * Integer codes passed to RequestListener.onCode. Negative values are used for failures on the
 * device, such as ERROR_NETWORK and ERROR_PARSE from RequestTask. RESULT_SUCCESS matches the zero
 * that SessionRequest treats as success.
 */
package com.valvafen.logic.impl.request;

public interface ResultCodes {

    public static final int ERROR_PARSE = -1;

    public static final int ERROR_SERVER_REJECT = -2;

    public static final int ERROR_NETWORK = -3;

    public static final int ERROR_TIMEOUT = -4;

    public static final int ERROR_CANCELLED = -5;

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_FLAG_ONE = 1;

    public static final int RESULT_FLAG_TWO = 2;

    public static final int RESULT_FLAG_THREE = 3;

    public static final int RESULT_FLAG_FOUR = 4;

    public static final int RESULT_FLAG_SIX = 6;

    public static final int RESULT_FLAG_SEVEN = 7;

    public static final int RESULT_FLAG_NINE = 9;

    public static final int RESULT_FLAG_SEVENTEEN = 17;

    /**
     * A plain limit held with the codes rather than a result code.
     */
    public static final int MAX_PAGE_SIZE = 500;

}
