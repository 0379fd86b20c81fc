/*
 * Plays the game's sound effects and looping background music through one shared SoundPool. The
 * single instance from getInstance loads every raw clip once, in the order that the SOUND_
 * constants index, and playSound plays a constant's sample only when the effects setting is on.
 * Music is one looping stream whose id is kept in musicID. playBackgroundMusic fades it in and
 * stopBackgroundMusic fades it out, each through a daemon Timer held in fadeTimer, and both step
 * the shared musicVolume through updateBackgroundMusicVolume. onPause stops the stream at once,
 * and onResume restarts it when the music setting is on.
 */
package com.gardedor.juegosmentales2.resources;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.gardedor.juegosmentales2.R;

import java.util.Timer;
import java.util.TimerTask;

public class SoundSystem {

    /**
     * Each constant is a position in the array given to setSounds in the constructor, so that
     * order must match. Some constants share a position and play the same clip, e.g.
     * SOUND_SACA_BOMBILLA and SOUND_MENU_CLICK both play index 7.
     */
    public static final int SOUND_MUSIC = 0;
    public static final int SOUND_INTRO = 1;
    public static final int SOUND_FIN_JUEGO = 2;
    public static final int SOUND_CORRECT_ANSWER =3;
    public static final int SOUND_WRONG_ANSWER = 4;
    public static final int SOUND_ONE_UP = 5;
    public static final int SOUND_CORRECT_ANSWER_PARTIAL = 6;
    public static final int SOUND_SACA_BOMBILLA = 7;
    public static final int SOUND_MENU_CLICK = 7;
    public static final int SOUND_METE_BOMBILLA = 8;
    public static final int SOUND_CHISPAZO = 9;
    public static final int SOUND_BEEP = 10;
    public static final int SOUND_BEEP_LONG = 11;
    public static final int SOUND_POWER_DOWN = 11;
    public static final int SOUND_MOUSE_OUT = 12;
    public static final int SOUND_MOUSE_IN = 12;
    public static final int SOUND_MENU_ANIM = 13;
    public static final int SOUND_CLOCK = 14;
    public static final int SOUND_REVOLVER_RELOAD = 15;
    public static final int SOUND_REVOLVER_SHOT = 16;
    public static final int SOUND_REVOLVER_MISSED_SHOT = 17;
    public static final int SOUND_WINDOW_OPEN = 18;

    private static SoundSystem mInstance;

    private SoundPool mSoundPool;
    private int[] mSoundIds;
    private Context context;
    /**
     * -1 means no music stream; any other value is the stream id returned by SoundPool.play.
     */
    private int musicID = -1;
    private Timer fadeTimer; // the running fade of the music
    /**
     * Fade step from 0 to 20, turned into a real volume by updateBackgroundMusicVolume.
     */
    private int musicVolume;
    private static final float FLOAT_MUSIC_VOLUME_MAX = 0.7f;
    private static final float FLOAT_MUSIC_VOLUME_MIN = 0.0f;
    private static final int INT_MUSIC_VOLUME_MAX = 20;
    private static final int INT_MUSIC_VOLUME_MIN = 0;

