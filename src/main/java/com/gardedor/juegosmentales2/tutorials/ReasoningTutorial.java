/*
 * Runs the interactive tutorial for the bulb-placement reasoning game. Nine bulb views sit in
 * twelve slot layouts, grouped into six fields, and the player drags bulbs between fields until
 * slots 0–8 hold bulbs 0–8. WhereAreTheApples is the shared board model: lanzarJuego builds the
 * views from it, the drag listener rewrites it after each drop, and selectBackground redraws every
 * bulb from it. A solved board increments paso and starts a blink animation. Its background thread
 * posts five messages to the handler, which then either launches the next step or, once paso
 * reaches 4, shows the closing dialog.
 */
package com.gardedor.juegosmentales2.tutorials;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.FragmentTransition;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.games.Reasoning;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.DialogTutorial;
import com.gardedor.juegosmentales2.resources.DialogTutorialFin;
import com.gardedor.juegosmentales2.resources.DialogTutorialMain;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.ReassoningImageViewBombillas;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.ArrayList;

/**
 * Listens to the top bar, the transition fragment and three tutorial dialogs. The number 720
 * returned by getGame is also passed to every dialog created here.
 */
public class ReasoningTutorial extends FragmentActivity implements TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener, DialogTutorialMain.DialogListener, DialogTutorial.DialogListenerText, DialogTutorialFin.DialogTutorialFinListener {

	/**
	 * Set on every bulb in lanzarJuego; MyClickListener turns the tag into the drag's ClipData, so
	 * a bulb must carry this CharSequence tag before it can be dragged.
	 */
	private static final String IMAGEVIEW_TAG = "The Android Logo";
	private static final String IMAGEVIEW_TAG2 = "The Android Logo2";

	/**
	 * Counts handler ticks of the end-of-step blink: even values switch the bulbs off, odd values
	 * switch them on, and it goes back to 0 after the fifth tick.
	 */
	int cuenta;
	Button dialogButton;
	TextView text;
	/**
	 * Holds the same nine views as imageViews, found by the same ids image_1 to image_9, typed for
	 * the glow and listener calls; index k is bulb k.
	 */
	ReassoningImageViewBombillas[] myImage;
	LinearLayout layoutCableado;
	/**
	 * The six field containers that receive drops; freeFields is computed from their ids.
	 */
	LinearLayout[] layoutCampos;
	/**
	 * The twelve slot layouts that hold bulbs; index i here matches index i of WhereAreTheApples.
	 */
	LinearLayout[] layoutImage;
	/**
	 * Rebuilt on each touch of a draggable bulb from isFree for each of the six fields; a drop is
	 * accepted only on a view whose id is among these values.
	 */
	ArrayList<Integer> freeFields;
	/**
	 * Board model: entry i is the index of the bulb in slot i, or -1 when the slot is empty. The
	 * board is solved when entries 0 to 8 each equal their own index.
	 */
	ArrayList<Integer> WhereAreTheApples;
	ArrayList<Integer> manzanaMuevo;
	/**
	 * The bulb being dragged and the slot it came from, both saved at drag start; the drop handler
	 * reads the slot's parent to learn the source field.
	 */
	View vistaOrigen;
	ViewParent vistaOrigenParent;

	private final float PATRONPUTOSEXTRA = 1.5f;

	long tiempoEmpieza, tiempoTermina;
	private final int TIEMPOMARGEN = 500;

	private final String TAG = "com.gardedor";

	/**
	 * paso is the tutorial step: steps 1 and 2 restrict which bulbs can move, step 3 uses the full
	 * rules, and 4 means every step is done.
	 */
	int puntos, puntuacion, nivel = 3, paso;
	int puntosNivel;
	PersistanceData persistanceData;
	private InterstitialAd interstitialAd;

	InterstitialAd mInterstitialAd;

	/**
	 * Generic handles to the bulbs, used when detaching them from slot layouts and attaching them
	 * again.
	 */
	View[] imageViews;
	private SoundSystem soundSystem;

	// <<<<<<<<<< variables tutoria >>>>>>>>>>>>
	boolean isTutorial = true, isPaso2_2, isTransitionFinished;
	ImageView image;

	// ::::::::::::::::::::::::::ANIMACION FIN JUEGO ::::::::::::::::::::::::
	private Handler handler = new Handler() {
		// Runs on the thread that created the activity, because the handler is built without a
		// looper argument; this lets the timer thread in finJuegoAnimation change views through
		// it. Starting from cuenta 0, the ticks go off, on, off, on, off, so the fifth message
		// leaves the bulbs off and reaches cuenta == 5.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (cuenta % 2 == 0) {
				apagarBombillas();
			} else {
				encederBombillas();
			}

			cuenta++;

