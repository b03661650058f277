/*
 * AsyncTask with no parameters or progress values, whose background step returns a null
 * BitmapDrawable.
 */
package com.draleren.expressnews.banner;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

public class ImageLoaderTask extends AsyncTask<Void, Void, BitmapDrawable> {


    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        return null;
    }
}
