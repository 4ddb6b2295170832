/*
 * Shows a fixed list of ten section titles and reacts to taps on them. The click listener picks
 * what to do from the tapped index alone: positions 0, 1, 6 and 9 start another activity, and
 * every tap, including those, then shows a long toast with the index and title.
 */
package com.garbetec.talkingeli.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.garbetec.talkingeli.R;

public class MoreDetails extends Activity {

    /**
     * Assigned in onCreate before the listener is attached, since the listener reads the tapped
     * title back through this field.
     */
    private ListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_details);

        listView = (ListView) findViewById(R.id.list_details);

        // Order is significant because the click handler branches on index: 0 is "Casting
        // Details", 1 "Video Song Promo", 6 "Songs", 9 "Photo Gallery"; inserting or reordering
        // entries changes which screen each title opens.
        final String[] values = new String[]{"Casting Details",
                "Video Song Promo",
                "Release Date",
                "Show Timing",
                "Trailer",
                "Review and Rating",
                "Songs",
                "Social Connection",
                "Chat with Eli Team",
                "Photo Gallery"};

        // Each string is placed into the text1 view of the platform's one-line list item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1, values);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Returns the adapter's string at that index, so tapping position 6 yields
                // "Songs".
                String itemValue = (String) listView.getItemAtPosition(position);

                // The other six positions match no branch and only produce the toast.
                if (position == 0){
                    Intent CastingDetailsIntent = new Intent(MoreDetails.this, EliCastingDetails.class);
                    startActivity(CastingDetailsIntent);
                }

                else if (position == 1){
                    Intent VideoSongPromoIntent = new Intent(MoreDetails.this, EliVideoSongPromo.class);
                    startActivity(VideoSongPromoIntent);
                }

                else if (position == 6){
                    Intent SongIntent = new Intent(MoreDetails.this, EliSongsActivity.class);
                    startActivity(SongIntent);
                }

                else if (position == 9){
                    Intent GalleryIntent = new Intent(MoreDetails.this, EliGalleryActivity.class);
                    startActivity(GalleryIntent);
                }


                // To show the List item position and value by clicking clicked item.
                Toast.makeText(getApplicationContext(),
                        "Position :" + position + "  ListItem : " + itemValue, Toast.LENGTH_LONG)
                        .show();
            }

        });


    }
}
