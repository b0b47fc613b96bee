// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad ever loads.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
