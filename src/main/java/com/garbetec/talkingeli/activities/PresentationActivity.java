/*
 * Shows the presentation layout and wires its more-details button to open MoreDetails with a
 * push-right-in, push-left-out transition.
 */
package com.garbetec.talkingeli.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.garbetec.talkingeli.R;
import com.garbetec.talkingeli.more.MoreDetails;

/**
 * About screen: a short text and the way on to MoreDetails.
 */
public class PresentationActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentation);

        findViewById(R.id.btn_more_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PresentationActivity.this, MoreDetails.class));
                // Must come after startActivity so that these animations replace the default
                // transition for that launch.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
    }
}
