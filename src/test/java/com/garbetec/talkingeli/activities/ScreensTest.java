/*
 * Robolectric tests of the screens reached from home-screen buttons: the camera photo screen, the
 * reverse-dub flow from recording through preview, save, share and play, and the slide show's page
 * indicator. The tests answer each started capture intent themselves with receiveResult.
 * MediaStoreProvider is registered under MediaStore.AUTHORITY so that calls made to the media
 * store during the flow get a file URI back.
 */
package com.garbetec.talkingeli.activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.garbetec.talkingeli.R;
import com.garbetec.talkingeli.utils.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Taps a home screen button and starts the screen it asks for. */
    private static <T extends Activity> T open(int button, Class<T> screen) {
        // Each call launches a fresh home screen, so a test that uses open twice gets two
        // independent ones.
        MainActivity main = MainActivityTest.launch();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Starts the target with the exact intent the home screen sent, so any extras in it reach
        // the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void cameraShowsThePhotoUnderTheOverlayAndCancelFinishes() {
        CameraActivity camera = open(R.id.btn_camera, CameraActivity.class);
        // The camera screen asks for its photo in onCreate, so the request is already queued once
        // open returns.
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The device's camera app answers with a thumbnail in "data".
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Delivers the result to onActivityResult as though the camera app had returned it.
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.photo)).getDrawable()).getBitmap());
        // A successful photo keeps the screen open; only the cancelled case below finishes it.
        assertFalse(camera.isFinishing());

        CameraActivity cancelled = open(R.id.btn_camera, CameraActivity.class);
        // RESULT_CANCELED with null data takes the else branch, which calls finish.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    /** The device's media store, which files a camera's EXTRA_OUTPUT under the same file. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The remaining methods do nothing: onCreate reports success, and query, getType, insert,
         * delete and update return null or 0.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void reverseDubRecordsThenPreviewSavesSharesAndPlays() throws Exception {
        // Registers the provider before the flow begins, so it is in place by the time sharing
        // runs.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        DubmashActivity dub = open(R.id.btn_dubsmash, DubmashActivity.class);
        Intent capture = shadowOf(dub).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The device's camera app writes the recording where EXTRA_OUTPUT points.
        File output = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "output.mp4"), output);
        FileOutputStream out = new FileOutputStream(output);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // data is null because DubmashActivity reads its own output file rather than the result
        // intent.
        shadowOf(dub).receiveResult(capture, Activity.RESULT_OK, null);
        Intent preview = shadowOf(dub).getNextStartedActivity();
        assertEquals(output.getPath(), preview.getStringExtra("video_uri"));

        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class, preview).setup().get();
        View share = record.findViewById(R.id.share);
        // Share stays hidden until a save succeeds.
        assertEquals(View.GONE, share.getVisibility());
        record.findViewById(R.id.save_btn).performClick();
        assertEquals("Successfully Saved", ShadowToast.getTextOfLatestToast());
        // The saved file is named Eli, then the activity's time field, then .mp4. output.mp4 must
        // be gone and the new file must hold the three bytes, so the save moves the recording.
        File saved = new File(Environment.getExternalStorageDirectory(), "Eli" + record.time + ".mp4");
        assertFalse(output.exists());
        assertEquals(3, saved.length());
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        Intent chooser = shadowOf(record).getNextStartedActivity();
        // The share intent arrives wrapped in a chooser, so the ACTION_SEND intent is read from
        // the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        record.findViewById(R.id.lay_play).performClick();
        // Play must load the saved file, not output.mp4, into the preview's video view.
        assertEquals(saved.getPath(), shadowOf((VideoView) record.findViewById(R.id.videoview)).getVideoURIString());

        // output.mp4 is gone now, so a second preview's save fails and leaves it unsaved.
        RecordVideoActivity again = Robolectric.buildActivity(RecordVideoActivity.class, preview).setup().get();
        again.findViewById(R.id.save_btn).performClick();
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(again.saved);
        assertEquals(View.GONE, again.findViewById(R.id.share).getVisibility());
    }

    @Test
    public void slideShowIndicatorFollowsThePagesAndPassesEventsOn() {
        SlideShow slides = open(R.id.slide_img_icon, SlideShow.class);
        ViewPager pager = (ViewPager) slides.findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) slides.findViewById(R.id.indicator);
        // Three campaign images give three pages.
        assertEquals(3, pager.getAdapter().getCount());
        final List<Integer> selected = new ArrayList<>();
        // This listener records the page selections that the indicator passes on from the pager.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        float first = filledDotX(indicator);

        // Selecting page 1 must reach the passed-on listener and move the filled dot to the right
        // of where it was on page 0.
        pager.setCurrentItem(1);
        assertEquals(1, (int) selected.get(0));
        assertTrue(filledDotX(indicator) > first);
    }

    /** The indicator draws the filled dot of the current page last. */
    private static float filledDotX(View indicator) {
        // Draws into a fresh canvas the size of the laid-out indicator, then reads back the
        // circles recorded by the legacy canvas shadow.
        Canvas canvas = new Canvas(Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        // With three pages the history holds four circles, three outlines then the fill, so index
        // 3 is the filled one.
        return shadow.getDrawnCircle(shadow.getCirclePaintHistoryCount() - 1).centerX;
    }
}
