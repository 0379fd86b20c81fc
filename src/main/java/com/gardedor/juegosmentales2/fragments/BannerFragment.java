/*
 * Hosts an AdView, loads an ad only for non-premium users and ties the ad to the fragment
 * lifecycle. It also lets the host recolor the banner background when a game ends.
 */
package com.gardedor.juegosmentales2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.Application;

public class BannerFragment extends Fragment {
	
	
	/** The view to show the ad. */
	AdView adView;
	RelativeLayout layoutFondo;
	
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_banner, container, false);
			
			adView = (AdView) view.findViewById(R.id.adView);
			
			layoutFondo = (RelativeLayout) view.findViewById(R.id.layout_fondo_banner);
			
			// Premium users never get an ad request, so the view stays empty.
			if (!Application.isPremium()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			
			return view;
		}
		


	@Override
	public void onPause() {
		// The ad is paused before super.onPause and resumed after super.onResume.
		adView.pause();
		super.onPause();
	}



	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
		
		
	}

	@Override
	public void onDestroyView() {
		// Destroyed with the view, since adView belongs to the inflated layout.
		adView.destroy();
		super.onDestroyView();
	}
	
	/**
	 * true paints the fin_fondo color and false restores transparency. It needs onCreateView to
	 * have set layoutFondo.
	 */
	public void finJuego(boolean paintLayout){
		if (paintLayout) {
			
			layoutFondo.setBackgroundColor(getResources().getColor(R.color.fin_fondo));	
		}else {
			layoutFondo.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		
		 
	}
	
	
}