			if (cuenta == 5) {

				// The drop that solved the board already incremented paso, so solving steps 1 and
				// 2 leads to a new launch, and only solving step 3 (paso now 4) ends the tutorial.
				if (paso != 4) {
					lanzarJuego();
				} else {

					DialogTutorialFin dialogTutorial = new DialogTutorialFin(
							ReasoningTutorial.this, 720);
					dialogTutorial.show();
				}

				// Reset so that the next solved step blinks again from the off state.
				cuenta = 0;
			}

		};
	};

	// ////////////LIFE CICLE///////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features can't be requested once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// While this screen is shown, the volume keys adjust the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		soundSystem = SoundSystem.getInstance(getApplicationContext());

		setContentView(R.layout.game_reasoning);

		layoutCableado = (LinearLayout) findViewById(R.id.layout_cableado);
		layoutCampos = new LinearLayout[6];
		layoutCampos[0] = (LinearLayout) findViewById(R.id.layout1);
		layoutCampos[1] = (LinearLayout) findViewById(R.id.layout2);
		layoutCampos[2] = (LinearLayout) findViewById(R.id.layout3);
		layoutCampos[3] = (LinearLayout) findViewById(R.id.layout4);
		layoutCampos[4] = (LinearLayout) findViewById(R.id.layout5);
		layoutCampos[5] = (LinearLayout) findViewById(R.id.layout6);
		layoutImage = new LinearLayout[12];

		layoutImage[0] = (LinearLayout) findViewById(R.id.layout_imagen_1);
		layoutImage[1] = (LinearLayout) findViewById(R.id.layout_imagen_2);
		layoutImage[2] = (LinearLayout) findViewById(R.id.layout_imagen_3);
		layoutImage[3] = (LinearLayout) findViewById(R.id.layout_imagen_4);
		layoutImage[4] = (LinearLayout) findViewById(R.id.layout_imagen_5);
		layoutImage[5] = (LinearLayout) findViewById(R.id.layout_imagen_6);
		layoutImage[6] = (LinearLayout) findViewById(R.id.layout_imagen_7);
		layoutImage[7] = (LinearLayout) findViewById(R.id.layout_imagen_8);
		layoutImage[8] = (LinearLayout) findViewById(R.id.layout_imagen_9);
		layoutImage[9] = (LinearLayout) findViewById(R.id.layout_imagen_10);
		layoutImage[10] = (LinearLayout) findViewById(R.id.layout_imagen_11);
		layoutImage[11] = (LinearLayout) findViewById(R.id.layout_imagen_12);

		myImage = new ReassoningImageViewBombillas[9];
		myImage[0] = (ReassoningImageViewBombillas) findViewById(R.id.image_1);
		myImage[1] = (ReassoningImageViewBombillas) findViewById(R.id.image_2);
		myImage[2] = (ReassoningImageViewBombillas) findViewById(R.id.image_3);
		myImage[3] = (ReassoningImageViewBombillas) findViewById(R.id.image_4);
		myImage[4] = (ReassoningImageViewBombillas) findViewById(R.id.image_5);
		myImage[5] = (ReassoningImageViewBombillas) findViewById(R.id.image_6);
		myImage[6] = (ReassoningImageViewBombillas) findViewById(R.id.image_7);
		myImage[7] = (ReassoningImageViewBombillas) findViewById(R.id.image_8);
		myImage[8] = (ReassoningImageViewBombillas) findViewById(R.id.image_9);

		// Each MyDragListener instance keeps no state of its own; the drag state lives in activity
		// fields, so a separate instance per view behaves the same as a shared one.
		findViewById(R.id.layout1).setOnDragListener(new MyDragListener());
		findViewById(R.id.layout2).setOnDragListener(new MyDragListener());
		findViewById(R.id.layout3).setOnDragListener(new MyDragListener());
		findViewById(R.id.layout4).setOnDragListener(new MyDragListener());
		findViewById(R.id.layout5).setOnDragListener(new MyDragListener());
		findViewById(R.id.layout6).setOnDragListener(new MyDragListener());
		findViewById(R.id.layout_out_4).setOnDragListener(new MyDragListener());
		// los contenedores exteriores tambien reciben el evento de soltar
		findViewById(R.id.fragment).setOnDragListener(new MyDragListener());
		findViewById(R.id.fragment3).setOnDragListener(new MyDragListener());
		findViewById(R.id.layout_juego).setOnDragListener(new MyDragListener());
		persistanceData = PersistanceData.getInstance(getApplicationContext());

		// The board isn't built here. WhereAreTheApples stays null until the opening dialog calls
		// TutorialClicked(true), which runs lanzarJuego for step 1.
		paso = 1;

		imageViews = new View[9];
		imageViews[0] = findViewById(R.id.image_1);
		imageViews[1] = findViewById(R.id.image_2);
		imageViews[2] = findViewById(R.id.image_3);
		imageViews[3] = findViewById(R.id.image_4);
		imageViews[4] = findViewById(R.id.image_5);
		imageViews[5] = findViewById(R.id.image_6);
		imageViews[6] = findViewById(R.id.image_7);
		imageViews[7] = findViewById(R.id.image_8);
		imageViews[8] = findViewById(R.id.image_9);

		// <<<<<<<<<<<<<<<<<<<<Tutoria apertura>>>>>>>>>>>>>>>>>>>>>>>

		DialogTutorialMain dialogTutorial = new DialogTutorialMain(
				ReasoningTutorial.this, 720);
		dialogTutorial.show();

		// <<<<<<<< Log >>>>>>>>>>>
		Bundle bundle = new Bundle();
		bundle.putString("Game", "Reasoning");

		Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, bundle);

	}

	/**
	 * Builds the board for the current paso: shows that step's dialog, takes the step's start
	 * layout, re-seats the bulb views, redraws them and gives each bulb its touch behaviour.
	 */
	private void lanzarJuego() {

		// <<<<<<<<<<<< Tutoria >>>>>>>>>>>>
		DialogTutorial dialogTutorial = new DialogTutorial(
				ReasoningTutorial.this, 720, paso, false);
		dialogTutorial.show();

		// The returned list needs at least 9 entries, because the solved check reads entries 0–8,
		// and at most 12, one per slot layout.
		WhereAreTheApples = ReassoningImageViewBombillas
				.putInitialApplesTutorial1(paso);

		// Every bulb is detached first because a view can have only one parent, and addView on a
		// view that is still attached throws; the next step then starts fresh from whatever the
		// previous step left.
		for (int i = 0; i < 9; i++) {

			((ViewGroup) imageViews[i].getParent()).removeView(imageViews[i]);
		}

		// A -1 entry leaves its slot empty; bulb k goes into the slot whose entry is k.
		for (int i = 0; i < WhereAreTheApples.size(); i++) {

			if (WhereAreTheApples.get(i) == -1) {

			} else {
				layoutImage[i].addView(imageViews[WhereAreTheApples.get(i)]);

			}
		}

		// The redraw must follow the re-seating, because selectBackground reads each bulb's
		// current parent to pick the highlighted image.
		selectBackground();

		// A later setOnTouchListener on the same bulb replaces the earlier one, so each bulb ends
		// up with the listener from the last branch that matched it.
		for (int i = 0; i < 9; i++) {
			myImage[i].setTag(IMAGEVIEW_TAG);
		}

		// In step 1, a bulb in a slot that is not free keeps AnimationListener (shake and hint).
		// Bulb 0 in a free slot gets MyClickListener and can be dragged. Any other bulb in a free
		// slot gets MyClickListenerPaso1, which only plays a spark and shows the step dialog
		// again.
		for (int i = 0; i < WhereAreTheApples.size(); i++) {

			if (WhereAreTheApples.get(i) == -1) {

			} else {
				myImage[WhereAreTheApples.get(i)]
						.setOnTouchListener(new AnimationListener());
			}

			if (paso == 1) {

				if (ReassoningImageViewBombillas.isItFreeToChange(
						layoutImage[i].getId(), WhereAreTheApples)) {
					// en el paso 1 solo la bombilla 0 se puede arrastrar
					if (WhereAreTheApples.get(i) == 0) {
						myImage[WhereAreTheApples.get(i)]
								.setOnTouchListener(new MyClickListener());
					}
				}

				if (ReassoningImageViewBombillas.isItFreeToChange(
						layoutImage[i].getId(), WhereAreTheApples)) {
					if (WhereAreTheApples.get(i) != -1
							&& WhereAreTheApples.get(i) != 0) {
						myImage[WhereAreTheApples.get(i)]
								.setOnTouchListener(new MyClickListenerPaso1());
					}
				}

			} else if (paso == 2) {

				// Step 2 does not check whether the slot is free. Every bulb except bulb 0 ends
				// with MyClickListenerPaso1, while bulb 0 keeps AnimationListener; its first press
				// shows the step's second dialog and sets isPaso2_2.
				if (WhereAreTheApples.get(i) != -1) {
					myImage[WhereAreTheApples.get(i)]
							.setOnTouchListener(new AnimationListener());
				}

				if (WhereAreTheApples.get(i) != -1 && WhereAreTheApples.get(i) != 0) {
					myImage[WhereAreTheApples.get(i)]
							.setOnTouchListener(new MyClickListenerPaso1());
				}


			} else {

				// From step 3 on, the general rules apply: blocked bulbs shake, and bulbs in slots
				// that are free to change can be dragged.
				if (WhereAreTheApples.get(i) != -1) {
					myImage[WhereAreTheApples.get(i)]
							.setOnTouchListener(new AnimationListener());
				}

				// clickable
				if (ReassoningImageViewBombillas.isItFreeToChange(
						layoutImage[i].getId(), WhereAreTheApples)) {
					if (WhereAreTheApples.get(i) != -1) {
						myImage[WhereAreTheApples.get(i)]
								.setOnTouchListener(new MyClickListener());
					}
				}
			}
		}

		// puntosNivel counts the slots that don't hold their own bulb index, empty slots included.
		// It is never reset here, so it keeps adding up across launches.
		for (int i = 0; i < WhereAreTheApples.size(); i++) {

			if (WhereAreTheApples.get(i) != i) {
				puntosNivel++;

			}
		}

		// If the start layout is already solved, lanzarJuego launches again with the same paso.
		int bombillasEnSuSitio = 0;
		for (int i = 0; i < 9; i++) {

			if (WhereAreTheApples.get(i) == i) {
				bombillasEnSuSitio++;

			}
		}
		if (bombillasEnSuSitio == 9) {

			lanzarJuego();
		}

	}

	/****************************************************************************************************
	 * Listeners.
	 ****************************************************************************************************/

	@Override
	public int getGame() {
		// 720 identifies this game; the same number is passed to every tutorial dialog created
		// here.
		return 720;
	}

	/**
	 * Every top-bar and transition query is answered with false, so none of those features is
	 * requested.
	 */
	@Override
	public boolean isProgressBarVisible() {
		return false;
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
	public boolean startChronometer() {
		return false;
	}

	@Override
	public void timeIsOver() {

	}

	@Override
	public boolean isFragmentTransitionActived() {
		return false;
	}

	@Override
	public void transitionFinished() {

	}

	/**
	 * Leaves the tutorial for the full game; finish closes this activity.
	 */
	@Override
	public void clickFin() {

		Intent intent = new Intent(getApplicationContext(), Reasoning.class);
		startActivity(intent);
		finish();

	}

	@Override
	protected void onPause() {

		super.onPause();

		// con esto hago visibles las bombillas que se han podido quedar ocultas por el
		// drag
		for (int i = 0; i < myImage.length; i++) {

			myImage[i].setVisibility(View.VISIBLE);
		}

		// selectBackground needs WhereAreTheApples, which is null until lanzarJuego has run.
		if (isTransitionFinished) {

			selectBackground();
		}

	}

	// *********************************************************************************************************
	// ********************** BUCLE PARA ANIMACION FIN JUEGO ***************************************************
	// *********************************************************************************************************

	private void finJuegoAnimation() {

		// Reached only with a solved board, where slots 0–8 hold bulbs 0–8, so clearing these nine
		// listeners disables every bulb during the blink.
		for (int i = 0; i < myImage.length; i++) {

			if (WhereAreTheApples.get(i) == -1) {

			} else {
				myImage[WhereAreTheApples.get(i)].setOnTouchListener(null);
			}

		}

		// Ruido final
		soundSystem.playSound(SoundSystem.SOUND_INTRO);

		// The timer runs off the UI thread and only posts messages; every view change happens in
		// handleMessage.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {

				// Five ticks, about 80 ms apart, match the five states the handler steps through
				// before it acts at cuenta == 5.
				for (int i = 0; i < 5; i++) {

					long futureTime = System.currentTimeMillis() + 80;
					// Looping on the clock keeps each pause at 80 ms or more even if wait returns
					// early. Math.max(1, …) avoids wait(0), which would block until notified.
					while (System.currentTimeMillis() < futureTime) {
						// wait needs the monitor of the object it is called on, here the runnable
						// itself.
						synchronized (this) {
							try {
								wait(Math.max(1, futureTime - System.currentTimeMillis()));

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					handler.sendEmptyMessage(0);
				}
			}
		};
		Thread mythread = new Thread(runnable);
		mythread.start();
	}

	// ///////////////////////////// CLASES BUCLE/////////////////////////
	/**
	 * This class handles the click events from images
	 * */
	private final class MyClickListener implements OnTouchListener {

		/**
		 * The code before the switch runs for every motion event this listener receives: it sets
		 * the highlight image, plays the sound and rebuilds freeFields. A drag starts only on
		 * ACTION_DOWN.
		 */
		@Override
		public boolean onTouch(View vistaOrigen, MotionEvent motionEvent) {

			selectBackgroundMovimiento(vistaOrigen);

			soundSystem.playSound(SoundSystem.SOUND_SACA_BOMBILLA);
			freeFields = new ArrayList<Integer>();
			for (int i = 0; i < layoutCampos.length; i++) {
				freeFields.add(ReassoningImageViewBombillas.isFree(layoutCampos[i].getId(),
						WhereAreTheApples));
			}

			// puedo coger solo los campos libres

			ClipData.Item item = new ClipData.Item((CharSequence) vistaOrigen.getTag());
			String[] mimeType = {ClipDescription.MIMETYPE_TEXT_PLAIN};
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// getTag must return the IMAGEVIEW_TAG string set in lanzarJuego. The view itself
				// goes in as local state so the drop handler can move it.
				ClipData dragData = new ClipData(vistaOrigen.getTag().toString(), mimeType, item);
				DragShadowBuilder shadowBuilder = new DragShadowBuilder(vistaOrigen);
				vistaOrigen.startDrag(dragData, // the data to be dragged
						shadowBuilder, // the drag shadow builder
						vistaOrigen, // local state
						0 // flags (not currently used, set to 0)
				);

				// Saved for MyDragListener: the slot the bulb came from, and through that slot's
				// parent, its source field.
				vistaOrigenParent = vistaOrigen.getParent();
				ReasoningTutorial.this.vistaOrigen = vistaOrigen;
				// la bombilla se hace invisible para generar el drag
				vistaOrigen.setVisibility(View.INVISIBLE);
				return true;

			default:
				// Other actions return false and are not consumed.
				return false;

			}

		}

	}

	/**
	 * This class handles the click events from images
	 * */
	public class MyClickListenerPaso1 implements OnTouchListener {

		/**
		 * Used on bulbs that may not be moved in the current step: it plays the spark sound and
		 * shows the step dialog again. Returning false leaves the event unconsumed.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// vibrar
			soundSystem.playSound(SoundSystem.SOUND_CHISPAZO);

			DialogTutorial dialogTutorial = new DialogTutorial(
					ReasoningTutorial.this, 720, paso, false);
			dialogTutorial.show();

			return false;
		}

	}

	/**
	 * This class handles the click events from images
	 * */
	public class AnimationListener implements OnTouchListener {

		/**
		 * Consumes every event but reacts only on ACTION_DOWN, so one press gives one shake, one
		 * sound and one toast.
		 */
		@Override
		public boolean onTouch(View vistaOrigen, MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_DOWN) return true;

			// vibrar
			soundSystem.playSound(SoundSystem.SOUND_CHISPAZO);

			Animation shake = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.vibrate);
			vistaOrigen.startAnimation(shake); // starts animation

			// The toast tells the player to take out the end bulbs first.
			Toast toast = Toast.makeText(getApplicationContext(),
					"Debes sacar primero los extremos", Toast.LENGTH_LONG);
			toast.show();

			// In step 2, the first press on a blocked bulb also shows the step's alternate dialog
			// (flag true). isPaso2_2 stops it from repeating until nextClicked clears the flag.
			if (paso == 2 && !isPaso2_2) {

				DialogTutorial dialogTutorial = new DialogTutorial(
						ReasoningTutorial.this, 720, paso, true);
				dialogTutorial.show();

				isPaso2_2 = true;

			}

			return true;
		}

	}

	/**
	 * Handles drops on fields and outer containers. A valid drop moves the bulb view, updates
	 * WhereAreTheApples, reassigns listeners, redraws the bulbs and checks whether the board is
	 * solved.
	 */
	class MyDragListener implements OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {

			int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DROP:

				// sonido de expulsion
				soundSystem.playSound(SoundSystem.SOUND_METE_BOMBILLA);

				// The local state is the bulb view passed to startDrag in MyClickListener.
				View vistaOrigen = (View) event.getLocalState();

				try {
					ViewGroup owner = (ViewGroup) vistaOrigen.getParent();

					// solo se acepta si cae en otro layout y en un campo libre
					if ((ReassoningImageViewBombillas.isTheSameLayout(v.getId(),
							((View) vistaOrigenParent.getParent()).getId()))
							|| !freeFields.contains(v.getId())

					) {

						// A rejected drop redraws the bulbs and shows the dragged one again in its
						// old slot, since it was never removed from that slot.
						selectBackground();

						vistaOrigen.setVisibility(View.VISIBLE);

						return true;
					}

					owner.removeView(vistaOrigen);
					// asignarMejorLayout picks which slot inside the target field receives the
					// bulb; the model is then updated from that slot's id, not from the field's
					// id.
					LinearLayout container = (LinearLayout) findViewById(ReassoningImageViewBombillas
							.asignarMejorLayout(v.getId(), WhereAreTheApples));

					container.addView(vistaOrigen);
					vistaOrigen.setVisibility(View.VISIBLE);

					// Maps the dragged bulb's view id, read from the activity field set in the
					// same ACTION_DOWN, back to its index; an unknown id gives -1, which would
					// mark the new slot as empty.
					int indiceBombilla = 0;
					switch (ReasoningTutorial.this.vistaOrigen.getId()) {

					case (R.id.image_1): {
						indiceBombilla = 0;
						break;
					}

					case (R.id.image_2): {
						indiceBombilla = 1;
						break;
					}

					case (R.id.image_3): {
						indiceBombilla = 2;
						break;
					}

					case (R.id.image_4): {
						indiceBombilla = 3;
						break;
					}

					case (R.id.image_5): {
						indiceBombilla = 4;
						break;
					}

					case (R.id.image_6): {
						indiceBombilla = 5;
						break;
					}

					case (R.id.image_7): {
						indiceBombilla = 6;
						break;
					}

					case (R.id.image_8): {
						indiceBombilla = 7;
						break;
					}

					case (R.id.image_9): {
						indiceBombilla = 8;
						break;
					}

					default: {
						indiceBombilla = -1;
						break;
					}

					}

					// actualizo el arraylist con la nueva posicion
					switch (container.getId()) {

					case (R.id.layout_imagen_1): {
						WhereAreTheApples.set(0, indiceBombilla);
						break;
					}

					case (R.id.layout_imagen_2): {
						WhereAreTheApples.set(1, indiceBombilla);
						break;
					}

					case (R.id.layout_imagen_3): {
						WhereAreTheApples.set(2, indiceBombilla);
						break;
					}

					case (R.id.layout_imagen_4): {
						WhereAreTheApples.set(3, indiceBombilla);
						break;
					}

					case (R.id.layout_imagen_5): {
						WhereAreTheApples.set(4, indiceBombilla);
						break;
					}

					case (R.id.layout_imagen_6): {
						WhereAreTheApples.set(5, indiceBombilla);
						break;
					}

					case (R.id.layout_imagen_7): {
						WhereAreTheApples.set(6, indiceBombilla);
						break;
					}
					case (R.id.layout_imagen_8): {
						WhereAreTheApples.set(7, indiceBombilla);
						break;
					}

					case (R.id.layout_imagen_9): {
						WhereAreTheApples.set(8, indiceBombilla);
						break;
					}

					case (R.id.layout_imagen_10): {
						WhereAreTheApples.set(9, indiceBombilla);
						break;
					}

					case (R.id.layout_imagen_11): {
						WhereAreTheApples.set(10, indiceBombilla);
						break;
					}

					case (R.id.layout_imagen_12): {
						WhereAreTheApples.set(11, indiceBombilla);
						break;
					}

					}

					// borro la posicion anterior del arraylist
					switch (ReassoningImageViewBombillas.asignarMejorLayoutBorrar(
							((View) vistaOrigenParent.getParent()).getId(), WhereAreTheApples)) {

					// asignarMejorLayoutBorrar gets the source field's id and the list already
					// updated with the destination; the slot whose id it returns is the one set to
					// -1.
					case (R.id.layout_imagen_1): {
						WhereAreTheApples.set(0, -1);
						break;
					}

					case (R.id.layout_imagen_2): {
						WhereAreTheApples.set(1, -1);
						break;
					}

					case (R.id.layout_imagen_3): {
						WhereAreTheApples.set(2, -1);
						break;
					}

					case (R.id.layout_imagen_4): {
						WhereAreTheApples.set(3, -1);
						break;
					}

					case (R.id.layout_imagen_5): {
						WhereAreTheApples.set(4, -1);
						break;
					}

					case (R.id.layout_imagen_6): {
						WhereAreTheApples.set(5, -1);
						break;
					}

					case (R.id.layout_imagen_7): {
						WhereAreTheApples.set(6, -1);
						break;
					}

					case (R.id.layout_imagen_8): {
						WhereAreTheApples.set(7, -1);
						break;
					}

					case (R.id.layout_imagen_9): {
						WhereAreTheApples.set(8, -1);
						break;
					}

					case (R.id.layout_imagen_10): {
						WhereAreTheApples.set(9, -1);
						break;
					}

					case (R.id.layout_imagen_11): {
						WhereAreTheApples.set(10, -1);
						break;
					}

					case (R.id.layout_imagen_12): {
						WhereAreTheApples.set(11, -1);
						break;
					}

					}

					// After every drop, whatever the step, listeners are reassigned with the
					// step-3 rules, because which slots are free changes as bulbs move.
					for (int i = 0; i < WhereAreTheApples.size(); i++) {

						if (WhereAreTheApples.get(i) == -1) {

						} else {
							myImage[WhereAreTheApples.get(i)]
									.setOnTouchListener(new AnimationListener());

						}

						if (ReassoningImageViewBombillas.isItFreeToChange(
								layoutImage[i].getId(), WhereAreTheApples)) {
							if (WhereAreTheApples.get(i) != -1) {
								myImage[WhereAreTheApples.get(i)]
										.setOnTouchListener(new MyClickListener());
							}
						}

					}

					// vuelvo a poner las fotos
					selectBackground();

					// Same solved test as in lanzarJuego: a count of 9 means slots 0–8 hold bulbs
					// 0–8. paso is incremented before the animation so that the handler, when it
					// finishes, launches the next step or the closing dialog.
					int bombillasEnSuSitio = 0;
					for (int i = 0; i < 9; i++) {

						if (WhereAreTheApples.get(i) == i) {
							bombillasEnSuSitio++;

						}
					}
					if (bombillasEnSuSitio == 9) {
						paso++;
						finJuegoAnimation();

					}

				} catch (NullPointerException e) {

					// Reached when some drag state is missing, for example freeFields or
					// vistaOrigenParent still null, or no slot found for the target; the board is
					// redrawn so nothing is left half-updated on screen.
					selectBackground();

					// con esto hago visibles las bombillas que se han podido quedar ocultas por el
					// drag
					for (int i = 0; i < myImage.length; i++) {

						myImage[i].setVisibility(View.VISIBLE);
					}


				}

				break;

			case DragEvent.ACTION_DRAG_ENDED:
				// Every registered listener receives the end of the drag, dropped or not, so a
				// bulb hidden at drag start reappears even after a drop outside every target.
				for (int i = 0; i < 9; i++) {

					myImage[i].setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}

			// Returning true for every event, ACTION_DRAG_STARTED included, keeps this view
			// receiving drag events, ACTION_DROP among them, for the whole drag.
			return true;
		}
	}

	/**
	 * For each bulb k, slot k holding bulb k picks the lit image and anything else picks the unlit
	 * one. A bulb whose current slot is free to change gets the red variant with an opaque glow;
	 * others get the plain variant with glow alpha 0. For example, bulb 3 in slot 3 but blocked
	 * shows bombilla_on_04 with no halo. Every bulb must already sit in a LinearLayout slot.
	 */
	public void selectBackground() {

		// pongo una bombilla encendida o apagada segun su posicion
		if (WhereAreTheApples.get(1) == 1) {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[1].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[1],
						R.drawable.bombilla_on_rojo_02, 255, 113, 156, 172);

			} else {
				setBackgroundGlow(myImage[1],
						R.drawable.bombilla_on_02, 0, 30, 30, 30);
			}
		} else {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[1].getParent()).getId(),
					WhereAreTheApples)) {
				setBackgroundGlow(myImage[1],
						R.drawable.bombilla_off_rojo_02, 255, 113, 156, 172);
			} else {
				setBackgroundGlow(myImage[1],
						R.drawable.bombilla_off_02, 0, 30, 30, 30);
			}
		}

		if (WhereAreTheApples.get(0) == 0) {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[0].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[0],
						R.drawable.bombilla_on_rojo_01, 255, 113, 156, 172);

			} else {

				setBackgroundGlow(myImage[0],
						R.drawable.bombilla_on_01, 0, 30, 30, 30);
			}

		} else {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[0].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[0],
						R.drawable.bombilla_off_rojo_01, 255, 113, 156, 172);

			} else {

				setBackgroundGlow(myImage[0],
						R.drawable.bombilla_off_01, 0, 30, 30, 30);
			}

		}

		if (WhereAreTheApples.get(1) == 1) {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[1].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[1],
						R.drawable.bombilla_on_rojo_02, 255, 113, 156, 172);

			} else {

				setBackgroundGlow(myImage[1],
						R.drawable.bombilla_on_02, 0, 30, 30, 30);
			}

		} else {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[1].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[1],
						R.drawable.bombilla_off_rojo_02, 255, 113, 156, 172);

			} else {

				setBackgroundGlow(myImage[1],
						R.drawable.bombilla_off_02, 0, 30, 30, 30);
			}

		}

		if (WhereAreTheApples.get(2) == 2) {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[2].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[2],
						R.drawable.bombilla_on_rojo_03, 255, 113, 156, 172);

			} else {

				setBackgroundGlow(myImage[2],
						R.drawable.bombilla_on_03, 0, 30, 30, 30);

			}

		} else {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[2].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[2],
						R.drawable.bombilla_off_rojo_03, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[2],
						R.drawable.bombilla_off_03, 0, 30, 30, 30);
			}

		}

		if (WhereAreTheApples.get(3) == 3) {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[3].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[3],
						R.drawable.bombilla_on_rojo_04, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[3],
						R.drawable.bombilla_on_04, 0, 30, 30, 30);
			}

		} else {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[3].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[3],
						R.drawable.bombilla_off_rojo_04, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[3],
						R.drawable.bombilla_off_04, 0, 30, 30, 30);
			}

		}

		if (WhereAreTheApples.get(4) == 4) {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[4].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[4],
						R.drawable.bombilla_on_rojo_05, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[4],
						R.drawable.bombilla_on_05, 0, 30, 30, 30);
			}

		} else {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[4].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[4],
						R.drawable.bombilla_off_rojo_05, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[4],
						R.drawable.bombilla_off_05, 0, 30, 30, 30);
			}

		}

		if (WhereAreTheApples.get(5) == 5) {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[5].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[5],
						R.drawable.bombilla_on_rojo_06, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[5],
						R.drawable.bombilla_on_06, 0, 30, 30, 30);
			}

		} else {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[5].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[5],
						R.drawable.bombilla_off_rojo_06, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[5],
						R.drawable.bombilla_off_06, 0, 30, 30, 30);
			}

		}

		if (WhereAreTheApples.get(6) == 6) {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[6].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[6],
						R.drawable.bombilla_on_rojo_07, 255, 113, 156, 172);

			} else {

				setBackgroundGlow(myImage[6],
						R.drawable.bombilla_on_07, 0, 30, 30, 30);
			}

		} else {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[6].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[6],
						R.drawable.bombilla_off_rojo_07, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[6],
						R.drawable.bombilla_off_07, 0, 30, 30, 30);
			}

		}

		if (WhereAreTheApples.get(7) == 7) {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[7].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[7],
						R.drawable.bombilla_on_rojo_08, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[7],
						R.drawable.bombilla_on_08, 0, 30, 30, 30);
			}

		} else {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[7].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[7],
						R.drawable.bombilla_off_rojo_08, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[7],
						R.drawable.bombilla_off_08, 0, 30, 30, 30);
			}

		}

		if (WhereAreTheApples.get(8) == 8) {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[8].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[8],
						R.drawable.bombilla_on_rojo_09, 255, 113, 156, 172);
			} else {
				setBackgroundGlow(myImage[8],
						R.drawable.bombilla_on_09, 0, 30, 30, 30);
			}

		} else {

			if (ReassoningImageViewBombillas.isItFreeToChange(
					((LinearLayout) myImage[8].getParent()).getId(),
					WhereAreTheApples)) {

				setBackgroundGlow(myImage[8],
						R.drawable.bombilla_off_rojo_09, 255, 113, 156, 172);
			} else {

				setBackgroundGlow(myImage[8],
						R.drawable.bombilla_off_09, 0, 30, 30, 30);
			}

		}

	}

	/**
	 * Swaps the grabbed bulb to its "over" image at drag start; selectBackground puts back the
	 * normal image after the drop. Views with other ids are left unchanged.
	 */
	private void selectBackgroundMovimiento(View vistaOrigen) {

		switch (vistaOrigen.getId()) {

		case (R.id.image_1):

			((ImageView) vistaOrigen).setImageResource(R.drawable.bombilla_over_01);

			break;

		case (R.id.image_2):
			((ImageView) vistaOrigen).setImageResource(R.drawable.bombilla_over_02);
			break;

		case (R.id.image_3):
			((ImageView) vistaOrigen).setImageResource(R.drawable.bombilla_over_03);
			break;

		case (R.id.image_4):
			((ImageView) vistaOrigen).setImageResource(R.drawable.bombilla_over_04);
			break;

		case (R.id.image_5):
			((ImageView) vistaOrigen).setImageResource(R.drawable.bombilla_over_05);
			break;

		case (R.id.image_6):
			((ImageView) vistaOrigen).setImageResource(R.drawable.bombilla_over_06);
			break;

		case (R.id.image_7):
			((ImageView) vistaOrigen).setImageResource(R.drawable.bombilla_over_07);
			break;
		case (R.id.image_8):
			((ImageView) vistaOrigen).setImageResource(R.drawable.bombilla_over_08);
			break;

		case (R.id.image_9):
			((ImageView) vistaOrigen).setImageResource(R.drawable.bombilla_over_09);
			break;
		}

	}

	/**
	 * Shows the lit image with an opaque halo on all nine bulbs, whatever their position; the
	 * blink uses it for its on ticks.
	 */
	private void encederBombillas() {
		setBackgroundGlow(myImage[0], R.drawable.bombilla_on_01, 255, 30,
				30, 30);
		setBackgroundGlow(myImage[1], R.drawable.bombilla_on_02, 255, 30,
				30, 30);
		setBackgroundGlow(myImage[2], R.drawable.bombilla_on_03, 255, 30,
				30, 30);
		setBackgroundGlow(myImage[3], R.drawable.bombilla_on_04, 255, 30,
				30, 30);
		setBackgroundGlow(myImage[4], R.drawable.bombilla_on_05, 255, 30,
				30, 30);
		setBackgroundGlow(myImage[5], R.drawable.bombilla_on_06, 255, 30,
				30, 30);
		setBackgroundGlow(myImage[6], R.drawable.bombilla_on_07, 255, 30,
				30, 30);
		setBackgroundGlow(myImage[7], R.drawable.bombilla_on_08, 255, 30,
				30, 30);
		setBackgroundGlow(myImage[8], R.drawable.bombilla_on_09, 255, 30,
				30, 30);

	}

	/**
	 * Shows the unlit image with an opaque halo on all nine bulbs; the blink uses it for its off
	 * ticks.
	 */
	private void apagarBombillas() {

		setBackgroundGlow(myImage[0], R.drawable.bombilla_off_01, 255,
				30, 30, 30);
		setBackgroundGlow(myImage[1], R.drawable.bombilla_off_02, 255,
				30, 30, 30);
		setBackgroundGlow(myImage[2], R.drawable.bombilla_off_03, 255,
				30, 30, 30);
		setBackgroundGlow(myImage[3], R.drawable.bombilla_off_04, 255,
				30, 30, 30);
		setBackgroundGlow(myImage[4], R.drawable.bombilla_off_05, 255,
				30, 30, 30);
		setBackgroundGlow(myImage[5], R.drawable.bombilla_off_06, 255,
				30, 30, 30);
		setBackgroundGlow(myImage[6], R.drawable.bombilla_off_07, 255,
				30, 30, 30);
		setBackgroundGlow(myImage[7], R.drawable.bombilla_off_08, 255,
				30, 30, 30);
		setBackgroundGlow(myImage[8], R.drawable.bombilla_off_09, 255,
				30, 30, 30);

	}

	// dibuja la imagen con un halo difuminado alrededor
	private void setBackgroundGlow(ImageView imageView, int drawableResourceId,
			int alpha, int r, int g, int b) {
		// The halo colour combines the given alpha with fixed RGB 7, 88, 118; with alpha 0, only
		// the bulb image shows.
		int glowColor = Color.argb(alpha, 7, 88, 118);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				drawableResourceId);
		// extractAlpha gives a mask in the bulb's shape; drawn with the blur filter, it becomes a
		// soft halo with a 4-pixel radius.
		Bitmap extractedAlpha = bitmap.extractAlpha();
		// The output is the same size as the source, so any blur that falls past the image edge is
		// cut off.
		int outWidth = bitmap.getWidth() + 0;
		int outHeight = bitmap.getHeight() + 0;
		Bitmap outBitmap = Bitmap.createBitmap(outWidth, outHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outBitmap);
		Paint glowPaint = new Paint();
		glowPaint.setColor(glowColor);
		glowPaint
				.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));

		int outsetsx = 0;
		int outsetsy = 0;
		// The halo is drawn first and the bulb on top of it, both at the same origin.
		canvas.drawBitmap(extractedAlpha, outsetsx, outsetsy, glowPaint);
		canvas.drawBitmap(bitmap, outsetsx, outsetsy, null);
		imageView.setImageBitmap(outBitmap);
	}

	/************* Listener TUTORIAL *****************************/
	@Override
	public void TutorialClicked(boolean isPlaying) {

		// Answer to the opening dialog: playing builds step 1 through lanzarJuego; otherwise the
		// player goes straight to the full game and this screen finishes.
		if (isPlaying) {

			lanzarJuego();

		} else {

			Intent intent = new Intent(getApplicationContext(), Reasoning.class);
			startActivity(intent);
			finish();

		}

	}

	@Override
	public void nextClicked(boolean isForward) {

		// Acts only after the step-2 alternate dialog was shown. It then gives every bulb the
		// general listeners, so bulbs in slots that are free to change, bulb 0 included, become
		// draggable, and it clears the flag.
		if (isPaso2_2) {

			for (int i = 0; i < WhereAreTheApples.size(); i++) {

				if (WhereAreTheApples.get(i) == -1) {

				} else {
					myImage[WhereAreTheApples.get(i)].setOnTouchListener(new AnimationListener());

				}

				if (ReassoningImageViewBombillas.isItFreeToChange(
						layoutImage[i].getId(), WhereAreTheApples)) {
					if (WhereAreTheApples.get(i) != -1) {
						myImage[WhereAreTheApples.get(i)]
								.setOnTouchListener(new MyClickListener());
					}
				}

			}

			isPaso2_2 = false;

		}

	}

	@Override
	public void OnKeyBack(boolean isForward) {

		// Back on the opening dialog closes the tutorial without opening the game.
		finish();

	}

	/**
	 * Back on a step dialog does nothing here.
	 */
	@Override
	public void OnKeyBackText(boolean isForward) {


	}

	@Override
	public void OnKeyBackFin() {

		// Back on the closing dialog also just closes this screen.
		finish();

	}

}
