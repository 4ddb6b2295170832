/*
 * Previews a recorded video passed in by URI, lets the user save it under a timestamped name in
 * external storage, and then share the saved copy. The preview frame loads one second after
 * creation. Later playback reads either the fixed output.mp4 or, once saved is true, the renamed
 * file; the renamed file's name is built from the timestamp taken in onCreate. The play overlay
 * hides while the video plays and reappears when playback completes and on resume.
 */
package com.garbetec.talkingeli.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.garbetec.talkingeli.R;

import java.io.File;
import java.util.Calendar;

public class RecordVideoActivity extends ActionBarActivity{

    VideoView mVideoView;
    ImageView layPlay;
    String get_intent_uri;
    /**
     * Set only after a successful rename, and from then on play reads the renamed file instead of
     * output.mp4.
     */
    boolean saved = false;
    /**
     * Millisecond timestamp taken once in onCreate, so save, share and play all build the same
     * name; for example, 12345 gives "/Eli12345.mp4".
     */
    String time;
    ImageView shareButton,save;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
        setContentView(R.layout.rec_video_activity);

        mVideoView = (VideoView) findViewById(R.id.videoview);
        // The starting intent must carry a "video_uri" string extra; that URI is used only for the
        // first preview frame.
        get_intent_uri = getIntent().getExtras().getString("video_uri");
        Log.d("URI",get_intent_uri);

        // The URI is set 1000 ms after onCreate, and seekTo(100) shows a frame about 100 ms into
        // the video without starting playback.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(get_intent_uri);
                mVideoView.setVideoURI(uri);
                mVideoView.seekTo(100);
            }
        }, 1000);
        Calendar c = Calendar.getInstance();
        time = String.valueOf(c.getTimeInMillis());
        layPlay = (ImageView) findViewById(R.id.lay_play);
        shareButton = (ImageView) findViewById(R.id.share);
        save = (ImageView) findViewById(R.id.save_btn);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("video/mp4");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                // The stream points at the renamed file, which exists only after a successful
                // save.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/Eli" + time + ".mp4")));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Enjoy the Video");
                startActivity(Intent.createChooser(sendIntent, "Share Video using:"));
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Save renames the fixed output.mp4 in external storage. If the rename fails, the
                // preview stays unsaved and share stays hidden.
                File from = new File(Environment.getExternalStorageDirectory().toString() + "/output.mp4");
                File to = new File(Environment.getExternalStorageDirectory().toString() + "/Eli" + time + ".mp4");

                if (!from.renameTo(to)) {
                    Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // After a successful save, the save button is removed and share is shown, so a
                // second rename of the same file can't be attempted.
                save.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                saved = true;
                Toast.makeText(getApplicationContext(), "Successfully Saved", Toast.LENGTH_SHORT).show();
            }
        });

        layPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String uriPath = null;

                // Chooses the file to play from the saved flag, since a successful rename means
                // output.mp4 no longer exists under its old name.
                if (saved) {
                    uriPath = Environment.getExternalStorageDirectory().toString() + "/Eli" + time + ".mp4";
                } else {
                    uriPath = Environment.getExternalStorageDirectory().toString() + "/output.mp4";
                }

                Uri uri = Uri.parse(uriPath);
                mVideoView.setVideoURI(uri);
                mVideoView.start();
                layPlay.setVisibility(View.GONE);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Shows the play overlay again when playback ends, so the video can be replayed.
                layPlay.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first one after onCreate, seeks to the preview frame and
        // shows the play overlay, so playback starts again only from a tap.
        mVideoView.seekTo(100);
        layPlay.setVisibility(View.VISIBLE);
    }

   @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse slide animation when leaving this screen.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
