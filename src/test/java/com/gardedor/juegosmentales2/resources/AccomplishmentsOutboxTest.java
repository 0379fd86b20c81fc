/*
 * Checks AccomplishmentsOutbox, got through getInstance, as the keeper of per-game records and
 * pending achievements. A score is a record only when it is above the stored one, and a time only
 * when it is longer. Passing a lower value to the update methods leaves the stored one as it was.
 * The last test stores records and achievements, drops the cached PersistanceData and outbox
 * instances through Host.forget, and reads everything back through a fresh instance.
 */
package com.gardedor.juegosmentales2.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.gardedor.juegosmentales2.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccomplishmentsOutboxTest {

    private Context context;

    @Before
    public void setUp() {
        Host.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void onlyAHigherScoreIsARecordAndReplacesTheStoredOne() {
        AccomplishmentsOutbox outbox = AccomplishmentsOutbox.getInstance(context);
        // Worked case: with nothing stored the score is 0, so 120 is a record. After storing 120,
        // neither an equal 120 nor 80 is a record, and updating with 80 keeps 120.
        assertEquals(0, outbox.getHighScore(730));
        assertTrue(outbox.isNewRecordScore(730, 120));
        outbox.updateHighScore(730, 120);

        assertFalse(outbox.isNewRecordScore(730, 120));
        assertFalse(outbox.isNewRecordScore(730, 80));
        outbox.updateHighScore(730, 80);
        assertEquals(120, outbox.getHighScore(730));
        assertEquals(0, outbox.getHighScore(731));
    }

    @Test
    public void onlyALongerTimeIsARecordAndReplacesTheStoredOne() {
        AccomplishmentsOutbox outbox = AccomplishmentsOutbox.getInstance(context);
        // With 110 stored, 90 is not a record and does not replace it, while 130 is. An id never
        // given a time, such as 720, reads 0.
        outbox.updateBestTime(760, 110);

        assertFalse(outbox.isNewRecordTime(760, 90));
        outbox.updateBestTime(760, 90);
        assertEquals(110, outbox.getBestTime(760));
        assertTrue(outbox.isNewRecordTime(760, 130));
        assertEquals(0, outbox.getBestTime(720));
    }

    @Test
    public void recordsAndPendingAchievementsSurviveANewInstance() {
        AccomplishmentsOutbox outbox = AccomplishmentsOutbox.getInstance(context);
        outbox.updateHighScore(711, 300);
        outbox.updateBestTime(743, 75);
        java.util.Map<String, Boolean> niveles = new java.util.HashMap<String, Boolean>();
        niveles.put("nivel1Completo", true);
        niveles.put("nivel2Completo", false);
        // In the expected string, only 715 with niveles and the tutorial id 720 appear. Of the two
        // level flags, only the true one is recorded, as 715_nivel1Completo.
        outbox.checkForAchievements(715, 100, -1, 2, 0, -1, -1, -1, niveles);
        outbox.setTutorialAchievement(720);
        outbox.pushAccomplishments();

        // Forgetting both cached instances makes getInstance build new ones, so the asserts below
        // pass only if the values reached storage.
        Host.forget(PersistanceData.class);
        Host.forget(AccomplishmentsOutbox.class);
        AccomplishmentsOutbox nueva = AccomplishmentsOutbox.getInstance(context);

        assertEquals(300, nueva.getHighScore(711));
        assertEquals(75, nueva.getBestTime(743));
        assertEquals("715_nivel1Completo,720_tutorial", PersistanceData.getInstance(context).getAccomplishments());
    }
}
