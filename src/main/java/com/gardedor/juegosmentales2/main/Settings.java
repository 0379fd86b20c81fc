/*
 * Settings screen that hosts a preference fragment for sound effects, music and interface
 * language, keeping those choices in PersistanceData. The fragment loads the preference XML, then
 * sets each checkbox from PersistanceData so the app's stored values take precedence. Change
 * listeners write the new value back. For language they also update the app locale and restart the
 * activity so its text reloads. Back returns to MainActivity, and pause and resume also pause or
 * restart the shared SoundSystem.
 */
package com.gardedor.juegosmentales2.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.Locale;

public class Settings extends PreferenceActivity {


    final static String TAG = "com.gardedor";

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this comes before
        // the fragment is attached below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The fragment fills the activity's root content view; the activity itself has no layout
        // of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    /**
     * Back opens MainActivity with CLEAR_TOP, which drops activities stacked above an existing
     * MainActivity instance, and then finishes this screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Static nested class, as the framework requires, so it can be recreated without an outer
     * Settings instance.
     */
    public static class MyPreferenceFragment extends PreferenceFragment
    {
        CheckBoxPreference cbEffects;
        CheckBoxPreference cbMusic;
        ListPreference idiomaPreferences;
        PersistanceData persistanceData;
        private SoundSystem soundSystem;


        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // Both helpers are obtained with the application context, not the activity's, since
            // this activity is finished and restarted when the language changes.
            persistanceData = PersistanceData.getInstance(getActivity().getApplicationContext());
            soundSystem = SoundSystem.getInstance(getActivity().getApplicationContext());

            // With readAgain false, defaults from the XML are written only when they have never
            // been applied before, so earlier user choices are kept.
            PreferenceManager.setDefaultValues(getActivity(), R.xml.preferences, false);

            addPreferencesFromResource(R.xml.preferences);

            //Efectos
            cbEffects = (CheckBoxPreference) findPreference("effects");
            // The checkbox shows PersistanceData's value, not the one the preference framework
            // stored.
            cbEffects.setChecked(persistanceData.getEffects());
            cbEffects.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // The listener runs before the checkbox updates, so isChecked still holds the
                    // old state and its negation is the new one.
                    persistanceData.setEffects(!cbEffects.isChecked());

                    return true;
                }
            });

            //Musica
            cbMusic = (CheckBoxPreference) findPreference("music");
            cbMusic.setChecked(persistanceData.getMusic());
            cbMusic.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    persistanceData.setMusic(!cbMusic.isChecked());

                    // The same old-state rule applies: unchecked here means music is being
                    // switched on, so playback resumes; otherwise it pauses.
                    if(!cbMusic.isChecked())
                    {
                        soundSystem.onResume();
                    } else {
                        soundSystem.onPause();
                    }

                    return true;
                }
            });

            //Idioma
            idiomaPreferences = (ListPreference) findPreference("idioma");
            idiomaPreferences.setDefaultValue(idiomaPreferences.getEntryValues()[0]);

            String valor = idiomaPreferences.getValue();

            // On first use the list has no stored value, so the first entry is selected; without
            // this the summary lookup below would have no index to use.
            if (valor == null)
            {
                idiomaPreferences.setValue((String) idiomaPreferences.getEntryValues()[0]);
                valor = idiomaPreferences.getValue();
            }

            // The summary shows the readable entry label that matches the stored value key.
            idiomaPreferences.setSummary(idiomaPreferences.getEntries()[idiomaPreferences.findIndexOfValue(valor)]);

            idiomaPreferences.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange (Preference preference, Object newValue){

                    // newValue is not stored yet, so the summary is looked up from it directly
                    // rather than from getValue().
                    idiomaPreferences.setSummary(idiomaPreferences.getEntries()[idiomaPreferences.findIndexOfValue(newValue.toString())]);

                    // Keys "1" to "9" map to language codes; any other key leaves the stored
                    // language unchanged, and that older value is the one applied below.
                    switch (newValue.toString()) {
                        case "1": persistanceData.setLanguage("ca"); break;
                        case "2": persistanceData.setLanguage("de"); break;
                        case "3": persistanceData.setLanguage("en"); break;
                        case "4": persistanceData.setLanguage("es"); break;
                        case "5": persistanceData.setLanguage("fr"); break;
                        case "6": persistanceData.setLanguage("it"); break;
                        case "7": persistanceData.setLanguage("pt"); break;
                        case "8": persistanceData.setLanguage("ru"); break;
                        case "9": persistanceData.setLanguage("zh"); break;
                        default: break;
                    }

                    Log.e("newValue", newValue.toString());

                    String languageToLoad = persistanceData.getLanguage();

                    Log.e("languageToLoad", languageToLoad);

                    updateLanguage(getActivity().getApplicationContext(), languageToLoad);

                    // Finishing and then starting the same intent recreates the screen so its
                    // strings are loaded again under the new locale.
                    getActivity().finish();
                    startActivity(getActivity().getIntent());

                    return true;
                }
            });
        }

        //actualiza la preferencia del idioma
        public static void updateLanguage(Context ctx, String lang)
        {
            // An empty code means no language has been chosen, so the current locale is kept.
            if("".equals(lang)){
                return;
            }

            // Sets both the JVM default and the resources configuration so later locale-aware
            // formatting and string lookups both use it.
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            ctx.getResources().updateConfiguration(config, null);
        }

        @Override
        public void onPause() {
            super.onPause();

            // Runs on every pause of the screen, including the restart after a language change,
            // along with pausing sound.
            Application.getInstance().clearApplicationData();
            soundSystem.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();

            Application app = (Application) getActivity().getApplication();
            soundSystem.onResume();
            // Music resumes on return to the screen, and the application's transition timer is
            // stopped through the Application instance.
            app.stopActivityTransitionTimer();
        }
    }
}
