/*
 * Runs a guided tutorial round of the card-location memory game on a 5x5 grid of custom image
 * buttons, then opens the real easy or normal game. Dialog callbacks drive the step counter paso:
 * TutorialClicked sets it to 1, nextClicked deals face-down cards and starts a Task thread that
 * reveals them one at a time, and the end of Task makes the grid clickable and shows the target
 * card in ibRespuesta. Each grid click goes to respuestaCorrecta, which compares the clicked
 * card's value with the target and then moves to the next target, starts the blink animation, or
 * shows the closing dialog. Background threads never touch views directly; they post work to the
 * UI thread through runOnUiThread or the handler.
 */
package com.gardedor.juegosmentales2.tutorials;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.FragmentTransition;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.games.MemoryEasy;
import com.gardedor.juegosmentales2.games.MemoryNormal;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.DialogTutorial;
import com.gardedor.juegosmentales2.resources.DialogTutorialFin;
import com.gardedor.juegosmentales2.resources.DialogTutorialMain;
import com.gardedor.juegosmentales2.resources.Memory12GetImages;
import com.gardedor.juegosmentales2.resources.MemoryCustomImageButton;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.ArrayList;
import java.util.Random;

/* ********************************************************************************************************************* *
 *                                                                                                                       *
 *													INFORMACIÓN SOBRE EL JUEGO							   	             *
 *																										   	             *
 * ********************************************************************************************************************* *
 *																										   	             *
 *  _objetivo:     Este juego está compuesto por una matriz 5x5. En un principio saldrán una serie de imágenes en  	     *
 *				  determinados cuadraditos de dicha matriz. El objetivo es sencillo, estas imágenes habrá que 	    		 *
 *				  memorizarlas y luego el reto es averiguar donde se encuentran. Para ello tendrás que hacer   	     *
 *				  click en donde consideres que han saltado. El número de imágenes irá aumentando hasta que    	     *
 *				  falles y haya sido un error u omisión.								   	          	             *
 *			  																			   	           	             *
 * ********************************************************************************************************************* */


