/*
 * Stand-in for Fast Android Networking's error: what onError receives. A reply outside 2xx carries
 * its HTTP code and body ("responseFromServerError"); a failed connection or an unreadable reply
 * carries code 0 and the cause ("connectionError" / "parseError").
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail) {
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    public ANError(Throwable cause, String errorDetail) {
        super(cause);
        this.errorCode = 0;
        this.errorBody = null;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
