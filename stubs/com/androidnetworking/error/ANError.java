// Stand-in for Fast Android Networking's ANError (not served): the failure handed to onError.
package com.androidnetworking.error;

public class ANError extends Exception {

    /**
     * This stub keeps only the message and cause, with no error code, body or detail as the
     * library's ANError has.
     */
    public ANError(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }
}
