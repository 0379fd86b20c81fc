/*
 * Shows the guide before a game for one game code. It holds title, objective and end-condition
 * texts, a Play button, a Tutorial button and a don't-show-again checkbox. The constructor fetches
 * PersistanceData and binds the host activity, which must implement DialogListener; onCreate fills
 * in the texts and wires the buttons. Play saves a checked box as that game's tutorial-done flag
 * and reports TutorialClicked(false). Tutorial reports TutorialClicked(true), and back reports
 * OnKeyBack(true). All three close the dialog.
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardedor.juegosmentales2.R;

public class DialogTutorialMain extends Dialog {

    /**
     * The host activity through its listener interface, set once in the constructor.
     */
    DialogListener activityComander;
    Typeface font;
    Typeface font2;
    Activity activity;
    TextView tvTittle, tvObjetiveTxt, tvObjetive, tvFinalizaTxt, tvFinaliza;
    Button btnJugar, btnTutorial;
    CheckBox cbNotShow;
    /**
     * The game code chooses both the texts shown in onCreate and which done flag the Play button
     * writes.
     */
    int game;
    PersistanceData persistanceData;

    public interface DialogListener {
        public void TutorialClicked(boolean tutorial);
        public void OnKeyBack(boolean back);
    }

    public DialogTutorialMain(Activity a, int game) {
        super(a);
        activity = a;
        this.game = game;

        persistanceData = PersistanceData.getInstance(a.getApplicationContext());

		/* linkeo de botones con la actividad */
        try {
            // Fails at once, with the activity's string form as the message, when the host does
            // not implement DialogListener.
            activityComander = (DialogListener) a;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading the fonts before requestWindowFeature is harmless; the feature request only has
        // to come before setContentView.
        font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Bold.ttf");
        font2 = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.alert_tutorial_guia);

        tvTittle = (TextView)findViewById(R.id.titulo);

        tvObjetiveTxt = (TextView)findViewById(R.id.objetivo_txt);
        tvObjetive = (TextView)findViewById(R.id.objetivo);

        tvFinalizaTxt = (TextView)findViewById(R.id.termina_txt);
        tvFinaliza = (TextView)findViewById(R.id.termina);

        btnJugar = (Button) findViewById(R.id.jugar);
        btnJugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only a checked box writes anything, and it writes true. An unchecked box leaves
                // any stored flag as it was, and an unknown game code writes nothing.
                switch(game){
                    case 710 : // memory

                        if(cbNotShow.isChecked())
                            persistanceData.setTutorialMemoryDone(true);
                        break;

                    case 715 : // memory 2

                        if(cbNotShow.isChecked())
                            persistanceData.setTutorialMemory2Done(true);
                        break;

                    case 720 : // reasoning

                        if(cbNotShow.isChecked())
                            persistanceData.setTutorialReasoningDone(true);
                        break;

                    case 743 : // spatial

                        if(cbNotShow.isChecked())
                            persistanceData.setTutorialSpatialDone(true);
                        break;

                    case 760 : // calculus

                        if(cbNotShow.isChecked())
                            persistanceData.setTutorialCalculatorDone(true);
                        break;

                    case 750 : // speed

                        if(cbNotShow.isChecked())
                            persistanceData.setTutorialSpeedDone(true);
                        break;

                    case 730 : // concentration

                        if(cbNotShow.isChecked())
                            persistanceData.setTutorialConcentrationDone(true);
                        break;

                    case 731 : // concentration 2

                        if(cbNotShow.isChecked())
                            persistanceData.setTutorialConcentration2Done(true);
                        break;
                }
                // After the optional flag write, the activity is told that the player chose to
                // play (false), and then the dialog closes.
                SoundSystem.getInstance(activity.getApplicationContext()).playSound(SoundSystem.SOUND_MENU_CLICK);
                activityComander.TutorialClicked(false);
                DialogTutorialMain.this.dismiss();
            }
        });

        btnTutorial = (Button) findViewById(R.id.tutorial);
        btnTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundSystem.getInstance(activity.getApplicationContext()).playSound(SoundSystem.SOUND_MENU_CLICK);
                // Starting the tutorial never writes the done flag, even when the box is checked.
                activityComander.TutorialClicked(true);
                DialogTutorialMain.this.dismiss();
            }
        });

        // The field is assigned after the Play listener is created. That works because the
        // listener reads cbNotShow only when clicked, by which time onCreate has finished.
        cbNotShow = (CheckBox) findViewById(R.id.checkBox);

        // Headings, labels, both buttons and the checkbox use bold; the objective and
        // end-condition values use regular.
        tvTittle.setTypeface(font);
        tvObjetiveTxt.setTypeface(font);
        tvObjetive.setTypeface(font2);
        tvFinalizaTxt.setTypeface(font);
        tvFinaliza.setTypeface(font2);
        btnJugar.setTypeface(font);
        btnTutorial.setTypeface(font);
        cbNotShow.setTypeface(font);

        // For an unknown game code, the title, objective and end texts stay as the layout defines
        // them.
        switch(game){
            case 710 : // memory
                tvTittle.setText(activity.getResources().getString(R.string.titulo_memory));
                tvObjetive.setText(activity.getResources().getString(R.string.objetivo_memory));
                tvFinaliza.setText(activity.getResources().getString(R.string.termina_memory));
            break;

            case 715 : // memory 2
                tvTittle.setText(activity.getResources().getString(R.string.titulo_memory_2));
                tvObjetive.setText(activity.getResources().getString(R.string.objetivo_memory_2));
                tvFinaliza.setText(activity.getResources().getString(R.string.termina_memory_2));
                break;

            case 720 : // reasoning
                tvTittle.setText(activity.getResources().getString(R.string.razonamiento));
                tvObjetive.setText(activity.getResources().getString(R.string.objetivo_reasoning));
                tvFinaliza.setText(activity.getResources().getString(R.string.termina_reasoning));
            break;

            case 743 : // spatial
                tvTittle.setText(activity.getResources().getString(R.string.espacial));
                tvObjetive.setText(activity.getResources().getString(R.string.objetivo_espacial));
                tvFinaliza.setText(activity.getResources().getString(R.string.termina_espacial));
            break;

            case 760 : // calculus
                tvTittle.setText(activity.getResources().getString(R.string.calculadora));
                tvObjetive.setText(activity.getResources().getString(R.string.objetivo_calculo));
                tvFinaliza.setText(activity.getResources().getString(R.string.termina_calculo));
            break;

            case 750 : // speed
                tvTittle.setText(activity.getResources().getString(R.string.speed));
                tvObjetive.setText(activity.getResources().getString(R.string.objetivo_velocidad));
                tvFinaliza.setText(activity.getResources().getString(R.string.termina_velocidad));
            break;

            case 730 : // concentration
                tvTittle.setText(activity.getResources().getString(R.string.titulo_concentracion));
                tvObjetive.setText(activity.getResources().getString(R.string.objetivo_concentracion));
                tvFinaliza.setText(activity.getResources().getString(R.string.termina_concentracion));
            break;

            case 731 : // concentration 2
                tvTittle.setText(activity.getResources().getString(R.string.concentracion_2));
                tvObjetive.setText(activity.getResources().getString(R.string.objetivo_concentracion_2));
                tvFinaliza.setText(activity.getResources().getString(R.string.termina_concentracion_2));
            break;
        }
    }

    /**
     * Back closes the dialog and reports OnKeyBack(true). Unlike Play, it plays no sound and does
     * not save the checkbox.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.dismiss();
                activityComander.OnKeyBack(true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
