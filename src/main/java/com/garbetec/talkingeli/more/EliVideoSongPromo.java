/*
 * Plays the raw promo clip in a VideoView that fills the content view, with a MediaController for
 * playback controls; playback starts as soon as the activity is created.
 */
package com.garbetec.talkingeli.more;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garbetec.talkingeli.R;

/**
 * Video song promo: plays the promo clip with playback controls.
 */
public class EliVideoSongPromo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);

        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.promo));
        videoView.start();
    }
}
