/*
 * Checks Memory12GetImages.getImageJuego7 over worlds 1 to 3. Indices 0 to 29 must give 90
 * distinct drawable ids, each decoding to a bitmap whose alpha mask can be extracted. Index 30, or
 * world 4, gives -1.
 */
package com.gardedor.juegosmentales2.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.gardedor.juegosmentales2.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Memory12GetImagesTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    // Memory2 uses each object's drawable id as its identity and decodes it as a bitmap for the glow.
    @Test
    public void objectsOfTheThreeWorldsAreDistinctBitmaps() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Set<Integer> ids = new HashSet<>();
        for (int world = 1; world <= 3; world++) {
            for (int i = 0; i < 30; i++) {
                int id = Memory12GetImages.getImageJuego7(i, world);
                // Set.add returns false on a repeat, so an id shared by two objects, even across
                // worlds, fails here.
                assertTrue(ids.add(id));
                // Native graphics mode makes decodeResource produce a real bitmap, so
                // extractAlpha, the step used for the glow, can run.
                assertNotNull(BitmapFactory.decodeResource(res, id).extractAlpha());
            }
            assertEquals(-1, Memory12GetImages.getImageJuego7(30, world));
        }
        assertEquals(-1, Memory12GetImages.getImageJuego7(0, 4));
    }
}
