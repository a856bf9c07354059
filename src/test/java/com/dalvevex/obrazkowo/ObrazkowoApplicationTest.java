/*
 * Checks what the application sets up when Robolectric starts it: night mode forced on, Fresco
 * initialised, the API client's base URL, the scraper's HTTP client and the media data caches.
 */
package com.dalvevex.obrazkowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scraper.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class ObrazkowoApplicationTest {
    @Test
    public void startSetsUpCachesAndApi() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ObrazkowoApplication);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(Fresco.hasBeenInitialized());
        // request() builds the request without sending it, so only the URL is compared; the null
        // first argument adds nothing to it.
        assertEquals("https://gallery.example/api_v2/media/best?page=1", ObrazkowoApi.api.getBestMedia(null, 1).request().url().toString());
        assertNotNull(HttpHelper.client);
        // put takes the value first and the key second; the value is read back with the same key.
        MediaDataCache.getCache().put(new Pair<>(640, 480), "size-key");
        assertEquals(Integer.valueOf(640), ((Pair<Integer, Integer>) MediaDataCache.getCache().get("size-key")).first);
        assertNotNull(MediaDataCache.activeCache);
        assertNotNull(MediaDataCache.largeRamCache);
        assertNotNull(MediaDataCache.imageGalleryCache);
    }
}
