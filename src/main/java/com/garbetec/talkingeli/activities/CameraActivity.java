/*
 * Launches the camera's still-capture intent when the screen is first created. When the camera
 * returns RESULT_OK, the thumbnail bitmap from the result's "data" extra is shown in the photo
 * view. Any other result closes the screen.
 */
package com.garbetec.talkingeli.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

import com.garbetec.talkingeli.R;

/**
 * "Design You as Eli": asks the device's camera for a photo and shows it under the Eli overlay.
 */
public class CameraActivity extends ActionBarActivity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;
    ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        photo = (ImageView) findViewById(R.id.photo);

        // Only a fresh start asks for a photo. After a recreation, savedInstanceState is non-null,
        // so the capture request is not sent a second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            photo.setImageBitmap((Bitmap) data.getExtras().get("data"));
        } else {
            finish();
        }
    }
}
