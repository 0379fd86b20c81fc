/*
 * A three-choice answer panel for a counting quiz. The host activity calls setTextBtnRespuesta to
 * fill the buttons and name the correct button's view id. A click compares ids and shows feedback
 * through button backgrounds, the indicator light and a sound. After half a second it resets the
 * visuals, reports the result through AnswerFragmentListener and hides the panel. onAttach and
 * onCreateView must have run before setTextBtnRespuesta, because it uses the listener and the
 * views they set.
 */
package com.gardedor.juegosmentales2.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.SoundSystem;

public class AnswerFragment extends Fragment {
	
	
	
	LinearLayout llAnswer;
	TextView tvPregunta;
	Typeface font;
	Button btnRespuestaA;
	Button btnRespuestaB;
	Button btnRespuestaC;
	ImageView ivRespuestaCorrecta;
	/**
	 * Set in onAttach and called only after the feedback delay, on the UI thread.
	 */
	AnswerFragmentListener activityComander;
	// View id of the button holding the correct answer
	int idRespuestaCorrecta;
	
	
	// Container Activity must implement this interface
	    @Override
		public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        try {
	        	// If the activity lacks the interface, the cast fails and is rethrown with the
	        	// activity's text as the message, so the fragment cannot attach without a
	        	// listener.
	        	activityComander = (AnswerFragmentListener) activity;
	        } catch (ClassCastException e) {
	            throw new ClassCastException(activity.toString());
	        }
	    }
		
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			View view = inflater.inflate(R.layout.fragment_answer, container, false);
			
			// One bold typeface from assets is shared by the question text and all three buttons.
			font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Bold.ttf");
			llAnswer = (LinearLayout) view.findViewById(R.id.layout_fragment_answer);
			
			tvPregunta = (TextView) view.findViewById(R.id.tv_pregunta);
			tvPregunta.setTypeface(font);
			
			btnRespuestaA = (Button) view.findViewById(R.id.btn_ratones_respuesta_A);
			btnRespuestaA.setTypeface(font);
			
			btnRespuestaA.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the clicked button's id so imagenJuegos knows both the outcome and
					// which button to mark bad; the B and C listeners do the same.
					imagenJuegos(respuestaCorrecta(idRespuestaCorrecta, v.getId()), v.getId());
					
				}
			});
			
			btnRespuestaB = (Button) view.findViewById(R.id.btn_ratones_respuesta_B);
			btnRespuestaB.setTypeface(font);
			
			btnRespuestaB.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					imagenJuegos(respuestaCorrecta(idRespuestaCorrecta, v.getId()), v.getId());
				}
			});
			
			btnRespuestaC = (Button) view.findViewById(R.id.btn_ratones_respuesta_C);
			btnRespuestaC.setTypeface(font);
			btnRespuestaC.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					imagenJuegos(respuestaCorrecta(idRespuestaCorrecta, v.getId()), v.getId());
				}
			});
			
			
			ivRespuestaCorrecta = (ImageView) view.findViewById(R.id.iv_answer);
			
			return view;
		}
		
		/**
		 * afirmacionCorrecta must equal one of the three button ids, e.g.
		 * R.id.btn_ratones_respuesta_B; any other value makes every click wrong and highlights no
		 * button. A value of 7 gives the label "7 " plus the ratones string. Clicks disabled by
		 * the last answer are enabled again here.
		 */
		public void setTextBtnRespuesta(int respuestaA, int respuestaB, int respuestaC, int afirmacionCorrecta){
			btnRespuestaA.setText( respuestaA + " " + getActivity().getResources().getString(R.string.ratones));
			btnRespuestaB.setText(respuestaB + " " + getActivity().getResources().getString(R.string.ratones));
			btnRespuestaC.setText(respuestaC + " " + getActivity().getResources().getString(R.string.ratones));
			idRespuestaCorrecta = afirmacionCorrecta;
			btnRespuestaA.setClickable(true);
			btnRespuestaB.setClickable(true);
			btnRespuestaC.setClickable(true);
			llAnswer.setVisibility(View.VISIBLE);
		}		
		
		
		@SuppressWarnings("deprecation")
		protected Drawable myGetDrawable(int id) {
		    // API 21 and up use the overload that resolves theme attributes against the
		    // application theme; older devices fall back to the deprecated one.
		    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
		        return getResources().getDrawable(id, getActivity().getApplicationContext().getTheme());
		    }
		    return getResources().getDrawable(id);
		}
		
		public void imagenJuegos(boolean correcta, int idRespuestaSeleccionada){
			// Disabling clicks first stops a second tap during the 500 ms delay from scoring
			// again.
			btnRespuestaA.setClickable(false);
			btnRespuestaB.setClickable(false);
			btnRespuestaC.setClickable(false);
			// The correct button always gets the ok background, so a wrong answer still reveals
			// the right choice.
			if (idRespuestaCorrecta == btnRespuestaA.getId()) {
				btnRespuestaA.setBackgroundResource(R.drawable.custom_button_calculo_game_ok);
			}else if (idRespuestaCorrecta == btnRespuestaB.getId()) {
				btnRespuestaB.setBackgroundResource(R.drawable.custom_button_calculo_game_ok);
			}else if (idRespuestaCorrecta == btnRespuestaC.getId()) {
				btnRespuestaC.setBackgroundResource(R.drawable.custom_button_calculo_game_ok);
			}
			
			if (correcta) {
				ivRespuestaCorrecta.setImageResource(R.drawable.luz_acierto);
				SoundSystem.getInstance(getActivity().getApplicationContext()).playSound(SoundSystem.SOUND_CORRECT_ANSWER);
			}else {
				// Only on a wrong answer is the selected button also painted bad. For example, if
				// B is correct and A is tapped, B turns ok and A turns bad.
				if (idRespuestaSeleccionada == btnRespuestaA.getId()) {
					btnRespuestaA.setBackgroundResource(R.drawable.custom_button_calculo_game_bad);
				}else if (idRespuestaSeleccionada == btnRespuestaB.getId()) {
					btnRespuestaB.setBackgroundResource(R.drawable.custom_button_calculo_game_bad);
				}else if (idRespuestaSeleccionada == btnRespuestaC.getId()) {
					btnRespuestaC.setBackgroundResource(R.drawable.custom_button_calculo_game_bad);
				}	
				
				
				ivRespuestaCorrecta.setImageResource(R.drawable.luz_error);
				SoundSystem.getInstance(getActivity().getApplicationContext()).playSound(SoundSystem.SOUND_WRONG_ANSWER);
				
			}
			
			retornarBotton(correcta);
			
			
		}
		
		private void retornarBotton(final boolean respuesta){
			// The Handler binds to the calling thread's looper, which is the UI thread when called
			// from a click, so the posted reset may touch views.
			final Handler handler = new Handler();  
			

			Runnable hilo = new Runnable(){
				
				public void run(){
					try {  
						// The sleep runs on a worker thread, so the UI stays responsive while the
						// feedback stays visible for about 500 ms.
						Thread.sleep(500);
						} 
					catch (InterruptedException e) {
				e.printStackTrace();
				}
					handler.post (new Runnable() {
					     @Override
					     public void run() {
					    	 // Restores the neutral light and plain backgrounds before reporting,
					    	 // so the next question starts clean.
					    	 ivRespuestaCorrecta.setImageResource(R.drawable.luz_neutro);
					    	 btnRespuestaA.setBackgroundResource(R.drawable.custom_button_calculo_game);
								btnRespuestaB.setBackgroundResource(R.drawable.custom_button_calculo_game);
								btnRespuestaC.setBackgroundResource(R.drawable.custom_button_calculo_game);
					    	 activityComander.devolverRespuesta(respuesta);
					    	 // The panel stays hidden until setTextBtnRespuesta makes it visible
					    	 // again.
					    	 llAnswer.setVisibility(View.GONE);
					     }
					});    
				}
			};
			new Thread (hilo).start();
		}
		
		public boolean respuestaCorrecta(int correcta, int seleccionada){
			// Correctness is plain equality of view ids.
			if (correcta == seleccionada) {
				return true;
			}
			return false;
		}
		
		public interface AnswerFragmentListener{
			public void devolverRespuesta(boolean respuesta);
		}
	
}
