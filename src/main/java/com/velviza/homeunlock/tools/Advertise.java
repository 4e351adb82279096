/*
 * Finds an AdView in the activity's current layout, requests a test-mode ad into it, and registers
 * itself as that view's listener, whose callbacks all do nothing.
 */
package com.velviza.homeunlock.tools;

import android.app.Activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.velviza.homeunlock.R;

public class Advertise implements AdListener {
    private AdView adView;

    /**
     * Uses the layout's adView id; the activity's content view must already be set, or the lookup
     * returns null and the next call throws.
     */
    public Advertise(Activity context) {
        adView = (AdView) context.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest();
        adRequest.setTesting(true);

        adView.setAdListener(this); // TODO Handle events
        adView.loadAd(adRequest);
    }

    /**
     * Same steps, but with a caller-chosen view id.
     */
    public Advertise(Activity context, int id) {
        adView = (AdView) context.findViewById(id);

        AdRequest adRequest = new AdRequest();
        adRequest.setTesting(true);

        adView.setAdListener(this); // TODO Handle events
        adView.loadAd(adRequest);
    }

    /**
     * False uses INVISIBLE, so the hidden ad still takes its layout space.
     */
    public void setVisible(boolean Visibility){
        if(Visibility) adView.setVisibility(AdView.VISIBLE);
        else adView.setVisibility(AdView.INVISIBLE);
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
    }
}
