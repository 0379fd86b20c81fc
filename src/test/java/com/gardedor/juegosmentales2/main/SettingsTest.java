/*
 * Tests the settings screen. A SoundPool shadow records every stream that is stopped, and
 * preference rows are tapped the way a user taps them. The checks cover the stored effects and
 * music flags, stopping and restarting the music, and a chosen language being stored, applied, and
 * applied again by a new menu once the stored data is loaded afresh.
 */
package com.gardedor.juegosmentales2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The recording shadow is registered for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.SoundPoolQueAnotaStop.class)
public class SettingsTest {

    /* SoundPool as Robolectric runs it, noting which streams are stopped. */
    @Implements(SoundPool.class)
    public static class SoundPoolQueAnotaStop extends ShadowSoundPool {
        /**
         * The list is static, so it is shared across tests; setUp clears it, and the music check
         * clears it again just before the tap it measures.
         */
        static final List<Integer> parados = new ArrayList<Integer>();

        @Implementation
        protected void stop(int streamID) {
            // Only the stopped stream's id is recorded.
            parados.add(streamID);
        }
    }

    /**
     * The default locale is saved when the test object is built, and tearDown restores it, because
     * the language test changes it for the whole JVM.
     */
    private final Locale localeInicial = Locale.getDefault();
    private Activity menu;
    private Activity settings;
    private PersistanceData persistanceData;

    @Before
    public void setUp() {
        Host.reset();
        SoundPoolQueAnotaStop.parados.clear();
        menu = Host.menu();
        menu.findViewById(R.id.btn_settings).performClick();
        settings = Host.next(menu);
        persistanceData = PersistanceData.getInstance(settings.getApplicationContext());
    }

    @After
    public void tearDown() {
        Locale.setDefault(localeInicial);
    }

    private PreferenceFragment ajustes() {
        // Settings holds a platform PreferenceFragment in android.R.id.content.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /* Taps the preference at that row, as the user does. */
    private void tocar(int fila) {
        // Row 0 is the effects box and row 1 the music box.
        ListView lista = (ListView) ajustes().getView().findViewById(android.R.id.list);
        shadowOf(lista).performItemClick(fila);
    }

    @Test
    public void theEffectsAndMusicBoxesChangeWhatIsStoredAndTheMusicFollows() {
        SoundPool pool = SoundSystem.getInstance(settings.getApplicationContext()).getSoundPool();
        // The music is already playing when settings opens.
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.music));

        tocar(0);
        assertFalse(persistanceData.getEffects());

        SoundPoolQueAnotaStop.parados.clear();
        tocar(1);
        assertFalse(persistanceData.getMusic());
        assertFalse(SoundPoolQueAnotaStop.parados.isEmpty());

        // The played record is cleared so that the check below proves the music box started the
        // music again.
        shadowOf(pool).clearPlayed();
        tocar(1);
        assertTrue(persistanceData.getMusic());
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.music));
    }

    @Test
    public void aChosenLanguageIsStoredAppliedAndAppliedAgainAtTheNextStart() {
        ListPreference idioma = (ListPreference) ajustes().findPreference("idioma");
        assertEquals("Español", idioma.getSummary());
        // The preference change listener is called directly with the list value that a user's pick
        // would pass.
        idioma.getOnPreferenceChangeListener().onPreferenceChange(idioma, "3"); // English chosen in its list

        assertEquals("en", persistanceData.getLanguage());
        assertEquals("en", settings.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        assertTrue(settings.isFinishing());
        // After a language is chosen, settings finishes and starts itself again.
        assertEquals(Settings.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The default is set back to Spanish and the cached PersistanceData is dropped, so the new
        // menu has to load the stored language again and apply it.
        Locale.setDefault(new Locale("es"));
        Host.forget(PersistanceData.class);
        Activity menuEnIngles = Host.menu();
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("Settings", ((TextView) menuEnIngles.findViewById(R.id.btn_settings)).getText().toString());
    }
}
