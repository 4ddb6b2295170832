/*
 * Runs a home screen where a VideoView plays short clips of a character, a colour-coded background
 * image picks reaction clips, and buttons and a radial menu open other screens. A touch on the
 * background is mapped into bitmap pixels, the pixel's colour is matched in clickedPart, and the
 * matching clip is copied from assets into the cache directory by getCachedClipPath before it
 * plays. Every clip's completion listener posts mRunnable, which steps the shared count through
 * three idle clips in turn, so idle playback resumes after any reaction. onResume starts that
 * cycle and onPause cancels it. On first launch a ShowcaseView tour advances through the controls
 * on each click and records in shared preferences that it has been seen.
 */
package com.garbetec.talkingeli.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.amlcurran.showcaseview.ApiUtils;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.garbetec.talkingeli.R;
import com.garbetec.talkingeli.more.EliGalleryActivity;
import com.garbetec.talkingeli.utils.Util;
import com.garbetec.talkingeli.views.RayMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Serves as the click listener for the tutorial showcase only; every other view in this class gets
 * its own anonymous listener.
 */
public class MainActivity extends ActionBarActivity implements View.OnClickListener {

    public RayMenu rayMenu;
    private ImageView bgimage, camera_btn, dubsmash_btn, menu_text, img_slide;
    private VideoView imageAnim;
    /**
     * One handler for the idle cycle, shared by onResume, onPause and every completion listener,
     * so removeCallbacks in onPause cancels whichever step is pending.
     */
    Handler mHandler = new Handler();
    /**
     * Holds the most recently resolved cache path; each playback method overwrites it just before
     * calling setVideoURI.
     */
    String clipPath;
    /**
     * Asset names under video/, looked up by index: 0 to 2 form the idle cycle and 3 to 10 are
     * reaction clips picked in clickedPart.
     */
    String[] clipNames = {"standing_loop_clips.3gp", "ennapaakura_clips.3gp", "thodu_clips.3gp",
            "hand_001_clips.3gp", "hand_002_clips.3gp", "leg_makku_clips.3gp", "leku_mylegku_clips.3gp",
            "stomacku_clips.3gp", "ulook_clips.3gp", "massage_pannu_clips.3gp", "seringa_clips.3gp"};
    TextView help_text;
    private ShowcaseView showcaseView;
    /**
     * Current tutorial step, starting at 0 and incremented after every showcase click.
     */
    private int counter = 0;
    private final ApiUtils apiUtils = new ApiUtils();

    /**
     * elapsedRealtime of the last radial menu tap that was acted on; it starts at 0, so the first
     * tap always passes the 2000 ms check.
     */
    private long mLastClickTime = 0;


    /**
     * Icons are added to the radial menu in this order, and each index becomes the position its
     * click handler switches on, so reordering the array changes which action each icon runs.
     */
    private static final int[] ITEM_DRAWABLES = {R.drawable.facebook, R.drawable.twitter,
            R.drawable.ic_gallery, R.drawable.ic_about, R.drawable.youtube};

