package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;

import com.gardedor.juegosmentales2.R;

import java.util.Timer;
import java.util.TimerTask;

public class ControlDeMusica {
    // Último nivel de volumen
    private int iVolume;
    // Mínimo y máximo del nivel de volumen
    private static final int INT_VOLUME_MAX = 20, INT_VOLUME_MIN = 0;
    // Mínimo y máximo del volumen del reproductor
    private static final float FLOAT_VOLUME_MAX = 0.5f, FLOAT_VOLUME_MIN = 0f;
    // Identificador del recurso
    private static final  int music = R.raw.music;
    // Objeto MediaPlayer
    private MediaPlayer player;

    /**
     * Single shared player. Only the Context from the first getInstance call is used, until
     * destruir clears the instance.
     */
    private static ControlDeMusica mInstance;
    // Temporizador del fundido en curso
    private Timer fundido;

    private ControlDeMusica(Context c){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The AudioAttributes overload needs API 21. Older versions use the plain create.
            player = MediaPlayer.create(
                    c, music, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build(), 1);
        }
        else{
            player = MediaPlayer.create(c, music);
        }
        player.setLooping(true);
        player.setVolume(FLOAT_VOLUME_MAX,FLOAT_VOLUME_MAX);
    }

    public static ControlDeMusica getInstance(Context c){
        if (mInstance == null){ mInstance = new ControlDeMusica(c);}
        return mInstance;
    }

    // Método para iniciar el reproductor si la música está activada
    public void play(PersistanceData p){
        if (p.getMusic()) play();
    }

    // Método para parar el reproductor
    public void stop(PersistanceData p){
        // The settings argument is ignored, so music always fades out.
        pause();
    }

    // Método para destruir el reproductor
    public void destruir(PersistanceData p){
        // Cancels any running fade first, so no timer task touches the released player. After
        // this, getInstance builds a new player.
        if (fundido != null) fundido.cancel();
        player.release();
        mInstance = null;
    }

    // Método que devuelve el objeto MediaPlayer
    public MediaPlayer getPlayer(){
        return player;
    }

    // Método para reanudar la música
    public void play(){
        // Establece el volumen a cero para hacer el fundido
        iVolume = INT_VOLUME_MIN;
        // Activa el bucle
        player.setLooping(true);
        // Compruebas que esté parado
        if (!player.isPlaying()) player.start();
        // Inicia el objeto timer para ir aumentando el volumen progresivamente
        final Timer timer = new Timer(true);
        TimerTask tarea = new TimerTask() {
            @Override
            public void run() {
                // Aumenta el volumen
                updateVolume(1);
                // Si llega al máximo el temporizador se cancela
                if (iVolume == INT_VOLUME_MAX) {
                    timer.cancel();
                    timer.purge();
                }
            }
        };
        // Twenty steps every 25 ms make the fade-in last about half a second.
        long periodo = 25;
        // Only one fade runs at a time. Starting one cancels the other, so they don't fight over
        // iVolume.
        if (fundido != null) fundido.cancel();
        fundido = timer;
        // Inicia la tarea del temporizador
        timer.schedule(tarea, periodo, periodo);
    }

    // Método para pausar el audio
    public void pause(){
        // Establece el volumen a máximo para realizar el fundido de salida
        iVolume = INT_VOLUME_MAX;
        // Jumps straight to full level, so a fade-out begun mid fade-in starts from the top.
        updateVolume(0);
        // Inicia el objeto timer para ir disminuyendo el volumen paulatinamente
        final Timer timer = new Timer(true);
        TimerTask tarea = new TimerTask() {
            @Override
            public void run() {
                // Disminuye el volumen
                updateVolume(-1);
                // Si llega al cero el temporizador se cancela
                if (iVolume == INT_VOLUME_MIN) {
                    if (player.isPlaying()){
                        player.pause();
                    }
                    timer.cancel();
                    timer.purge();
                }
            }
        };
        // Twenty steps every 30 ms take about 0.6 s. The player is paused only when the level
        // reaches zero.
        long periodo = 30;
        if (fundido != null) fundido.cancel();
        fundido = timer;
        // Inicia la tarea del temporizador
        timer.schedule(tarea, periodo, periodo);
    }


    //Método para aumentar o disminuir el volumen del reproductor
    private void updateVolume(int change){
        // Incrementa o disminuye la variable que almacena el nivel del volumen
        iVolume = iVolume + change;
        // Asegurarse que está dentro del intervalo
        if (iVolume < INT_VOLUME_MIN){
            iVolume = INT_VOLUME_MIN;
        }else if(iVolume > INT_VOLUME_MAX){
            iVolume = INT_VOLUME_MAX;
        }
        // Calcula el nivel del volumen
        float fLevel = 1 - (float) Math.log(INT_VOLUME_MAX - iVolume) / (float) Math.log(INT_VOLUME_MAX);
        // Asegurarse que está dentro del intervalo
        if (fLevel < FLOAT_VOLUME_MIN) {
            // The log curve gives 0 at level 0 and about 0.23 at level 10. From level 16 upward it
            // passes 0.5 and is capped. At level 20 the log of zero makes it infinite before the
            // cap.
            fLevel = FLOAT_VOLUME_MIN;
        } else if (fLevel > FLOAT_VOLUME_MAX) {
            fLevel = FLOAT_VOLUME_MAX;
        }
        // Actualiza el nivel del volumen actual
        player.setVolume(fLevel, fLevel);
    }
}
