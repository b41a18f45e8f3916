/*
 * Shows a long toast for a failed Volley request. The text is the caller's message if given,
 * otherwise chosen by whether any HTTP reply arrived.
 */
package com.lantara.android.shared.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lantara.android.shared.R;

public class ErrorHelper {

    /**
     * Tells the user what failed: the given message, else no connection or the server's status.
     */
    public static void handleError(Context context, VolleyError error, String message) {
        if (message == null) {
            // A null networkResponse means no HTTP reply arrived. Otherwise the status, for
            // example 503, is formatted into error_server_status.
            message = error.networkResponse == null
                    ? context.getString(R.string.error_no_connection)
                    : context.getString(R.string.error_server_status, error.networkResponse.statusCode);
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
