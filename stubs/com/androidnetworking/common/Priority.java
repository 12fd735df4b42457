// Stand-in for Fast Android Networking's Priority (not served): the one level the app asks for,
// mapped to Volley's.
package com.androidnetworking.common;

import com.android.volley.Request;

/**
 * The library's Priority also has LOW, HIGH and IMMEDIATE; this stub has only MEDIUM.
 */
public enum Priority {
    MEDIUM(Request.Priority.NORMAL);

    final Request.Priority volleyPriority;

    Priority(Request.Priority volleyPriority) {
        this.volleyPriority = volleyPriority;
    }
}
