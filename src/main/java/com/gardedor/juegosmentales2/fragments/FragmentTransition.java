/*
 * Plays a 3-2-1 countdown overlay before a level and then tells the host activity it has finished.
 * The host must implement FragmentTransitionListener, which also decides whether the countdown
 * runs at all. transitionLevel starts a worker thread that sends about one message per second to a
 * handler. The handler steps the shared cuenta field, swapping images and playing beeps, and on
 * the last step hides the overlay, calls transitionFinished and rearms cuenta to 3. restart runs
 * it again and killAnimation silences it.
 */
package com.gardedor.juegosmentales2.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

public class FragmentTransition extends Fragment {
	
	LinearLayout llTrasition;
	ImageView ivCountDown;
	/**
	 * Countdown step read by the handler: 3, 2 and 1 show images, 0 ends the transition, and any
	 * negative value matches no step.
	 */
	int cuenta = 3;
	
	Thread thread;
	
	/**
	 * Gates the handler; while false, every message is ignored.
	 */
	boolean actived = true;
	boolean paused = false;
	
	SoundSystem mSoundSystem;
	
	FragmentTransitionListener activityComander;
	
	PersistanceData persistanceData;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		
		persistanceData = PersistanceData.getInstance(activity.getApplicationContext());
		mSoundSystem = SoundSystem.getInstance(activity.getApplicationContext());
		
		try {
			
			activityComander = (FragmentTransitionListener) activity;

		} catch (ClassCastException e) {

			throw new ClassCastException(activity.toString());
		}
		// Reads the host's setting on attach; restart and transitionLevel read it again later.
		actived = activityComander.isFragmentTransitionActived();
	}

	public interface FragmentTransitionListener {
		public void transitionFinished();
		public boolean isFragmentTransitionActived();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Setting -1 makes any later handler message match no step, so no image or sound is
		// triggered after the view is gone.
		cuenta = -1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.fragment_transition, container, false);
		
		llTrasition = (LinearLayout) root.findViewById(R.id.trasition_container);
		ivCountDown = (ImageView) root.findViewById(R.id.iv_count_down);
		
		persistanceData = PersistanceData.getInstance( getActivity().getApplicationContext());
		
		transitionLevel();
		
		return root;
	}
	
	public boolean isActived() {
		// False when no listener is attached or the host disables the transition; transitionLevel
		// then fetches the listener from getActivity again.
		if(activityComander == null || !activityComander.isFragmentTransitionActived()){
			return false;
		}
		return true;
	}
	
	public void transitionLevel(){
		
		paused = false;
		
		if(!isActived()){
			activityComander = (FragmentTransitionListener) getActivity();
			actived = activityComander.isFragmentTransitionActived();
		}
		
		if(actived){
			
			llTrasition.setVisibility(View.VISIBLE);
			
			Runnable tarea = new Runnable() {
				
				@Override
				public void run() {
					
					// Four one-second slots: three to show 3, 2 and 1, and a fourth that ends the
					// transition.
					for(int i = 4; i > 0; i--){
						
						long endTime = System.currentTimeMillis() + 1000;
						
						while (System.currentTimeMillis() < endTime) {
							synchronized (this) {
								try {

									// The timeout ends the slot. Interrupts are swallowed, so the
									// thread keeps running its remaining slots even after
									// killAnimation.
									wait(Math.max(1, endTime - System.currentTimeMillis()));
									
									handler.sendEmptyMessage(0);
							        
								} catch (Exception e) {
									//si se interrumpe se sigue esperando
								}
							}
						}
					}
				}
			};
			
			thread = new Thread(tarea);
			thread.start();
			
		} else {
			
			llTrasition.setVisibility(View.INVISIBLE);
			
		}
		
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			//si es falso no entro
			if(actived){
				super.handleMessage(msg);
				
				if(cuenta == 3){
					ivCountDown.setImageResource(R.drawable.countdown_circle_3);
					mSoundSystem.playSound(SoundSystem.SOUND_BEEP);
				} else if(cuenta == 2){
					ivCountDown.setImageResource(R.drawable.countdown_circle_2);
					mSoundSystem.playSound(SoundSystem.SOUND_BEEP);
				} else if(cuenta == 1){
					ivCountDown.setImageResource(R.drawable.countdown_circle_1);
					mSoundSystem.playSound(SoundSystem.SOUND_BEEP_LONG);
				} else if(cuenta == 0){
					llTrasition.setVisibility(View.GONE);
					ivCountDown.setImageResource(R.drawable.countdown_circle_3);
					activityComander.transitionFinished();
					cuenta = 4; //se pone a 4 para que tras el decremento la cuenta vuelva a 3
				}
				
				cuenta--;
			}
			
		}
		
	};
	
	/**
	 * Resets the count and image, rereads the host's setting and runs the countdown again.
	 */
	public void restart(){
		
		cuenta = 3;
		llTrasition.setVisibility(View.GONE);
		ivCountDown.setImageResource(R.drawable.countdown_circle_3);
		
		actived = activityComander.isFragmentTransitionActived();
		
		transitionLevel();
	}
	
	public void killAnimation(){
		thread.interrupt();
		cuenta = -1;
		// With actived false, the handler ignores the messages the still-running thread keeps
		// sending.
		actived = false;
	}
	
}
