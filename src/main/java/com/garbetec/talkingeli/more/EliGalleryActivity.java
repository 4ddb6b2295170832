/*
 * Builds a two-column GridView in code as the whole content view, backed by an ArrayAdapter over
 * Constants.IMAGES. Each cell is an ImageView filled by the shared Universal Image Loader
 * singleton. The loader must be initialised before the first displayImage call, so onCreate does
 * that before it builds the grid.
 */
package com.garbetec.talkingeli.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garbetec.talkingeli.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Photo gallery: a grid of Constants.IMAGES, each loaded from its URL.
 */
public class EliGalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init does nothing when the loader is already set up.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        GridView gridView = new GridView(this);
        gridView.setNumColumns(2);
        // Resource id 0 is passed because getView is overridden and never inflates a row layout.
        gridView.setAdapter(new ArrayAdapter<String>(this, 0, Constants.IMAGES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is always an ImageView made below, so the cast holds. A new cell
                // gets a 240 px tall grid cell with centre cropping.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(getContext());
                    imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 240));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ImageLoader.getInstance().displayImage(getItem(position), imageView);
                return imageView;
            }
        });
        setContentView(gridView);
    }
}