public class MemoryTutorial extends FragmentActivity implements TopFragment.TopFragmentListener,
			FragmentTransition.FragmentTransitionListener, DialogTutorialMain.DialogListener, DialogTutorial.DialogListenerText,
			DialogTutorialFin.DialogTutorialFinListener{

    /**
     * Grid of 25 buttons indexed [row][column]; a flat cell number x maps to row x / 5 and column
     * x % 5, so cell 13 is row 2, column 3.
     */
    MemoryCustomImageButton[][] imageButton;
    
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, the UI thread; that lets animarCambio's worker thread change views by
     * sending empty messages here.
     */
    private Handler handler = new Handler() {
    	@Override
        public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Even ticks turn the dealt cards face down and odd ticks show their images, so five
			// ticks (0 to 4) blink hide, show, hide, show, hide and end with the cards hidden.
			if (cuenta % 2 == 0) {
				noEsenrImagenes();
			} else {
				esenarImagenes();
			}
			cuenta++;
			// When the counter reaches 5, a new round is dealt and the counter is reset so the
			// next blink starts again on a hide tick.
			if (cuenta == 5) {
				generarImagenes();
				cuenta = 0;
			}
		}
	};

	private SoundSystem soundSystem;
	
	/** Variables que utilizaran todos los juegos **/
	PersistanceData persistanceData;
	
	MemoryCustomImageButton ibRespuesta;

	/**
	 * level is how many cards a round deals and starts at 2; cuenta counts blink ticks;
	 * imagenesMostradas counts correct picks in the current round and indexes the next target in
	 * givenOrder.
	 */
	int level, cuenta, imagenesMostradas;

	/**
	 * Set once the user backs out, so Task's pending UI updates do nothing after the activity
	 * starts finishing.
	 */
	boolean isExit;
	int mDificultad;
	
	Memory12GetImages getImages;
	/**
	 * givenOrder holds image ids 0 to 24 in fixed order, and card i of a round gets
	 * givenOrder.get(i); botonesSeleccionados holds the distinct cell numbers dealt this round, in
	 * reveal order.
	 */
	ArrayList<Integer> givenOrder, botonesSeleccionados, respuestasAcertadas;

	// Variable para la explicación del juegos
	int paso;
	/**
	 * Set after a wrong pick so that nextClicked ignores the dialog's next button; only the paso <
	 * 4 branch of generarImagenes clears it.
	 */
	boolean isError;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_memory);
		getWindow().setBackgroundDrawable(null);

		soundSystem = SoundSystem.getInstance(getApplicationContext());
		persistanceData = PersistanceData.getInstance(getApplicationContext());
		// The difficulty passed in decides in clickFin and TutorialClicked which game opens: 713
		// opens MemoryEasy and any other value opens MemoryNormal.
		mDificultad = getIntent().getIntExtra("DIFICULTAD", 711);
		getImages = new Memory12GetImages();
		level = 2;
		// Identity order, so the first card of each round always shows image 0, the second image
		// 1, and so on.
		givenOrder = new ArrayList<Integer>();
		for (int i = 0; i < 25; i++) {
			givenOrder.add(i);
		}
		imageButton = new MemoryCustomImageButton[5][5];
		imageButton[0][0] = (MemoryCustomImageButton) findViewById(R.id.imb00); imageButton[0][1] = (MemoryCustomImageButton) findViewById(R.id.imb01); imageButton[0][2] = (MemoryCustomImageButton) findViewById(R.id.imb02); imageButton[0][3] = (MemoryCustomImageButton) findViewById(R.id.imb03); imageButton[0][4] = (MemoryCustomImageButton) findViewById(R.id.imb04);
		imageButton[1][0] = (MemoryCustomImageButton) findViewById(R.id.imb10); imageButton[1][1] = (MemoryCustomImageButton) findViewById(R.id.imb11); imageButton[1][2] = (MemoryCustomImageButton) findViewById(R.id.imb12); imageButton[1][3] = (MemoryCustomImageButton) findViewById(R.id.imb13); imageButton[1][4] = (MemoryCustomImageButton) findViewById(R.id.imb14);
		imageButton[2][0] = (MemoryCustomImageButton) findViewById(R.id.imb20); imageButton[2][1] = (MemoryCustomImageButton) findViewById(R.id.imb21); imageButton[2][2] = (MemoryCustomImageButton) findViewById(R.id.imb22); imageButton[2][3] = (MemoryCustomImageButton) findViewById(R.id.imb23); imageButton[2][4] = (MemoryCustomImageButton) findViewById(R.id.imb24);
		imageButton[3][0] = (MemoryCustomImageButton) findViewById(R.id.imb30); imageButton[3][1] = (MemoryCustomImageButton) findViewById(R.id.imb31); imageButton[3][2] = (MemoryCustomImageButton) findViewById(R.id.imb32); imageButton[3][3] = (MemoryCustomImageButton) findViewById(R.id.imb33); imageButton[3][4] = (MemoryCustomImageButton) findViewById(R.id.imb34);
		imageButton[4][0] = (MemoryCustomImageButton) findViewById(R.id.imb40); imageButton[4][1] = (MemoryCustomImageButton) findViewById(R.id.imb41); imageButton[4][2] = (MemoryCustomImageButton) findViewById(R.id.imb42); imageButton[4][3] = (MemoryCustomImageButton) findViewById(R.id.imb43); imageButton[4][4] = (MemoryCustomImageButton) findViewById(R.id.imb44);
		// Button that shows the card the player must find next; its value is what each grid click
		// is compared against.
		ibRespuesta = (MemoryCustomImageButton) findViewById(R.id.imb0);
		int i, j;
		
		for (i = 0; i < 5; i++) {
			for (j = 0; j < 5; j++) {
				// The click handler reads the value of the button that was pressed, so one
				// listener works for all 25 cells; cells stay unclickable until Task finishes the
				// reveal.
				imageButton[i][j].setSoundEffectsEnabled(false);
				imageButton[i][j].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						respuestaCorrecta(((MemoryCustomImageButton) v).getValue() == ibRespuesta.getValue(), ((MemoryCustomImageButton) v));
					}
				});
			}
		}

		(new DialogTutorialMain(this, 710)).show();
		// Logs the tutorial start to Firebase Analytics with the game name as a parameter.
		Bundle tutoarialBegin = new Bundle();
		tutoarialBegin.putString("Game", "Memory-Cards");
		Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, tutoarialBegin);
	}
	
	/******************************************************* CONTROL DEL JUEGO *******************************************************/	
	
	public void respuestaCorrecta(boolean isCorrect, MemoryCustomImageButton view) {
		// imagenesMostradas is raised first, so it now indexes the next target in givenOrder and
		// is compared with level to tell whether the round is complete.
		if (isCorrect) {
			imagenesMostradas++;
			// First correct pick of the two-card round while paso is 2: the next target is shown,
			// the found card is turned face up, and paso moves to 3 with its explanation dialog.
			if (imagenesMostradas < level && paso == 2) {
				ibRespuesta.setValue(givenOrder.get(imagenesMostradas));
				ibRespuesta.setImageResource(Memory12GetImages.getImages(givenOrder.get(imagenesMostradas)));
				view.setImageResource(Memory12GetImages.getImages(view.getValue()));
				paso++;
				(new DialogTutorial(this, 710, paso, false)).show();
			} else if (imagenesMostradas < level && paso == 1) {
				// Same advance as above for paso 1, without opening a dialog.
				ibRespuesta.setValue(givenOrder.get(imagenesMostradas));
				ibRespuesta.setImageResource(Memory12GetImages.getImages(givenOrder.get(imagenesMostradas)));
				view.setImageResource(Memory12GetImages.getImages(view.getValue()));
			} else if (level < 3) {
				// All cards of the two-card round were found: the target is hidden, the blink
				// animation is started, and the counter is reset; the blink's last tick deals the
				// next round.
				ibRespuesta.setImageResource(R.drawable.carta_pareja_off);
				animarCambio();
				imagenesMostradas = 0;
			} else if (imagenesMostradas < level) {
				// In rounds with three or more cards, any pick that does not finish the round just
				// moves the target on and turns the found card face up.
				ibRespuesta.setValue(givenOrder.get(imagenesMostradas));
				ibRespuesta.setImageResource(Memory12GetImages.getImages(givenOrder.get(imagenesMostradas)));
				view.setImageResource(Memory12GetImages.getImages(view.getValue()));
			} else {
				// Last card of a round with three or more cards: it is turned face up and the
				// closing dialog offers to start the real game through clickFin.
				view.setImageResource(Memory12GetImages.getImages(view.getValue()));
				(new DialogTutorialFin(this, 710)).show();
			}
		} else {
			(new DialogTutorial(this, 710, paso, true)).show();
			// A wrong pick shows the step's dialog in error mode and blocks nextClicked from going
			// further.
			isError = true;
		}

	}

	/**
	 * Sleeps on a worker thread for five periods of about 100 ms and sends a tick to the handler
	 * after each wait, so the UI thread blinks the cards; wait is called inside synchronized
	 * because Object.wait needs the monitor, and any exception is ignored.
	 */
	private void animarCambio() {
		Runnable sleepRunnable = new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 5; i++) {
					// Each outer pass waits until its own 100 ms deadline; the while loop waits
					// again if wait returns early.
					long endTime = System.currentTimeMillis() + (100);
					while (System.currentTimeMillis() < endTime) {
						synchronized (this) {
							try {
								wait(Math.max(1, endTime - System.currentTimeMillis()));
								handler.sendEmptyMessage(0);
							} catch (Exception e) {
							}
						}
					}
				}
			}
		};
		new Thread(sleepRunnable).start();
	}

	/**
	 * Hides and locks every cell, then picks level distinct random cells; during the early steps
	 * it only moves the tutorial on, and from paso 4 on it deals a fresh round through
	 * ensenarImangesPaso1.
	 */
	private void generarImagenes() {
		int i, j;
		for (i = 0; i < 5; i++) {
			for (j = 0; j < 5; j++) {
				imageButton[i][j].setClickable(false);
				imageButton[i][j].setVisibility(View.INVISIBLE);
			}
		}
		respuestasAcertadas = new ArrayList<Integer>();
		int x;
		Random r = new Random();
		botonesSeleccionados = new ArrayList<Integer>();
		// Draws again until it gets an unused cell, so the list always holds level distinct
		// numbers from 0 to 24.
		for (i = 0; i < level; i++) {
			do {
				x = r.nextInt(25);
			} while (botonesSeleccionados.contains(x));
			botonesSeleccionados.add(x);
		}
		// Example: after the two-card round, paso 3 becomes 4 and level 2 becomes 3, and the
		// dialog for step 4 is shown; its next button then reaches nextClicked case 4.
		if(paso < 4){ // Se avanza al siguiente paso del tutorial y se sube el nivel
			paso++;
			level++;
			isError = false;
			(new DialogTutorial(this, 710, paso, false)).show();
		}else{
			ensenarImangesPaso1();
		}
	}
	
	/**
	 * Turns every dealt card face down and makes it visible; called by the handler on even blink
	 * ticks.
	 */
	public void noEsenrImagenes() {
		for (int i = 0; i < botonesSeleccionados.size(); i++) {
			imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados
					.get(i) % 5].setVisibility(View.VISIBLE);
			imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados
					.get(i) % 5].setImageResource(R.drawable.carta_pareja_off);
		}
	}

	/**
	 * Shows each dealt card's image, where the card at list position i gets givenOrder.get(i);
	 * called on odd blink ticks.
	 */
	public void esenarImagenes() {
		for (int i = 0; i < botonesSeleccionados.size(); i++) {
			imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados
					.get(i) % 5].setImageResource(Memory12GetImages.getImages(givenOrder.get(i)));
		}
	}

	/**
	 * Clears the grid and draws level distinct random cells the same way as generarImagenes, then
	 * deals them face down.
	 */
	private void ensenarImangesPaso1(){
		int i, j;
		for (i = 0; i < 5; i++) {
			for (j = 0; j < 5; j++) {
				imageButton[i][j].setClickable(false);
				imageButton[i][j].setVisibility(View.INVISIBLE);
			}
		}
		respuestasAcertadas = new ArrayList<Integer>();
		int x;
		Random r = new Random();
		botonesSeleccionados = new ArrayList<Integer>();
		for (i = 0; i < level; i++) {
			do {
				x = r.nextInt(25);
			} while (botonesSeleccionados.contains(x));
			botonesSeleccionados.add(x);
		}
		lanzarImagenes();
	}

	/**
	 * Requires botonesSeleccionados to hold at least level entries; each dealt cell becomes
	 * visible, face down, tagged with value givenOrder.get(i), and stays unclickable until Task
	 * finishes.
	 */
	public void lanzarImagenes() {
		for (int i = 0; i < level; i++) {
			imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setVisibility(View.VISIBLE);
			imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setImageResource(R.drawable.carta_pareja_off);
			imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setValue(givenOrder.get(i));
			imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setClickable(false);
		}
	}
	
	@Override
	public void clickFin() {
		// Opens the real game for the chosen difficulty and finishes the tutorial so that back
		// does not return to it.
		if (mDificultad == 713) {
			startActivity(new Intent(getApplicationContext(),MemoryEasy.class));
		} else {
			startActivity(new Intent(getApplicationContext(),MemoryNormal.class));
		}
		finish();
	}
	
	@Override
	public void OnKeyBackFin() {
		/**Volver al activity principal**/
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only records the exit; the key is still passed to the default handling.
			isExit = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public int getGame(){
		return 711;
	}

	@Override
	public void transitionFinished() {
		// Starts a reveal Task when the transition fragment reports it has finished, but not
		// during the first steps (paso 0 or 1).
		if(paso != 0 && paso != 1){
			(new Thread(new Task())).start();
		}
	}

	@Override
	public void TutorialClicked(boolean isTutorialChecked) {
		// Step 1 starts here; if the user declines the tutorial, the real game opens at once
		// instead.
		paso = 1;
		if (isTutorialChecked) {
			(new DialogTutorial(this, 710, paso, false)).show();
		} else {
			if (mDificultad == 713) {
				startActivity(new Intent(getApplicationContext(), MemoryEasy.class));
			} else {
				startActivity(new Intent(getApplicationContext(), MemoryNormal.class));
			}
			finish();
		}
	}

	@Override
	public void OnKeyBack(boolean exit) {
		isExit = true;
		finish();
	}

	@Override
	public void OnKeyBackText(boolean exit) {

	}

	@Override
	public void nextClicked(boolean isNextClicked) {
		// Only steps 1 and 4 have actions; next presses on other steps, or after a wrong pick, do
		// nothing here.
		if(!isError){
			switch (paso) {
				case 1:
					ensenarImangesPaso1();
					(new Thread(new Task())).start();
					break;
				case 4:
					((FragmentTransition) getSupportFragmentManager().findFragmentById(R.id.fragment_transition)).transitionLevel();
					// Because paso is already 4, generarImagenes deals a fresh three-card round
					// directly, and the Task then reveals it.
					generarImagenes();
					(new Thread(new Task())).start();
					break;
			}
		}
	}

	@Override
	public boolean startChronometer() {
		return false;
	}

	@Override
	public boolean isFragmentTransitionActived() {
		return false;
	}

	@Override
	public void timeIsOver() {

	}

	@Override
	public boolean isLivesVisible() {
		return false;
	}

	@Override
	public boolean isChronometerVisible() {
		return false;
	}

	@Override
	public boolean isProgressBarVisible() {
		return false;
	}

	/**
	 * Reveals the dealt cards one after another from a worker thread, then sets the first target
	 * and unlocks the grid; it reads level, paso and botonesSeleccionados when it runs, so the
	 * round must be dealt before it starts.
	 */
	class Task implements Runnable {
		@Override
		public void run() {
			try {
				// Runs level + 1 passes: pass j hides card j - 1 and shows card j, and the last
				// pass only hides the final card. For level 3: show card 0, then hide 0 and show
				// 1, then hide 1 and show 2, then hide 2.
				for (int i = 0; i <= level; i++) {
					final int j = i;
					synchronized (this) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!isExit) {
									if (j > 0) {
										imageButton[botonesSeleccionados.get(j - 1) / 5][botonesSeleccionados.get(j - 1) % 5].setImageResource(R.drawable.carta_pareja_off);
									}
									if (j < level) {
										imageButton[botonesSeleccionados.get(j) / 5][botonesSeleccionados.get(j) % 5].setImageResource(Memory12GetImages.getImages(givenOrder.get(j)));
									} else if (j == level) {
										imageButton[botonesSeleccionados.get(j - 1) / 5][botonesSeleccionados.get(j - 1) % 5].setImageResource(R.drawable.carta_pareja_off);
									}
								}
							}
						});
						// Each card stays visible for 1500 ms; the last pass waits 500 ms before
						// the grid is unlocked. wait is used as a sleep, so it must hold this
						// Task's monitor.
						if (i < level) {
							wait(1500);
						} else {
							wait(500);
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// If the loop was interrupted, this still runs and unlocks the grid.
			synchronized (this){
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(!isExit){
							// First pass through the tutorial: the target image is shown, paso
							// moves to 2, and the step-2 dialog explains the picking.
							if(paso == 1){
								ibRespuesta.setImageResource(Memory12GetImages.getImages(givenOrder.get(0)));
								paso++;
								(new DialogTutorial(MemoryTutorial.this, 710, paso, false)).show();
								for(int i = 0; i < 5; i++)
									for(int j = 0; j < 5; j++)
										imageButton[i][j].setClickable(true);
							}else{
								// Later rounds set both the target image and its value to the
								// first dealt card, which respuestaCorrecta compares clicks
								// against.
								ibRespuesta.setImageResource(Memory12GetImages.getImages(givenOrder.get(0)));
								ibRespuesta.setValue(givenOrder.get(0));
								for(int i = 0; i < 5; i++)
									for(int j = 0; j < 5; j++)
										imageButton[i][j].setClickable(true);
							}
						}
					}
				});
			}
		}
	}
}
