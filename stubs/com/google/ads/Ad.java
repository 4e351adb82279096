// Stand-in for the ad SDK (com.google.ads): an ad service is not rebuilt here.
package com.google.ads;

public interface Ad {
}
