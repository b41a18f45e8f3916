// Stand-in for the Lyft Android SDK's public API interface (that SDK is not served here). The
// project calls none of its endpoints, so it declares none.
package com.lyft.networking.apis;

public interface LyftPublicApi {
}
