/*
 * Sends a video-capture request whose EXTRA_OUTPUT points at output.mp4 in external storage. On
 * RESULT_OK it starts RecordVideoActivity with that file's path in the "video_uri" extra. The
 * screen finishes after every result, whether the capture succeeded or not.
 */
package com.garbetec.talkingeli.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;

import java.io.File;

/**
 * "Reverse Dub": asks the device's camera to record a video into output.mp4 in external storage,
 * then hands that file to RecordVideoActivity for preview, save and share.
 */
public class DubmashActivity extends ActionBarActivity {

    private static final int REQUEST_VIDEO_CAPTURE = 1;
    File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is the same on every run, and this same File is read again in onActivityResult
        // to give the preview its input.
        output = new File(Environment.getExternalStorageDirectory().toString() + "/output.mp4");

        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            Intent preview = new Intent(this, RecordVideoActivity.class);
            preview.putExtra("video_uri", output.getPath());
            startActivity(preview);
        }
        // Also runs for cancelled or failed captures, which simply return to the previous screen.
        finish();
    }
}
