/*
 * Robolectric tests of MainActivity covering four areas: its idle clip cycle in the imageanim
 * video view, the touch regions on the body image that pick clips, the one-time showcase tour
 * stored in the TalkingEli preferences, and the ray menu's links and screens with its network
 * check and tap throttle. launch and tapMenuItem are public so that ScreensTest and MoreTest reach
 * the home screen the same way.
 */
package com.garbetec.talkingeli.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.garbetec.talkingeli.R;
import com.garbetec.talkingeli.more.EliGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static MainActivity launch() {
        // setup drives create, start, resume and visible, so the activity is fully laid out before
        // a test touches its views.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the ray menu and taps item 0 facebook, 1 twitter, 2 gallery, 3 about or 4 youtube. */
    public static Intent tapMenuItem(MainActivity activity, int item) {
        // Child 0 of rayMenu is the toggle, so the item sits at index item + 1 and the menu is
        // open when it is clicked.
        activity.rayMenu.getChildAt(0).performClick();
        activity.rayMenu.getChildAt(item + 1).performClick();
        // Null when the tap started nothing, which the network and throttle checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle(long millis) {
        // Advances the paused main looper by the given time, running the posted work that falls
        // due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void idleCycleLoadsTheNextClipAtEachEnd() {
        MainActivity activity = launch();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.imageanim));
        // Idling runs the work posted on launch. After it, the standing_loop clip must be a
        // non-empty file in the cache directory and must be playing.
        idle(500);
        File standing = new File(activity.getCacheDir(), "standing_loop_clips.3gp");
        assertEquals(standing.getPath(), video.getVideoURIString());
        assertTrue(standing.length() > 0);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Each completion callback must load the next clip in this order, with the last wrapping
        // back to standing_loop. Idling 10 ms lets each switch run.
        for (String next : new String[]{"ennapaakura", "thodu", "standing_loop"}) {
            video.getOnCompletionListener().onCompletion(null);
            idle(10);
            assertTrue(video.getVideoURIString().endsWith("/" + next + "_clips.3gp"));
        }
    }

    @Test
    public void touchPlaysTheClipOfTheTouchedColour() {
        MainActivity activity = launch();
        ImageView body = (ImageView) activity.findViewById(R.id.bgimage);
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.imageanim));
        // Centres of the mask's 40 px cells, and the clip each cell's colour picks.
        Object[][] cells = {{20, 20, "hand_002"}, {60, 20, "leg_makku"}, {100, 20, "leku_mylegku"},
                {20, 60, "hand_001"}, {100, 60, "stomacku"}, {20, 100, "ulook"},
                {60, 100, "massage_pannu"}, {100, 100, "seringa"}};
        for (Object[] cell : cells) {
            touch(body, (Integer) cell[0], (Integer) cell[1]);
            assertEquals(new File(activity.getCacheDir(), cell[2] + "_clips.3gp").getPath(), video.getVideoURIString());
        }

        // The grey centre cell has no clip: the last one stays.
        touch(body, 60, 60);
        assertTrue(video.getVideoURIString().endsWith("/seringa_clips.3gp"));
    }

    private static void touch(ImageView view, float bitmapX, float bitmapY) {
        float[] point = {bitmapX, bitmapY};
        // Maps bitmap coordinates to view coordinates through the image matrix, so the touch lands
        // on the intended mask cell whatever scale the layout gives the image.
        view.getImageMatrix().mapPoints(point);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
    }

    @Test
    public void tourStepsThroughOnceAndIsStoredAsSeen() {
        MainActivity activity = launch();
        Button next = (Button) activity.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button);
        // Four taps leave the tour unfinished, so id_main is still 0. The fifth tap turns the
        // button into Close and stores 1.
        for (int step = 0; step < 4; step++) {
            next.performClick();
        }
        assertEquals(0, prefs().getInt("id_main", 0));
        next.performClick();
        assertEquals("Close", next.getText().toString());
        assertEquals(1, prefs().getInt("id_main", 0));

        // A second launch finds id_main set to 1 and shows no tour, so the showcase button is
        // absent.
        assertNull(launch().findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button));
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TalkingEli", Context.MODE_PRIVATE);
    }

    @Test
    public void rayMenuItemsOpenTheirLinksAndScreens() {
        MainActivity activity = launch();
        String[] links = {"https://www.facebook.com/SampleFilm", "https://twitter.com/SampleFilm", null, null,
                "https://www.youtube.com/watch?v=XXXXXXXXXXX"};
        for (int item : new int[]{0, 1, 4}) {
            // Each tap comes 2000 ms after the previous one so that the menu's tap throttle lets
            // it through.
            ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
            Intent intent = tapMenuItem(activity, item);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Items 0, 1 and 4 must open ACTION_VIEW intents whose data is the matching entry of
            // links. Entries 2 and 3 are null because those items start screens instead.
            assertEquals(links[item], intent.getDataString());
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        assertEquals(EliGalleryActivity.class.getName(), tapMenuItem(activity, 2).getComponent().getClassName());
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        assertEquals(PresentationActivity.class.getName(), tapMenuItem(activity, 3).getComponent().getClassName());
        // The menu closes after a tap.
        assertFalse(activity.rayMenu.getChildAt(1).isShown());
    }

    @Test
    public void galleryWithoutNetworkShowsToastAndQuickSecondTapIsIgnored() {
        MainActivity activity = launch();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        // With no active network, the gallery item starts nothing and shows a toast instead.
        assertNull(tapMenuItem(activity, 2));
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());

        // At 1999 ms after the refused gallery tap, the next tap is still inside the window and is
        // dropped. One more millisecond reaches 2000 and the same tap goes through, so a refused
        // gallery tap still counts toward the throttle.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1999));
        assertNull(tapMenuItem(activity, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertEquals("https://www.facebook.com/SampleFilm", tapMenuItem(activity, 0).getDataString());
    }
}
