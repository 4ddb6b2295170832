/*
 * Lists the titles of R.array.songs; tapping a row plays the raw resource at the same index of
 * SONGS. mediaPlayer holds at most one player: each tap releases the current one before creating
 * the next. onPause releases it too, so the song stops when the screen is left.
 */
package com.garbetec.talkingeli.more;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garbetec.talkingeli.R;

/**
 * Songs: a tap on a title plays that song, stopping the one already playing.
 */
public class EliSongsActivity extends Activity {

    // Same order as the titles in R.array.songs.
    private static final int[] SONGS = {R.raw.song_1, R.raw.song_2, R.raw.song_3};
    /**
     * Null when nothing is playing. It is set only by the click handler and cleared only by
     * stopSong.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_details);

        ListView listView = (ListView) findViewById(R.id.list_details);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                android.R.id.text1, getResources().getStringArray(R.array.songs)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stopSong();
                mediaPlayer = MediaPlayer.create(EliSongsActivity.this, SONGS[position]);
                mediaPlayer.start();
            }
        });
    }

    /**
     * Stop is followed by release to free the player. Nulling the field then makes any further
     * call a no-op.
     */
    private void stopSong() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSong();
    }
}
