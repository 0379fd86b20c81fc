/*
 * Application subclass that holds a static reference to itself (set in onCreate, so getInstance
 * gives null before that), the shared analytics instance and a visibility flag that activities
 * switch. clearApplicationData empties the cache directory recursively and keeps the directory
 * itself.
 */
package com.gardedor.juegosmentales2.resources;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class Application extends android.app.Application {

    public static FirebaseAnalytics mFirebaseAnalytics;
    private static Application mInstance;
    private static boolean activityVisible;
    public boolean wasInBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public static Application getInstance() {
        return mInstance;
    }

    // No hay compras en la aplicacion: siempre es la version gratuita
    public static boolean isPremium() {
        return false;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public void stopActivityTransitionTimer() {
        wasInBackground = false;
    }

    // Limpia los datos temporales (cache); las preferencias con records, tutoriales y ajustes se mantienen
    public void clearApplicationData() {
        deleteContents(getCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion. Each directory is emptied before it is deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
