/*
 * Checks the static route tables and the dp and pixel conversions of Concentration2Resources. Each
 * of the six routes must start at the first point of RUTAXA and RUTAYA and end at its station in
 * POSICIONSTACIONX and POSICIONSTACIONY. pxToDp must give back every whole dp from 1 to 2000 after
 * dpToPixels.
 */
package com.gardedor.juegosmentales2.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gardedor.juegosmentales2.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Concentration2ResourcesTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void eachRouteStartsAtTheExitAndEndsAtItsStation() {
        assertEquals(6, Concentration2Resources.RUTAX.length);
        for (int i = 0; i < 6; i++) {
            float[] x = Concentration2Resources.RUTAX[i];
            float[] y = Concentration2Resources.RUTAY[i];
            assertEquals(Concentration2Resources.RUTAXA[0], x[0], 0);
            assertEquals(Concentration2Resources.RUTAYA[0], y[0], 0);
            assertEquals("ruta " + i, Concentration2Resources.POSICIONSTACIONX[i], x[x.length - 1], 0);
            assertEquals("ruta " + i, Concentration2Resources.POSICIONSTACIONY[i], y[x.length - 1], 0);
        }
    }

    @Test
    public void pxToDpUndoesDpToPixels() {
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        // dpToPixels must round density times dp; for example, 40 dp at density 1.5 gives 60 px.
        assertEquals(Math.round(40 * density), Concentration2Resources.dpToPixels(context, 40));
        for (int dp = 1; dp <= 2000; dp++) {
            // The round trip must be exact for every value, so any rounding in pxToDp must bring
            // back the original dp.
            assertEquals(dp, Concentration2Resources.pxToDp(context, Concentration2Resources.dpToPixels(context, dp)));
        }
    }
}
