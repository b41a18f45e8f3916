// Stand-in for the Lyft Android SDK's DeepLink (that SDK is not served here): starts a view
// intent for a lyft://ridetype ride request link built from the params.
package com.lyft.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DeepLink {

    public static void launchLyftApp(Context context, DeepLinkParams params) {
        Uri.Builder uri = new Uri.Builder().scheme("lyft").authority("ridetype");
        if (params.rideType != null) uri.appendQueryParameter("id", params.rideType);
        if (params.clientId != null) uri.appendQueryParameter("partner", params.clientId);
        if (params.pickupLat != null) {
            uri.appendQueryParameter("pickup[latitude]", String.valueOf(params.pickupLat))
                    .appendQueryParameter("pickup[longitude]", String.valueOf(params.pickupLng));
        }
        if (params.dropoffLat != null) {
            uri.appendQueryParameter("destination[latitude]", String.valueOf(params.dropoffLat))
                    .appendQueryParameter("destination[longitude]", String.valueOf(params.dropoffLng));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
