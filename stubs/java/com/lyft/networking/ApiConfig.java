// Stand-in for the Lyft Android SDK's ApiConfig (that SDK is not served here): the client id and
// client token that the public API calls are made with.
package com.lyft.networking;

public class ApiConfig {

    final String clientId;
    final String clientToken;

    private ApiConfig(Builder builder) {
        clientId = builder.clientId;
        clientToken = builder.clientToken;
    }

    public static class Builder {
        private String clientId;
        private String clientToken;

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setClientToken(String clientToken) {
            this.clientToken = clientToken;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
