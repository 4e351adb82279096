// Stand-in for the ad SDK (com.google.ads): an ad service is not rebuilt here.
package com.google.ads;

public class AdRequest {
    /**
     * No error codes here, unlike the SDK, which lists failure reasons.
     */
    public enum ErrorCode {
    }

    private boolean testing;

    public void setTesting(boolean testing) {
        this.testing = testing;
    }
}
