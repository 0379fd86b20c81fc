/*
 * Shows the end-of-game summary for whichever game hosts it and offers restart and home buttons.
 * onCreateView inflates and styles the views. The host must then call one of the finDeJuego
 * overloads, which all lead into the nine-argument version. That version stores the game code,
 * counts the score up on worker threads that post text back through a handler, reports
 * achievements, compares and saves the best time and high score, blinks a new-record image and
 * pushes accomplishments in the background. startGames later reads the stored game code to
 * relaunch the same game.
 */
package com.gardedor.juegosmentales2.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.games.Calculo;
import com.gardedor.juegosmentales2.games.Calculo2;
import com.gardedor.juegosmentales2.games.Concentration;
import com.gardedor.juegosmentales2.games.Concentration2;
import com.gardedor.juegosmentales2.games.Memory2;
import com.gardedor.juegosmentales2.games.MemoryEasy;
import com.gardedor.juegosmentales2.games.MemoryHard;
import com.gardedor.juegosmentales2.games.MemoryNormal;
import com.gardedor.juegosmentales2.games.Reasoning;
import com.gardedor.juegosmentales2.games.SpatialNew;
import com.gardedor.juegosmentales2.games.Speed;
import com.gardedor.juegosmentales2.main.HexagonScores;
import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import java.util.Map;

public class FinDeJuego extends Fragment {
	
	TextView tvFinDeJuego;
	
	TextView tvPuntos;
	TextView tvPuntosTxt;
	TextView tvTiempo;
	TextView tvTiempoTxt;
	TextView tvPuntuacion;
	TextView tvRecordPuntos;
	TextView tvRecordPuntosTxt;
	TextView tvRecordTiempo;
	TextView tvRecordTiempoTxt;
	TextView tvNumeroVidas;
	LinearLayout llRecordTiempos;
	LinearLayout llVidas;
	/**
	 * Blink counter for the new-record image; the handler toggles the image on its parity and
	 * resets it to 0 after 14 messages.
	 */
	int cuenta;
	Context context;
	
	LinearLayout llFinDeJuego;
	
	ImageView ivNewRecord;
	
	/**
	 * Value the score count-up starts from; each finished count-up leaves it at its last target.
	 */
	int puntosAnteriores;
	
	private Typeface font;
	private Typeface font2;
	private Typeface font3;
	
	int juego;
	int botonClicado;
	boolean theKeyCode;
	PersistanceData persistanceData;
	
	/**
	 * Only forwarded, as the DIFICULTAD extra, when relaunching game 731.
	 */
	int dificultad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		context = getActivity().getApplicationContext();
		
		font = Typeface.createFromAsset( getActivity().getAssets(),"OpenSans-ExtraBold.ttf");
		font2 = Typeface.createFromAsset( getActivity().getAssets(),"OpenSans-Regular.ttf");
		font3 = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold.ttf");
		
		View root = inflater.inflate(R.layout.fragment_fin_juego, container, false);
		
		tvFinDeJuego = (TextView) root.findViewById(R.id.tv_fin_de_jeugo);
		tvPuntos = (TextView) root.findViewById(R.id.tv_puntos_ganados);
		tvPuntosTxt = (TextView) root.findViewById(R.id.tv_puntos_ganados_txt);
		tvTiempo = (TextView) root.findViewById(R.id.tv_tiempo_jugado);
		tvTiempoTxt = (TextView) root.findViewById(R.id.tv_tiempo_jugado_txt);
		
		tvPuntuacion  = (TextView) root.findViewById(R.id.tv_puntos_ganados2);
		
		tvRecordPuntos = (TextView) root.findViewById(R.id.tv_record_actual_puntos);
		tvRecordPuntosTxt = (TextView) root.findViewById(R.id.tv_record_actual_puntos_txt);
		tvRecordTiempo = (TextView) root.findViewById(R.id.tv_record_tiempo);
		tvRecordTiempoTxt = (TextView) root.findViewById(R.id.tv_record_tiempo_txt);
		
		tvNumeroVidas = (TextView) root.findViewById(R.id.tv_numero_vidas);
		
		ivNewRecord = (ImageView) root.findViewById(R.id.nuevo_record);
		
