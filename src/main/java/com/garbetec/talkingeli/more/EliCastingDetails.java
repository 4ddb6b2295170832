/*
 * Fills the shared more_details list layout with the strings of R.array.cast, one plain text row
 * each, with no click handling.
 */
package com.garbetec.talkingeli.more;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garbetec.talkingeli.R;

/**
 * Casting details: one line a role.
 */
public class EliCastingDetails extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_details);

        ListView listView = (ListView) findViewById(R.id.list_details);
        // Uses simple_list_item_1, with its text1 view as the TextView that each string is written
        // into.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                android.R.id.text1, getResources().getStringArray(R.array.cast)));
    }
}
