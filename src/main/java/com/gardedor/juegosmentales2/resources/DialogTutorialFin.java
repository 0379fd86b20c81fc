/*
 * Closes a game tutorial. Constructing the dialog already awards the tutorial achievement for the
 * game code and marks that game's tutorial as done in PersistanceData, before anything is shown.
 * onCreate only loads a fixed layout and the fonts. The one button and the back key hand control
 * back to the host activity, which must implement DialogTutorialFinListener.
 */
package com.gardedor.juegosmentales2.resources;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gardedor.juegosmentales2.R;

public class DialogTutorialFin extends Dialog {

    /**
     * The host activity cast to the listener interface; it is set in the constructor.
     */
    DialogTutorialFinListener activityComander;
    Typeface font;
    Typeface font2;
    Activity activity;
    TextView tvPaso, tvText;
    Button btnNext;

    public interface DialogTutorialFinListener {
        public void clickFin();
        public void OnKeyBackFin();
    }

    int game;
    PersistanceData persistanceData;

    public DialogTutorialFin(Activity a, int game) {
        super(a);
        activity = a;
        this.game  = game;

        persistanceData = PersistanceData.getInstance(a.getApplicationContext());

		/* linkeo de botones con la actividad */
        try {
            // The cast runs before the achievement and persistence calls. A host that does not
            // implement the interface therefore throws here, and nothing is recorded.
            activityComander = (DialogTutorialFinListener) a;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }

        /* se da el logro del tutorial correspondiente al juego */
        AccomplishmentsOutbox.getInstance(activity.getApplicationContext()).setTutorialAchievement(game);

        // setTutorialAchievement is called for any game code, but only the eight codes below set a
        // done flag. An unknown code still reaches the achievement call and sets no flag here.
        switch (game) {

            case 710: // memory

                persistanceData.setTutorialMemoryDone(true);
                break;

            case 715: // memory 2

                persistanceData.setTutorialMemory2Done(true);
                break;

            case 720: // reasoning

                persistanceData.setTutorialReasoningDone(true);
                break;

            case 743: // spatial

                persistanceData.setTutorialSpatialDone(true);
                break;

            case 760: // calculus

                persistanceData.setTutorialCalculatorDone(true);
                break;

            case 750: // speed

                persistanceData.setTutorialSpeedDone(true);
                break;

            case 730: // concentration

                persistanceData.setTutorialConcentrationDone(true);
                break;

            case 731: // concentration 2

                persistanceData.setTutorialConcentration2Done(true);
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No text is set in code; everything shown comes from this layout.
        setContentView(R.layout.alert_tutorial_fin);
        font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Bold.ttf");
        font2 = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");

        tvPaso = (TextView)findViewById(R.id.tv_paso);
        tvText = (TextView)findViewById(R.id.tv_todo);

        tvPaso.setTypeface(font);
        tvText.setTypeface(font2);

        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundSystem.getInstance(activity.getApplicationContext()).playSound(SoundSystem.SOUND_MENU_CLICK);
                // The activity is told before the dialog is dismissed, the reverse of the back-key
                // path below.
                activityComander.clickFin();
                dismiss();
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back plays no sound and reports OnKeyBackFin instead of clickFin. The tutorial
                // stays marked done either way, because the constructor already saved it.
                this.dismiss();
                activityComander.OnKeyBackFin();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
