package com.dalvevex.obrazkowo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.feeds.NineGagSource;
import app.feeds.RepostujSource;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import scraper.HttpHelper;
import sitestub.SiteRouter;
import sitestub.SiteStub;

/**
 * Scraped services loaded through LoadMediaTask from stubs/sites. The callback here stands in for
 * the main screen's list holder.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMediaTaskTest {
    private static SiteStub sites;

    @BeforeClass
    public static void startSites() throws Exception {
        sites = new SiteStub(SiteStub.DATA);
    }

    @AfterClass
    public static void stopSites() {
        sites.stop();
    }

    @Before
    public void routeSites() {
        HttpHelper.client = SiteRouter.route(HttpHelper.getClient(), sites);
        NineGagSource.cursors.clear();
        RepostujSource.nextPageLinks.clear();
    }

    private static LinkedList<MediaModel> load(ServiceEnum service, int page, boolean waitingRoom) throws Exception {
        AtomicReference<LinkedList<MediaModel>> result = new AtomicReference<>();
        Application app = RuntimeEnvironment.getApplication();
        LoadMediaTask task = new LoadMediaTask(app, service, page, waitingRoom, (t, media) -> result.set(media));
        task.execute();
        task.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    private static List<String> summary(List<MediaModel> media) {
        List<String> out = new ArrayList<>();
        for (MediaModel m : media) {
            String text = m.getTitle() != null ? m.getTitle() : m.getDescription() != null ? m.getDescription() : m.getTextContent();
            out.add(m.getMediaType() + " " + text + " " + m.getServiceEnum().name());
        }
        return out;
    }

    @Test
    public void anonimowe() throws Exception {
        List<MediaModel> first = load(ServiceEnum.ANONIMOWE, 1, false);
        assertEquals(Arrays.asList("TEXT Wczoraj zgubiłem klucze w lodówce. ANONIMOWE", "TEXT Sąsiad od lat podlewa sztuczne kwiaty. ANONIMOWE"), summary(first));
        assertEquals("https://anonimowe.pl/1001", first.get(0).getSiteUrl());
        assertEquals(Arrays.asList("TEXT Kot nauczył się otwierać szafę. ANONIMOWE", "TEXT Szef pomylił mnie z kurierem. ANONIMOWE"), summary(load(ServiceEnum.ANONIMOWE, 2, false)));
        assertEquals(Arrays.asList("TEXT Nowy wpis czeka na akceptację. ANONIMOWE"), summary(load(ServiceEnum.ANONIMOWE, 1, true)));
    }

    @Test
    public void demotywatoryWithGallery() throws Exception {
        List<MediaModel> first = load(ServiceEnum.DEMOTYWATORY, 1, false);
        assertEquals(Arrays.asList("IMAGE Poniedziałek DEMOTYWATORY", "GALLERY Wakacje DEMOTYWATORY"), summary(first));
        assertEquals(Arrays.asList("IMAGE Plaża DEMOTYWATORY", "IMAGE Góry DEMOTYWATORY"), summary(first.get(1).getGallery()));
        assertEquals(Arrays.asList("GIF Kawa DEMOTYWATORY", "MOVIE Film DEMOTYWATORY"), summary(load(ServiceEnum.DEMOTYWATORY, 2, false)));
        assertEquals(Arrays.asList("IMAGE Czeka w poczekalni DEMOTYWATORY"), summary(load(ServiceEnum.DEMOTYWATORY, 1, true)));
    }

    @Test
    public void repostujFollowsNextLink() throws Exception {
        List<MediaModel> first = load(ServiceEnum.REPOSTUJ, 1, false);
        assertEquals(Arrays.asList("IMAGE Pies na rowerze REPOSTUJ", "MOVIE Skaczący kot REPOSTUJ"), summary(first));
        assertEquals("https://repostuj.pl/vid/5002.mp4", first.get(1).getVideoUrl());
        assertEquals(Arrays.asList("IMAGE Zachód słońca REPOSTUJ"), summary(load(ServiceEnum.REPOSTUJ, 2, false)));
        assertEquals(Arrays.asList("IMAGE Popularny obrazek REPOSTUJ"), summary(load(ServiceEnum.REPOSTUJ, 1, true)));
    }

    @Test
    public void nineGagFollowsCursor() throws Exception {
        List<MediaModel> first = load(ServiceEnum.NINE_GAG, 1, false);
        assertEquals(Arrays.asList("IMAGE Cats & dogs NINE_GAG", "MOVIE Monday again NINE_GAG"), summary(first));
        assertEquals("https://img-9gag-fun.9cache.com/photo/aXy02_460sv.mp4", first.get(1).getVideoUrl());
        assertEquals(Arrays.asList("IMAGE Weekend NINE_GAG"), summary(load(ServiceEnum.NINE_GAG, 2, false)));
        assertEquals(Arrays.asList("IMAGE Trending now NINE_GAG"), summary(load(ServiceEnum.NINE_GAG, 1, true)));
    }

    @Test
    public void meczyki() throws Exception {
        List<MediaModel> first = load(ServiceEnum.MECZYKI, 1, false);
        assertEquals(Arrays.asList("IMAGE Gol w doliczonym czasie MECZYKI", "IMAGE Rzut karny MECZYKI"), summary(first));
        assertEquals("https://www.meczyki.pl/sportbuzz/7001", first.get(0).getSiteUrl());
        assertEquals(Arrays.asList("IMAGE Bramkarz ratuje mecz MECZYKI"), summary(load(ServiceEnum.MECZYKI, 2, false)));
        assertEquals(Arrays.asList("IMAGE Skrót meczu MECZYKI"), summary(load(ServiceEnum.MECZYKI, 1, true)));
    }

    @Test
    public void multiSiteServiceFailsWithItsError() throws Exception {
        assertNull(load(ServiceEnum.KWEJK, 1, false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_error_parse), ShadowToast.getTextOfLatestToast());
    }
}
