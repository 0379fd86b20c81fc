/*
 * Wraps a Google Mobile Ads interstitial so that the activity, which must implement Listener, gets
 * finJuego either when the ad is closed or at once if showInterstitial finds no ad loaded. The
 * constructor casts the activity, builds the ad, attaches the close callback and starts the first
 * load.
 */
package com.gardedor.juegosmentales2.resources;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitial {

    public InterstitialAd interstitialAd;
    Listener activityComander;

    public Interstitial(Context context, Activity listener){

        try {
            activityComander = (Listener) listener;
        } catch (ClassCastException e) {
            // A non-Listener activity fails here, naming the activity.
            throw new ClassCastException(listener.toString());
        }


        interstitialAd = new InterstitialAd(context);

        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }




            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Continues the game flow after the user dismisses the ad.
                activityComander.finJuego();

            }

        });

        loadInterstitial();

    }



    public interface Listener{


        public void finJuego();

    };


    public void loadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    public void showInterstitial(){
        // Checks for a loaded ad so the game never waits on one that failed or is still loading.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{

            activityComander.finJuego();
        }
    }








}
