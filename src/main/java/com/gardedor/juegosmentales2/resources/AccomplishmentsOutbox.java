/*
 * Keeps a set of pending achievement keys, plus each game's best score and best time in the
 * default SharedPreferences. The pending set is read once from PersistanceData when the singleton
 * is built, grows through checkForAchievements and setTutorialAchievement, and is written back
 * only by pushAccomplishments. Anything added after the last push is lost if the process ends
 * first. Every public method is synchronized on the one instance.
 */
package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/* Records (mejor puntuacion y mejor tiempo por juego) y logros pendientes de enviar.
 * Nadie inicia sesion en Google Play Games, asi que los logros se guardan y no se envian. */
public class AccomplishmentsOutbox {

    private static AccomplishmentsOutbox mInstance = null;

    private final SharedPreferences prefs;
    private final PersistanceData persistanceData;
    /**
     * Insertion order is kept and duplicates are dropped, so earning "3_tutorial" twice stores it
     * once.
     */
    private final Set<String> logrosPendientes = new LinkedHashSet<String>();

    private AccomplishmentsOutbox(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        persistanceData = PersistanceData.getInstance(context);
        String guardados = persistanceData.getAccomplishments();
        // The guard matters because "".split(",") yields one empty string, which would otherwise
        // become an empty key.
        if (!guardados.isEmpty()) {
            for (String logro : guardados.split(",")) {
                logrosPendientes.add(logro);
            }
        }
    }

    public static synchronized AccomplishmentsOutbox getInstance(Context context) {
        if (mInstance == null) {
            // The application context is stored so that the singleton never holds on to an
            // Activity.
            mInstance = new AccomplishmentsOutbox(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Only juego and achievements are read here. Entries whose value is false or null are skipped;
     * for example, juego 2 with {"speed": true} adds "2_speed".
     */
    public synchronized void checkForAchievements(int juego, int puntos, int tiempo, int vidas, int acierto,
            int levelIndex, int minLevelUnlocked, int maxLevelUnlocked, Map<String, Boolean> achievements) {
        if (achievements != null) {
            for (Map.Entry<String, Boolean> logro : achievements.entrySet()) {
                if (Boolean.TRUE.equals(logro.getValue())) {
                    logrosPendientes.add(juego + "_" + logro.getKey());
                }
            }
        }
    }

    public synchronized void setTutorialAchievement(int game) {
        logrosPendientes.add(game + "_tutorial");
    }

    public synchronized void pushAccomplishments() {
        // The set {"1_tutorial", "2_speed"} is saved as "1_tutorial,2_speed", which the
        // constructor splits back. A key that contains a comma would come back as two keys.
        persistanceData.setAccomplishments(TextUtils.join(",", logrosPendientes));
    }

    public synchronized boolean isNewRecordScore(int juego, int puntos) {
        // A record needs a strictly greater value; with the default of 0, a score of 0 is never a
        // record.
        return puntos > getHighScore(juego);
    }

    public synchronized void updateHighScore(int juego, int puntos) {
        if (isNewRecordScore(juego, puntos)) {
            prefs.edit().putInt("HighScore" + juego, puntos).commit();
        }
    }

    public synchronized int getHighScore(int juego) {
        return prefs.getInt("HighScore" + juego, 0);
    }

    public synchronized boolean isNewRecordTime(int juego, int tiempo) {
        // As with scores, a larger time counts as the better one.
        return tiempo > getBestTime(juego);
    }

    public synchronized void updateBestTime(int juego, int tiempo) {
        if (isNewRecordTime(juego, tiempo)) {
            prefs.edit().putInt("BestTime" + juego, tiempo).commit();
        }
    }

    public synchronized int getBestTime(int juego) {
        return prefs.getInt("BestTime" + juego, 0);
    }
}