		llFinDeJuego = (LinearLayout) root.findViewById(R.id.ll_fin_de_juego);
		llFinDeJuego.setBackgroundColor( getActivity().getResources().getColor(R.color.fin_fondo));
		llRecordTiempos = (LinearLayout) root.findViewById(R.id.ll_record_tiempo);
		tvFinDeJuego.setTypeface(font);
		tvPuntos.setTypeface(font2);
		tvPuntuacion.setTypeface(font2);
		tvPuntosTxt.setTypeface(font2);
		tvTiempo.setTypeface(font2);
		tvTiempoTxt.setTypeface(font2);
		tvRecordPuntos.setTypeface(font2);
		tvRecordPuntosTxt.setTypeface(font2);
		tvRecordTiempo.setTypeface(font2);
		tvRecordTiempoTxt.setTypeface(font2);
		
		llVidas =  (LinearLayout) root.findViewById(R.id.ll_puntos);
		
		persistanceData = PersistanceData.getInstance(context);
		
		//Btn1
		Button btnRestart = (Button) root.findViewById(R.id.btn_restart);
		btnRestart.setTypeface(font3);
		// Relaunches the game whose code finDeJuego stored, so this only works after finDeJuego
		// has run.
		btnRestart.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//se vuelve a lanzar el juego
				startGames();
			}
		});
		
		//Btn2
		Button btnHome = (Button) root.findViewById(R.id.btn_home);
		btnHome.setTypeface(font3);
		btnHome.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//se va al home
				getActivity().finish();
				Intent mIntent = new Intent(context, HexagonScores.class);
				startActivity(mIntent);
				
			}
		});
		
		return root;
	}
	
	/**
	 * Maps the stored game code to its game activity, starts it and finishes the host. Code 713
	 * still relaunches MemoryEasy because the remap to 711 in finDeJuego changes only the local
	 * parameter, not the field.
	 */
	private void startGames() {
		
		Intent mIntent = null;
		
		switch (juego) {
		case 711:
			mIntent = new Intent(context, MemoryNormal.class);
			break;
		
		case 713:
			mIntent = new Intent(context, MemoryEasy.class);
			break;
			
		case 712:
			mIntent = new Intent(context, MemoryHard.class);
			break;
			
		case 715:
			mIntent = new Intent(context, Memory2.class);
			break;
			
		case 720:
			mIntent = new Intent(context, Reasoning.class);
			break;
			
		case 750:
			mIntent = new Intent(context, Speed.class);
			break;
			
		case 760:
			mIntent = new Intent(context, Calculo.class);
			break;
			
		case 770:
			mIntent = new Intent(context, Calculo2.class);
			break;
			
		case 730:
			mIntent = new Intent(context, Concentration.class);
			break;
			
		case 731:
			mIntent = new Intent(context, Concentration2.class);
			// Only Concentration2 receives a difficulty, the int set through setDificultad.
			mIntent.putExtra("DIFICULTAD", dificultad);
			break;
			
		case 743:
			mIntent = new Intent(context, SpatialNew.class);
			break;
			
		default:
			break;
		}
		startActivity(mIntent);
		// The host finishes after the new game starts, so going back from the new game does not
		// return to the ended one.
		getActivity().finish();
	}
	
	private Handler handler1 = new Handler();
	/**
	 * Counts the given TextView up from puntosAnteriores to puntosInt in steps of 5 on a new
	 * thread, posting each value through handler1 so the view is changed by posted runnables, not
	 * by the worker. The start value is read when the method is called, before the thread runs.
	 * Example from 0 to 12: it shows 5, then 10, then 12, because the step to 15 is clamped, and
	 * the loop stops. If the start already exceeds the target the loop never runs and the text
	 * stays as it is, though puntosAnteriores still becomes the target.
	 */
	public void animarPuntuacion(final int puntosInt, final TextView tv){
		final int desde = puntosAnteriores;
		Runnable tarea = new Runnable() {
			
			@Override
			public void run() {
				
				int i = desde;
				
				//cuenta de 5 en 5 hasta llegar a los puntos
				while(i <= puntosInt){
					
					i += 5;
					
					final int puntuacion;
					
					// Clamps the last step so the text never shows more than the target.
					if(i < puntosInt){
						puntuacion = i;
					} else {
						puntuacion = puntosInt;
					}
					
					handler1.post(new Runnable() {
				        
				        @Override
				        public void run() {
				            tv.setText(""+puntuacion);
				        }
				    });
					
					try{
						// The 1 ms pause between steps sets the pace; a count from 0 to 1000 takes
						// 200 steps.
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// Written from the worker thread; the next call starts counting from here.
				puntosAnteriores = puntosInt;
				
			}
		};
		
		
		Thread miHilo = new Thread(tarea);
		miHilo.start();
		
		
	}
	
	
	/**
	 * Overload for games without levels: passes -1 for the three level values and no achievement
	 * map.
	 */
	public void finDeJuego(int juego, int puntos, int tiempo, int vidas, int acierto){
		finDeJuego(juego, puntos, tiempo, vidas, acierto, -1, -1, -1);
	}
		
	/**
	 * Overload for games with levels; passes no achievement map.
	 */
	public void finDeJuego(int juego, int puntos,  int tiempo, int vidas, int acierto, int levelIndex, int minLevelUnlocked, int maxLevelUnlocked){
		finDeJuego(juego, puntos, tiempo, vidas, acierto, levelIndex, minLevelUnlocked, maxLevelUnlocked, null);
	}
	
	
	public void setDificultad(int dificultad) {
		this.dificultad = dificultad;
	}
	
	/**
	 * Main end-of-game entry. It uses the views found in onCreateView, so it must be called after
	 * the view exists. Once the field is set, the parameter juego shadows it for the rest of the
	 * method.
	 */
	public void finDeJuego(int juego, int puntos,  int tiempo, int vidas, int acierto, int levelIndex, int minLevelUnlocked, int maxLevelUnlocked, Map<String,Boolean> achievements){

		this.juego = juego;
		
		llFinDeJuego.setVisibility(View.VISIBLE);
		
		// Each listed game counts up the raw score, except 730, 743 and 750, which show the
		// acierto count and count up the score divided by it.
		switch (juego) {
		case 711:
		case 713:
		case 715:
		case 720:
			animarPuntuacion(puntos, tvPuntuacion);
			break;
			
		case 760:
		case 770:
			animarPuntuacion(puntos, tvPuntuacion);
			break;
			
		case 730:
		case 743:
		case 750:
			tvNumeroVidas.setText("" + acierto);
			// An acierto of 0 or less divides by 1, which avoids division by zero; for example 900
			// points with acierto 3 counts up to 300.
			animarPuntuacion(puntos / (acierto > 0 ? acierto : 1), tvPuntuacion);
			break;
			
		case 731:
			animarPuntuacion(puntos, tvPuntuacion);
			break;
		default:
			break;
		}
		
		// The lives row is shown only for the three games that fill it above.
		if(juego == 730 || juego == 743 || juego == 750){
			llVidas.setVisibility(View.VISIBLE);
		} else {
			llVidas.setVisibility(View.GONE);
		}
		
		//Check Achievements
		AccomplishmentsOutbox.getInstance(getActivity().getApplicationContext()).checkForAchievements(juego, puntos, tiempo, vidas, acierto, levelIndex, minLevelUnlocked, maxLevelUnlocked, achievements);
		
		// From here on, 713 reads and writes the best time and high score under 711. The
		// achievements check above and the stored field still see 713.
		if(juego == 713){
			juego = 711;
		}
		boolean recordTime;
		// A time of -1 marks a game without timing: both time fields show placeholders, their
		// colours switch to the off style, and the run cannot count as a time record.
		if(tiempo == -1){
			tvTiempo.setText("--:--");
			tvRecordTiempo.setText("--:--");
			
			tvTiempoTxt.setTextColor( getResources().getColor(R.color.fin_premios_texto_off));
			tvRecordTiempoTxt.setTextColor( getResources().getColor(R.color.fin_premios_texto_off));
			tvTiempo.setTextColor( getResources().getColor(R.color.fin_premios_off));
			tvRecordTiempo.setTextColor( getResources().getColor(R.color.fin_premios_off));
			recordTime = false;
		} else {
			
			// The record check must run before updateBestTime, because after the update the stored
			// best already includes this run.
			recordTime = AccomplishmentsOutbox.getInstance(getActivity().getApplicationContext()).isNewRecordTime(juego, tiempo);
			AccomplishmentsOutbox.getInstance(getActivity().getApplicationContext()).updateBestTime(juego, tiempo);
			
			// Formats seconds as m:ss, padding single-digit seconds; for example 125 becomes 2:05.
			int segundos = tiempo % 60;
			
			String contentSegundos;
			if(segundos > 9){
				contentSegundos = ":"+segundos;
			} else {
				contentSegundos = ":0"+segundos;
			}
			
			tvTiempo.setText( tiempo/60 + contentSegundos);
			// Read after the update, so the record shown includes this run.
			int recordTimeInt = AccomplishmentsOutbox.getInstance(getActivity().getApplicationContext()).getBestTime(juego);
			int segundosRecord = recordTimeInt % 60;
			
			String contentSegundosRecord;
			if(segundosRecord > 9){
				contentSegundosRecord = ":"+segundosRecord;
			} else {
				contentSegundosRecord = ":0"+segundosRecord;
			}
			
			tvRecordTiempo.setText(recordTimeInt/60 + contentSegundosRecord);
		}
		
		
		boolean newRecord = false;
		
		// Either a new best time or a new high score shows the record image. The score check also
		// runs before updateHighScore for the same reason.
		if(recordTime || AccomplishmentsOutbox.getInstance(getActivity().getApplicationContext()).isNewRecordScore(juego, puntos)){
			newRecord = true;
		}
		
		AccomplishmentsOutbox.getInstance(getActivity().getApplicationContext()).updateHighScore(juego, puntos);

		ivNewRecord.setVisibility( newRecord ? View.VISIBLE : View.INVISIBLE );
		
		if(newRecord){
			recordAnimation();
		}
		
		// The text is first set to the final value, then the count-up overwrites it starting from
		// puntosAnteriores.
		tvPuntos.setText(puntos+"");
		animarPuntuacion(puntos, tvPuntos);
		
		tvRecordPuntos.setText(AccomplishmentsOutbox.getInstance(getActivity().getApplicationContext()).getHighScore(juego)+"");
		
		// Pending accomplishments are uploaded off the UI thread in an AsyncTask.
		new PushAccomplishments(getActivity().getApplicationContext()).execute();
	}
	
	/**
	 * Blinks the new-record image for about 2.1 s. A worker thread runs 14 slots of 150 ms, and
	 * each return from wait sends an empty message to handler, which does the toggling.
	 */
	private void recordAnimation() {
		
		Runnable tarea = new Runnable() {
			
			@Override
			public void run() {
				
				int tiempo = 150;
				
				for(int i = 0; i < 14; i++){
					
					long endTime = System.currentTimeMillis() + tiempo;

					while (System.currentTimeMillis() < endTime) {
						synchronized (this) {
							try {

								// The wait on the runnable's own monitor times out at the end of
								// the slot; the max with 1 avoids wait(0), which would wait
								// without a timeout.
								wait(Math.max(1, endTime - System.currentTimeMillis()));
								
								handler.sendEmptyMessage(0);
						        
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
				}
			}
		};
		
		Thread miHilo = new Thread(tarea);
		miHilo.start();
	}
	
	/**
	 * Each message toggles the image by the parity of cuenta: even shows it, odd hides it. Over 14
	 * messages, the 14th hides it at cuenta 13, then cuenta reaches 14, so the image is forced
	 * visible and cuenta resets for the next record.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(cuenta%2 == 0){
				ivNewRecord.setVisibility(View.VISIBLE);
			} else {
				ivNewRecord.setVisibility(View.INVISIBLE);
			}
			
			cuenta++;
			
			if(cuenta == 14){
				ivNewRecord.setVisibility(View.VISIBLE);
				cuenta = 0;
			}
			
		}
		
	};
	
	/**
	 * Runs AccomplishmentsOutbox.pushAccomplishments on a background thread, using the context
	 * passed to the constructor.
	 */
	class PushAccomplishments extends AsyncTask<Void, Void, Void> {

		Context mContext;

		public PushAccomplishments(Context mContext) {

			this.mContext = mContext;
		}

		@Override
		protected Void doInBackground(Void... voids) {

			AccomplishmentsOutbox.getInstance(mContext).pushAccomplishments();

			return null;
		}
	}
	
	

}