    /**
     * The context of the first call is kept for loading clips and reading settings; contexts
     * passed later are ignored.
     */
    public static SoundSystem getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SoundSystem(context);
        }
        return mInstance;
    }

    /**
     * Gives a new MediaPlayer for the clock clip on each call, apart from the pool;
     * MediaPlayer.create returns null if the clip cannot be prepared.
     */
    public MediaPlayer getClock(Context context){
        return MediaPlayer.create(context, R.raw.reloj);
    }

    private SoundSystem(Context context) {
        this.context = context;
        // SoundPool.Builder and AudioAttributes exist only from Lollipop, so older devices use the
        // constructor on the music stream.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            createSoundPoolWithBuilder();
        else
            createSoundPoolWithConstructor();
        setSounds(new int[]{
                R.raw.music,
                R.raw.intro,
                R.raw.fin_juego,
                R.raw.correct_answer,
                R.raw.wrong_answer,
                R.raw.plus_one_up,
                R.raw.correct_answer_partial,
                R.raw.fx4,
                R.raw.fx3,
                R.raw.chispazo,
                R.raw.beep,
                R.raw.beep_long,
                R.raw.mouse,
                R.raw.pasa_boton,
                R.raw.reloj,
                R.raw.revolver_reload,
                R.raw.revolver_shot,
                R.raw.revolver_missed_shot,
                R.raw.window_open,
        });
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // Up to 20 sounds can play at once, as in the constructor path.
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(20)
                .build();
    }

    protected void createSoundPoolWithConstructor() {
        mSoundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public SoundPool getSoundPool() {
        return mSoundPool;
    }

    public void setSounds(int[] soundIds){

        int size = soundIds.length;
        // An empty array leaves the earlier sample ids in place.
        if (size > 0) {
            mSoundIds = new int[size];

            for (int idx = 0; idx < size; idx++) {
                // load returns a sample id at once while decoding goes on in the background.
                mSoundIds[idx] = mSoundPool.load(context, soundIds[idx], 1);
            }
        }
    }

    public void playSound(int index) {
        playSound(index, 0.4f);
    }

    public void playSound(int index, float volume) {

        if(PersistanceData.getInstance(context).getEffects()) {
            if (mSoundPool != null) {
                // Same volume on both channels, priority 1, no loop, normal rate; index must be
                // below the length of mSoundIds.
                mSoundPool.play(mSoundIds[index], volume, volume, 1, 0, 1.0f);
            }
        }
    }

    public void onPause() {

        if (musicID != -1)
            mSoundPool.stop(musicID); //Kill music if activity is Paused
    }

    public void onResume() {

        if(PersistanceData.getInstance(context).getMusic())
            playBackgroundMusic();       //start music if activity is Resumed
    }

    public void playBackgroundMusic() {

        if(PersistanceData.getInstance(context).getMusic()) {

            if (mSoundPool != null) {

                // Stopping the current stream first keeps only one music stream alive when this
                // runs again.
                if (musicID != -1) {
                    mSoundPool.stop(musicID);
                    musicID = -1;
                }

                musicVolume = INT_MUSIC_VOLUME_MIN; ////// Music starts at volume INT_MUSIC_VOLUME_MIN

                // Loop -1 repeats until stopped, and starting at volume 0 lets the timer fade it
                // in.
                musicID = mSoundPool.play(mSoundIds[SOUND_MUSIC], FLOAT_MUSIC_VOLUME_MIN, FLOAT_MUSIC_VOLUME_MIN, 2, -1, 1.0f);

                final Timer timer = new Timer(true);
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        updateBackgroundMusicVolume(+1);
                        // 20 ticks of 25 ms bring the music to full volume in about half a second.
                        if (musicVolume == INT_MUSIC_VOLUME_MAX) { ////// Cancel timer when music reaches INT_MUSIC_VOLUME_MAX
                            timer.cancel();
                            timer.purge();
                        }
                    }
                };

                long delay = 25;
                long period = 25;

                // Cancelling the earlier fade keeps a running fade-out from lowering music that is
                // now fading in, and the reverse.
                if (fadeTimer != null) fadeTimer.cancel();
                fadeTimer = timer;
                timer.schedule(task, delay, period);
            }
        }
    }

    public void stopBackgroundMusic() {

        if(mSoundPool != null && musicID != -1){

            musicVolume = INT_MUSIC_VOLUME_MAX; ////// Music ends at volume INT_MUSIC_VOLUME_MAX
            // A step of 0 only applies the clamped maximum of 0.7 at once, so the fade-out starts
            // from full volume.
            updateBackgroundMusicVolume(0);

            final Timer timer = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    updateBackgroundMusicVolume(-1);
                    if(musicVolume == INT_MUSIC_VOLUME_MIN) { ////// Cancel timer when music reaches INT_MUSIC_VOLUME_MIN
                        // The stream stops only after 20 ticks of 30 ms, about 0.6 s.
                        mSoundPool.stop(musicID);
                        musicID = -1;
                        timer.cancel();
                        timer.purge();
                    }
                }
            };

            long delay = 30;
            long period = 30;
            if (fadeTimer != null) fadeTimer.cancel();
            fadeTimer = timer;
            timer.schedule(task, delay, period);
        }
    }

    private void updateBackgroundMusicVolume(final int AMT) {

        ////////////------------ Update volume in logarithmic scale ------------////////////

        musicVolume += AMT;
        if(musicVolume < INT_MUSIC_VOLUME_MIN)
            musicVolume = INT_MUSIC_VOLUME_MIN;
        else if(musicVolume > INT_MUSIC_VOLUME_MAX)
            musicVolume = INT_MUSIC_VOLUME_MAX;

        // Example: step 0 gives 1 - ln20/ln20 = 0, and step 10 gives 1 - ln10/ln20 ≈ 0.23. Step 19
        // gives 1, and step 20 takes ln 0 as minus infinity and gives infinity; both are then
        // clamped to 0.7.
        float volume = 1 - (float)Math.log(INT_MUSIC_VOLUME_MAX - musicVolume) / (float)Math.log(INT_MUSIC_VOLUME_MAX);

        //Keep the volume within its limits
        if(volume<0) volume=0;
        else if(volume>FLOAT_MUSIC_VOLUME_MAX) volume=FLOAT_MUSIC_VOLUME_MAX;

        // With no stream the step is only tracked, not applied.
        if(musicID != -1)  mSoundPool.setVolume(musicID, volume, volume);

    }

}