    /**
     * Used only to write the tutorial-finished flag in onClick.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);       //To Keep the Screen Always ON


        rayMenu = (RayMenu) findViewById(R.id.ray_menu);

        final int itemCount = ITEM_DRAWABLES.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(this);
            item.setImageResource(ITEM_DRAWABLES[i]);

            // Copied into a final local so each anonymous listener captures its own index rather
            // than the loop variable.
            final int position = i;
            rayMenu.addItem(item, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // Taps less than 2000 ms after the last accepted one are ignored. For
                        // example, if a tap was accepted at 5000 ms, a tap at 6500 ms is dropped
                        // and a tap at 7000 ms is accepted.
                        if ((SystemClock.elapsedRealtime() - mLastClickTime) >= 2000) {
                            mLastClickTime = SystemClock.elapsedRealtime();

                            // Positions 0, 1 and 4 open web pages through ACTION_VIEW, 2 opens the
                            // gallery and 3 opens the presentation screen.
                            if (position == 0) {
                                Uri uri = Uri.parse("https://www.facebook.com/SampleFilm");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else if (position == 1) {
                                Uri uri = Uri.parse("https://twitter.com/SampleFilm");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else if (position == 2) {
                                // The gallery opens only when a network connection is reported;
                                // otherwise a short toast is shown and nothing starts.
                                if (Util.isConnectedNetwork(MainActivity.this))
                                {
                                    startActivity(new Intent(MainActivity.this, EliGalleryActivity.class));
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                } else
                                {
                                    Toast.makeText(MainActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                                }

                            } else if (position == 3) {
                                startActivity(new Intent(MainActivity.this, PresentationActivity.class));
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            } else if (position == 4) {
                                Uri uri = Uri.parse("https://www.youtube.com/watch?v=XXXXXXXXXXX");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from starting an activity, such as no app being able to
                        // handle a link, is printed instead of ending the activity.
                        e.printStackTrace();
                    }
                }
            });
        }

        bgimage = (ImageView) findViewById(R.id.bgimage);
        help_text = (TextView) findViewById(R.id.dummy_text);
        menu_text = (ImageView) findViewById(R.id.dummy_text_menu);

        imageAnim = (VideoView) findViewById(R.id.imageanim);
        img_slide = (ImageView) findViewById(R.id.slide_img_icon);

        camera_btn = (ImageView) findViewById(R.id.btn_camera);
        dubsmash_btn = (ImageView) findViewById(R.id.btn_dubsmash);

        // The camera, dub and slide buttons each open their own screen with the same slide-in
        // transition as the menu.
        camera_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent camera_intent = new Intent(MainActivity.this, CameraActivity.class);
                startActivity(camera_intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        dubsmash_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dubsmash_intent = new Intent(MainActivity.this, DubmashActivity.class);
                startActivity(dubsmash_intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        img_slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent slide_intent = new Intent(MainActivity.this, SlideShow.class);
                startActivity(slide_intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        // The tour is shown unless id_main was saved as 1 in step 4 of onClick; the default of 0
        // on a first launch shows it.
        SharedPreferences prefs = getSharedPreferences("TalkingEli", MODE_PRIVATE);
        int id_main = prefs.getInt("id_main", 0);

        if (id_main != 1)
        {
            // The tour starts on help_text, and each click on its button calls this class's
            // onClick, which moves it to the next target.
            showcaseView = new ShowcaseView.Builder(this)
                    .setTarget(new ViewTarget(help_text))
                    .setOnClickListener(this)
                    .build();
            // The button's size comes from dimension resources, and it is placed bottom-centre
            // with a 100 px bottom margin.
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.showcase_buttonWidth), (int) getResources().getDimension(R.dimen.showcase_buttonHeight));
            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lps.addRule(RelativeLayout.CENTER_IN_PARENT);
            lps.setMargins(0, 0, 0, 100);

            showcaseView.setButtonPosition(lps);
            showcaseView.setShouldCentreText(true);

            showcaseView.setContentText("Touch anywhere in Eli's body to listen what he say");
            showcaseView.setButtonText("Next");
        }

        bgimage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                float evX = event.getX();
                float evY = event.getY();
                float[] touchPoint = new float[]{evX, evY};

                // Map the touch point from view coordinates to bitmap coordinates
                Matrix inverse = new Matrix();
                ((ImageView) view).getImageMatrix().invert(inverse);
                // The inverse matrix undoes any scaling or offset applied to the image. For
                // example, if the image is drawn at twice its size, a touch at (300, 400) maps to
                // bitmap pixel (150, 200).
                inverse.mapPoints(touchPoint);

                // The cast truncates toward zero, so a point at 0.7 lands on pixel 0 and fails the
                // positive check below.
                int xCoor = (int) touchPoint[0];
                int yCoor = (int) touchPoint[1];

                try {
                    Drawable imgDrawable = ((ImageView) view).getDrawable();
                    // This cast assumes the background is a BitmapDrawable; any other drawable
                    // throws here, the catch absorbs it, and no clip plays.
                    Bitmap bitmap = ((BitmapDrawable) imgDrawable).getBitmap();
                    // Only strictly positive coordinates are read. A point past the bitmap's width
                    // or height makes getPixel throw, and the catch absorbs that, so touches
                    // outside the image do nothing.
                    if (xCoor > 0 && yCoor > 0) {
                        int touchedRGB = bitmap.getPixel(xCoor, yCoor);

                        clickedPart(touchedRGB);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the colour lookup.
                return false;
            }
        });
    }

    /**
     * Returns a cache-directory path for the named clip, copying it from assets/video/ only when
     * no file by that name exists yet; later calls reuse the cached file and skip the assets
     * entirely.
     */
    public String getCachedClipPath(String fileName) {

        Log.d("File", fileName);
        // The file name is joined onto the cache directory path, so the same name always maps to
        // the same cached file.
        File f = new File(getCacheDir() + "/" + fileName);
        if (!f.exists()) {
            try {
                InputStream is = getAssets().open("video/" + fileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                FileOutputStream fos = new FileOutputStream(f);
                fos.write(buffer);
                fos.close();

            } catch (Exception e) {
                // A failed copy is rethrown unchecked, so a missing asset stops the calling
                // animation method. A partial copy is deleted so that it is not reused.
                f.delete();
                throw new RuntimeException(e);
            }
        }
        return  f.getPath();
    }

    private void standingAnimation()
    {

        // Idle clip 0. seekTo(10) before start skips the first 10 ms of the clip.
        clipPath = getCachedClipPath(clipNames[0]);
        imageAnim.setVideoURI(Uri.parse(clipPath));
        imageAnim.requestFocus();
        imageAnim.seekTo(10);
        imageAnim.start();
        // When the clip ends, playback stops and mRunnable is posted 10 ms later to play the next
        // idle clip.
        imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                imageAnim.stopPlayback();
                mHandler.postDelayed(mRunnable, 10);
            }
        });
    }

    /**
     * Idle-cycle position, changed only by mRunnable and shared by every completion listener that
     * posts it.
     */
    private int count = 0;
    /**
     * Successive runs take count from 1 to 2 to 3, play clips 0, 1 and 2, and reset to 0 on the
     * third run, so the fourth run sees 1 again and the cycle repeats. Reaction clips also post
     * this runnable without resetting count, so after a reaction the idle cycle carries on from
     * where it stopped.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("Handlers", "Calls");
            count++;
            if (count == 1) {
                standingAnimation();
            } else if (count == 2) {
                ennaPaakkuraAnimation();
            } else if (count == 3) {
            ifYouDareAnimation();
            count = 0;
            }
        }
    };

    /**
     * Idle clip 1, the second step of the cycle; it uses the same seek, start and completion steps
     * as standingAnimation.
     */
    private void ennaPaakkuraAnimation() {
        clipPath = getCachedClipPath(clipNames[1]);
        imageAnim.setVideoURI(Uri.parse(clipPath));
        imageAnim.requestFocus();
        imageAnim.seekTo(10);
        imageAnim.start();
        imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                imageAnim.stopPlayback();
                mHandler.postDelayed(mRunnable, 10);
            }
        });

    }

    /**
     * Idle clip 2, the last step; its completion posts the run in which mRunnable, with count just
     * reset to 0, returns to clip 0.
     */
    private void ifYouDareAnimation() {
        clipPath = getCachedClipPath(clipNames[2]);
        imageAnim.setVideoURI(Uri.parse(clipPath));
        imageAnim.requestFocus();
        imageAnim.seekTo(10);
        imageAnim.start();
        imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                imageAnim.stopPlayback();
                mHandler.postDelayed(mRunnable, 10);
            }
        });

    }

    // Each colour of the touched pixel marks a body part with its own clip
    private void clickedPart(int touchedRGB) {

        // The alpha byte is masked off and the RGB is formatted as six hex digits. For example,
        // 0xFF00AEF0 becomes "#00AEF0", matching the case labels below.
        String hexcolor = String.format("#%06X", (0xFFFFFF & touchedRGB));

        // Each case plays a reaction clip by index, for example "#FFFFFF" plays clip 3 and
        // "#000000" plays clip 4. setVideoURI replaces whatever is playing, so a touch interrupts
        // the current clip at once. Any colour not listed falls to default and leaves the current
        // clip running.
        switch (hexcolor) {
            case "#000000":

                clipPath = getCachedClipPath(clipNames[4]);
                imageAnim.setVideoURI(Uri.parse(clipPath));
                imageAnim.seekTo(10);
                imageAnim.start();
                imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Unlike the idle clips, the reaction listeners post the next idle step
                        // without calling stopPlayback first.
                        mHandler.postDelayed(mRunnable, 10);
                    }
                });
                break;
            case "#00AEF0":

                clipPath = getCachedClipPath(clipNames[5]);
                imageAnim.setVideoURI(Uri.parse(clipPath));
                imageAnim.seekTo(10);
                imageAnim.start();
                imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mHandler.postDelayed(mRunnable, 10);
                    }
                });

                break;
            case "#FFF200":

                clipPath = getCachedClipPath(clipNames[6]);
                imageAnim.setVideoURI(Uri.parse(clipPath));
                // This clip starts 20 ms in, where the other clips start 10 ms in.
                imageAnim.seekTo(20);
                imageAnim.start();
                imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mHandler.postDelayed(mRunnable, 10);
                    }
                });

                break;
            case "#FFFFFF":

                clipPath = getCachedClipPath(clipNames[3]);
                imageAnim.setVideoURI(Uri.parse(clipPath));
                imageAnim.seekTo(10);
                imageAnim.start();
                imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mHandler.postDelayed(mRunnable, 10);
                    }
                });

                break;
            case "#00FF00":

                clipPath = getCachedClipPath(clipNames[7]);
                imageAnim.setVideoURI(Uri.parse(clipPath));
                imageAnim.seekTo(10);
                imageAnim.start();
                imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mHandler.postDelayed(mRunnable, 10);
                    }
                });

                break;
            case "#0000FF":

                clipPath = getCachedClipPath(clipNames[8]);
                imageAnim.setVideoURI(Uri.parse(clipPath));
                imageAnim.seekTo(10);
                imageAnim.start();
                imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mHandler.postDelayed(mRunnable, 10);
                    }
                });
                break;
            case "#FF0000":

                clipPath = getCachedClipPath(clipNames[9]);
                imageAnim.setVideoURI(Uri.parse(clipPath));
                imageAnim.seekTo(10);
                imageAnim.start();
                imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mHandler.postDelayed(mRunnable, 10);
                    }
                });
                break;
            case "#FF00FF":

                clipPath = getCachedClipPath(clipNames[10]);
                imageAnim.setVideoURI(Uri.parse(clipPath));
                imageAnim.seekTo(10);
                imageAnim.start();
                imageAnim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mHandler.postDelayed(mRunnable, 10);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming starts or continues the idle cycle after 500 ms. Pausing removes the pending
        // runnable, so only one is posted at a time.
        mHandler.postDelayed(mRunnable, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending step first keeps a queued idle step from starting a clip while the
        // activity is in the background.
        mHandler.removeCallbacks(mRunnable);
        imageAnim.stopPlayback();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {

        super.onDestroy();
    }

    /**
     * Changes alpha only when ApiUtils reports Honeycomb compatibility; on older versions the
     * views keep their alpha and the call does nothing.
     */
    private void setAlpha(float alpha, View... views) {
        if (apiUtils.isCompatWithHoneycomb()) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * Each click advances the tour. Steps 0 to 3 spotlight the camera button, dub button, menu
     * label and slide icon. Step 4 removes the target, dims those views and help_text to 0.4
     * alpha, and saves the finished flag. Step 5 hides the tour and restores full alpha. counter
     * keeps rising after that, and higher values match no case.
     */
    @Override
    public void onClick(View view)
    {

        switch (counter) {
            case 0:
                showcaseView.setShowcase(new ViewTarget(camera_btn), true);
                showcaseView.setContentTitle("Camera");
                showcaseView.setContentText("Design You as Eli");
                break;

            case 1:
                showcaseView.setShowcase(new ViewTarget(dubsmash_btn), true);
                showcaseView.setContentTitle("Reverse Dub");
                showcaseView.setContentText("Create your own reverse Dub for Eli dialogue");
                break;

            case 2:
                showcaseView.setShowcase(new ViewTarget(menu_text), true);
                showcaseView.setContentTitle("Menu");
                showcaseView.setContentText("Visit Eli's Social Pages");
                break;

            case 3:
                showcaseView.setShowcase(new ViewTarget(img_slide), true);
                showcaseView.setContentTitle("Campaign");
                showcaseView.setContentText("Preview Eli Enna Solluraru Campaign Images");
                break;

            case 4:
                showcaseView.setTarget(Target.NONE);
                showcaseView.setContentTitle("");
                showcaseView.setContentText("");
                showcaseView.setButtonText("Close");
                setAlpha(0.4f, help_text, camera_btn, dubsmash_btn,menu_text,img_slide);

                // The flag is saved at step 4, before the final Close tap, so leaving the activity
                // at that point still keeps the tour from appearing on the next launch.
                editor = getSharedPreferences("TalkingEli", MODE_PRIVATE).edit();
                editor.putInt("id_main", 1);
                editor.commit();
                break;

            case 5:
                showcaseView.hide();
                setAlpha(1f, help_text, camera_btn, dubsmash_btn,menu_text,img_slide);
                break;
        }
        counter++;
    }
}
