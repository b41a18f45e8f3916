// Stand-in for the Lyft Android SDK's DeepLinkParams (that SDK is not served here): what a ride
// request deep link carries.
package com.lyft.deeplink;

public class DeepLinkParams {

    final String clientId;
    final String rideType;
    final Double pickupLat, pickupLng, dropoffLat, dropoffLng;

    private DeepLinkParams(Builder b) {
        clientId = b.clientId;
        rideType = b.rideType;
        pickupLat = b.pickupLat;
        pickupLng = b.pickupLng;
        dropoffLat = b.dropoffLat;
        dropoffLng = b.dropoffLng;
    }

    public static class Builder {
        private String clientId;
        private String rideType;
        private Double pickupLat, pickupLng, dropoffLat, dropoffLng;

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setRideType(String rideType) {
            this.rideType = rideType;
            return this;
        }

        public Builder setPickupLocation(double lat, double lng) {
            pickupLat = lat;
            pickupLng = lng;
            return this;
        }

        public Builder setDropoffLocation(double lat, double lng) {
            dropoffLat = lat;
            dropoffLng = lng;
            return this;
        }

        public DeepLinkParams build() {
            return new DeepLinkParams(this);
        }
    }
}
