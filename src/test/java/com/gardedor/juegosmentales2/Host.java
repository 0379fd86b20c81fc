package com.gardedor.juegosmentales2;

import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;
import com.gardedor.juegosmentales2.resources.ControlDeMusica;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/* Host setup for the tests: each test gets a fresh application, so the app's singletons are
 * dropped (they would keep the previous test's context), and the media files are described. */
public final class Host {

    private Host() {
    }

    public static void reset() {
        forget(PersistanceData.class);
        forget(AccomplishmentsOutbox.class);
        forget(SoundSystem.class);
        forget(ControlDeMusica.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    public static void forget(Class<?> singleton) {
        try {
            Field field = singleton.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
