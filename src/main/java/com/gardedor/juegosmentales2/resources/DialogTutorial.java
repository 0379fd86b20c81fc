/*
 * Shows one step of a game tutorial in a dialog with no title bar. The constructor stores the game
 * code, the step number (paso) and an error flag, and onCreate uses that combination to pick the
 * step heading, the message string and sometimes the button label. The host activity must
 * implement DialogListenerText, because the constructor casts it and both the Next button and the
 * back key report through nextClicked(true). Any combination not handled below keeps the text the
 * layout already has.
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

public class DialogTutorial extends Dialog {

    /**
     * The host activity seen through its listener interface. It is set once in the constructor and
     * used by both the Next button and the back key.
     */
    DialogListenerText activityComander;
    Typeface font;
    Typeface font2;
    Activity activity;
    TextView tvPaso, tvText;
    Button btnNext;

    /**
     * game selects the switch case in onCreate, paso is the step number shown in the heading, and
     * isError selects the error message where a game has one.
     */
    int game;
    int paso;
    boolean isError;

    /**
     * Callbacks the host activity has to provide. The dialog reports both Next and the back key
     * through nextClicked(true).
     */
    public interface DialogListenerText {
        public void nextClicked(boolean move);
        public void OnKeyBackText(boolean back);
    }

    public DialogTutorial(Activity a, int game, int paso, boolean isError) {
        super(a);
        activity = a;
        this.game = game;
        this.paso = paso;
        this.isError = isError;

        /* linkeo de botones con la actividad */
        try {
            // The cast fails at once if the activity does not implement DialogListenerText. It is
            // rethrown with the activity's string form as the message, so the crash names the host
            // that failed.
            activityComander = (DialogListenerText) a;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws because the
        // window decor is already built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_tutorial_text);
        // The fonts are loaded from the app assets each time the dialog is created. Bold is used
        // for the step heading and regular for the message.
        font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Bold.ttf");
        font2 = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");

        tvPaso = (TextView)findViewById(R.id.tv_paso);
        tvText = (TextView)findViewById(R.id.tv_todo);

        tvPaso.setTypeface(font);tvText.setTypeface(font2);

        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the activity is told afterwards, so the
                // activity's handler runs while this dialog is already closing.
                dismiss();
                SoundSystem.getInstance(activity.getApplicationContext()).playSound(SoundSystem.SOUND_MENU_CLICK);
                activityComander.nextClicked(true);
            }
        });

        switch(game){
            // Steps 1 to 4 each have a text, and steps 2 to 4 switch to the no_estaba message when
            // isError is set. Step 1 with isError, and any step above 4, set no text or button
            // label here.
            case 710 : // memory

                if(paso == 1 && !isError) {
                    btnNext.setText(activity.getResources().getString(R.string.ok));
                    tvText.setText(activity.getResources().getString(R.string.tutorial_memory_paso1));
                }
                if(paso == 2 && !isError) {
                    btnNext.setText(activity.getResources().getString(R.string.ok));
                    tvText.setText(activity.getResources().getString(R.string.tutorial_memory_paso2));
                }
                else if(paso == 2 && isError) {
                    btnNext.setText(activity.getResources().getString(R.string.ok));
                    tvText.setText(activity.getResources().getString(R.string.no_estaba));
                }
                if(paso == 3 && !isError) {
                    btnNext.setText(activity.getResources().getString(R.string.ok));
                    tvText.setText(activity.getResources().getString(R.string.tutorial_memory_paso3));
                }
                else if(paso == 3 && isError) {
                    btnNext.setText(activity.getResources().getString(R.string.ok));
                    tvText.setText(activity.getResources().getString(R.string.no_estaba));
                }
                if(paso == 4 && !isError) {
                    btnNext.setText(activity.getResources().getString(R.string.ok));
                    tvText.setText(activity.getResources().getString(R.string.tutorial_memory_paso4));
                }
                else if(paso == 4 && isError) {
                    btnNext.setText(activity.getResources().getString(R.string.ok));
                    tvText.setText(activity.getResources().getString(R.string.no_estaba));
                }
                // The heading is the paso string, a space and the raw step number, so paso 3 gives
                // that label followed by " 3".
                tvPaso.setText(activity.getResources().getString(R.string.paso) + " "  + paso);
            break;

            case 715 : // memory 2

                tvPaso.setText(activity.getResources().getString(R.string.paso) + " "  + paso);

                // isError is checked after the step texts, so it overrides them for any step. With
                // paso 1 and isError, the step 1 text is set and then replaced by the error text.
                // The button label is never changed for this game.
                if(paso == 1)
                    tvText.setText(activity.getResources().getString(R.string.tutorial_memory_2_paso1));
                else if(paso == 2 && !isError)
                    tvText.setText(activity.getResources().getString(R.string.tutorial_memory_2_paso2));

                if(isError)
                    tvText.setText(activity.getResources().getString(R.string.tutorial_memory_2_paso2_error));
            break;

            case 720 : // reasoning

                // Each of the three steps sets the ok label. Only step 2 has an error variant, so
                // isError is ignored on steps 1 and 3.
                if(paso == 1) {
                    btnNext.setText(activity.getResources().getString(R.string.ok));
                    tvText.setText(activity.getResources().getString(R.string.tutorial_reasoning_paso1));
                }
                if(paso == 2) {
                    btnNext.setText(activity.getResources().getString(R.string.ok));
                    if(!isError) tvText.setText(activity.getResources().getString(R.string.tutorial_reasoning_paso2));
                    else tvText.setText(activity.getResources().getString(R.string.tutorial_reasoning_paso2_error));
                }
                if(paso == 3){
                    btnNext.setText(activity.getResources().getString(R.string.ok));
                    tvText.setText(activity.getResources().getString(R.string.tutorial_reasoning_paso3));
                }

                tvPaso.setText(activity.getResources().getString(R.string.paso) + " "  + paso);
                break;

            case 730 : // concentration

                // This is the default heading; it is overwritten below for steps 2 to 6.
                tvPaso.setText(activity.getResources().getString(R.string.paso) + " "  + paso);

                switch (paso){
                    case 1 :
                        tvText.setText(activity.getResources().getString(R.string.tutorial_concentration_paso1));
                        break;

                    // Steps 2 to 6 share one pair of messages and show a number one lower, so paso
                    // 4 is headed as step 3. Both branches set the same heading and differ only in
                    // the text. Steps outside 1 to 6 keep the heading set above and the layout's
                    // text.
                    case 2 :
                    case 3 :
                    case 4 :
                    case 5 :
                    case 6 :
                        if(!isError) {
                            tvPaso.setText(activity.getResources().getString(R.string.paso) + " "  + (paso-1));
                        tvText.setText(activity.getResources().getString(R.string.tutorial_concentration_paso2_acierto));
                        }
                        else{
                            tvPaso.setText(activity.getResources().getString(R.string.paso) + " "  + (paso-1));
                            tvText.setText(activity.getResources().getString(R.string.tutorial_concentration_paso2_error));
                        }
                        break;
                }
            break;

            case 731 : // concentration 2

                tvPaso.setText(activity.getResources().getString(R.string.paso) + " "  + paso);

                // Only step 1 has a message; every other step shows just the heading.
                if(paso == 1)
                    tvText.setText(activity.getResources().getString(R.string.tutorial_concentration2_paso1));
            break;

            case 750 : // speed

                tvPaso.setText(activity.getResources().getString(R.string.paso) + " "  + paso);

                switch (paso){
                    case 1 :
                        tvText.setText(activity.getResources().getString(R.string.tutorial_speed_paso1));
                        break;

                    case 2 :
                        if(!isError) {
                            btnNext.setText(activity.getResources().getString(R.string.ok));
                            tvText.setText(activity.getResources().getString(R.string.tutorial_speed_paso2));
                        }
                        else {
                            btnNext.setText(activity.getResources().getString(R.string.ok));
                            tvText.setText(activity.getResources().getString(R.string.tutorial_speed_paso_error));
                        }
                        break;

                    // Step 3 replaces the numbered heading with its own title string.
                    case 3 :
                        tvPaso.setText(activity.getResources().getString(R.string.tutorial_speed_paso_recuerda_titulo));
                        tvText.setText(activity.getResources().getString(R.string.tutorial_speed_paso_recuerda));
                        break;

                    // Any step other than 1 to 3 shows the error text with the ok label, whatever
                    // isError is.
                    default :
                        btnNext.setText(activity.getResources().getString(R.string.ok));
                        tvText.setText(activity.getResources().getString(R.string.tutorial_speed_paso_error));
                        break;
                }
            break;

            case 760 : // calculus

                tvPaso.setText(activity.getResources().getString(R.string.paso) + " "  + paso);

                switch (paso){
                    case 1 :
                        tvText.setText(activity.getResources().getString(R.string.tutorial_calculus_paso1));
                        break;
                    // Step 2 always shows the calculus error text; isError is not read for this
                    // game.
                    case 2 :
                        tvText.setText(activity.getResources().getString(R.string.tutorial_calculus_error));
                        break;
                }
            break;

            case 743 : // spatial

                tvPaso.setText(activity.getResources().getString(R.string.paso) + " "  + paso);
                // The same message is shown for every step of this game.
                tvText.setText(activity.getResources().getString(R.string.tutorial_spatial_paso1));
            break;
        }
    }

    /**
     * The back key acts like the Next button but plays no click sound. Here the activity is told
     * before the dismiss, the reverse of the button's order. Every other key goes to the default
     * Dialog handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                activityComander.nextClicked(true);
                this.dismiss();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
