/*
 * Robolectric tests of the more screens: the gallery loading photos through a local HTTP host, the
 * about screen leading to MoreDetails and its rows, the cast list, the promo video and the songs
 * player. Screens reached from the home menu are opened through MainActivityTest.tapMenuItem; the
 * others are built directly.
 */
package com.garbetec.talkingeli.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.garbetec.talkingeli.R;
import com.garbetec.talkingeli.activities.MainActivityTest;
import com.garbetec.talkingeli.activities.PresentationActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import photohost.PhotoHost;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /** Taps a ray menu item of the home screen (2 gallery, 3 about) and starts the screen it opens. */
    private static <T extends Activity> T openFromMenu(int item, Class<T> screen) {
        // Moves the clock 2000 ms ahead first, so the menu's tap throttle accepts the tap on the
        // freshly launched home screen.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        return start(MainActivityTest.tapMenuItem(MainActivityTest.launch(), item), screen);
    }

    private static <T extends Activity> T start(Intent intent, Class<T> screen) {
        // Checks that the intent targets the expected screen, then builds that screen from the
        // same intent so its extras reach it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void galleryShowsThePhotosOfTheHost() throws Exception {
        // Serves the files under stubs/photohost and reads back the port it is bound to. The JVM's
        // http.proxyHost and http.proxyPort properties then route plain-HTTP URL connections, such
        // as the image loads, through that host.
        HttpServer host = PhotoHost.start(0, new File("stubs/photohost"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.getAddress().getPort()));
        try {
            // The gallery's content view is the GridView itself, found as the first child of
            // android.R.id.content.
            GridView grid = (GridView) ((ViewGroup) openFromMenu(2, EliGalleryActivity.class)
                    .findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(grid.getChildCount() > 0);
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView photo = (ImageView) grid.getChildAt(i);
                // Images load off the main thread, so the test polls up to 100 times, 50 ms apart,
                // idling the main looper each time so posted display work runs, until a bitmap
                // appears.
                for (int wait = 0; wait < 100 && !(photo.getDrawable() instanceof BitmapDrawable); wait++) {
                    Thread.sleep(50);
                    shadowOf(getMainLooper()).idle();
                }
                // Each served photo is expected to be 64 px wide.
                assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
            }
        } finally {
            // Clearing the proxy properties in finally keeps later tests from sending HTTP to the
            // stopped host.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            host.stop(0);
        }
    }

    @Test
    public void aboutLeadsToMoreDetailsWhoseRowsOpenTheirScreens() {
        PresentationActivity about = openFromMenu(3, PresentationActivity.class);
        about.findViewById(R.id.btn_more_details).performClick();
        MoreDetails details = start(shadowOf(about).getNextStartedActivity(), MoreDetails.class);

        ListView list = (ListView) details.findViewById(R.id.list_details);
        // MoreDetails has ten rows. screens gives the activity each row opens, with null where a
        // row only shows its toast.
        assertEquals(10, list.getCount());
        Class<?>[] screens = {EliCastingDetails.class, EliVideoSongPromo.class, null, null, null, null,
                EliSongsActivity.class, null, null, EliGalleryActivity.class};
        for (int row = 0; row < screens.length; row++) {
            // Clicks with a null view, passing the row as both position and id.
            list.performItemClick(null, row, row);
            // Every row, whether it opens a screen or not, must toast its position and item text
            // in exactly this format.
            assertEquals("Position :" + row + "  ListItem : " + list.getItemAtPosition(row), ShadowToast.getTextOfLatestToast());
            Intent intent = shadowOf(details).getNextStartedActivity();
            if (screens[row] == null) {
                assertNull(intent);
            } else {
                assertEquals(screens[row].getName(), intent.getComponent().getClassName());
            }
        }
    }

    @Test
    public void castingListsTheCast() {
        ListView list = (ListView) Robolectric.buildActivity(EliCastingDetails.class).setup().get().findViewById(R.id.list_details);
        assertEquals(4, list.getCount());
        assertEquals("Eli: to be announced", list.getItemAtPosition(0));
    }

    @Test
    public void promoPlaysItsClip() {
        EliVideoSongPromo promo = Robolectric.buildActivity(EliVideoSongPromo.class).setup().get();
        VideoView video = (VideoView) ((ViewGroup) promo.findViewById(android.R.id.content)).getChildAt(0);
        // The URI is built from the package name and the raw resource id, and the video must
        // already be started after setup.
        assertEquals("android.resource://com.garbetec.talkingeli/" + R.raw.promo, shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void songTapPlaysThatSongAndStopsTheOneBefore() {
        // ShadowMediaPlayer needs media info for a data source before it can prepare, so every
        // source gets a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player's shadow in creation order, so players.get(0) is the player made by
        // the first tap.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        ListView list = (ListView) Robolectric.buildActivity(EliSongsActivity.class).setup().get().findViewById(R.id.list_details);

        list.performItemClick(null, 0, 0);
        assertEquals(R.raw.song_1, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        list.performItemClick(null, 1, 1);
        // The second tap must release the first player, leaving it in END, before it starts the
        // player for song_2.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(R.raw.song_2, players.get(1).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }
}
