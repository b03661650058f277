/*
 * Turns an HTML string into styled text on a worker thread, downloading each image source through
 * imgGetter, then posts the result to a Handler that puts it into the given TextView and makes the
 * text scrollable. The constructor starts this work at once, and the field sp carries the parsed
 * text from the worker thread to the handler. The object must be built on a thread with a Looper,
 * normally the main thread, because the Handler binds to the thread that constructs it.
 */
package com.draleren.expressnews.pribenex.subject;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HtmlText {
    TextView textViewContent;
    String content;

    Spanned sp;
    public HtmlText(TextView text,String con) {
        content=con;
        textViewContent=text;


        // Field initializers have already run by this point, so imgGetter and handler are set
        // before the worker thread uses them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sp = Html.fromHtml(content, imgGetter, null);
                handler.sendEmptyMessage(1);
            }
        }).start();

    }

    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {

            Drawable drawable = null;
            try {
                URL url = new URL(source);    //这里就是你要下载的网络图片url
                URLConnection conn = url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();

                drawable = Drawable.createFromStream(is, "111");
                is.close();
                if (drawable != null) {
                    // Bounds are five times the drawable's minimum size, so a 40x20 image is drawn
                    // at 200x100; without setBounds the drawable keeps empty bounds and takes no
                    // space.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth() * 5, drawable.getMinimumHeight() * 5);
                } else {
                    Log.i("resend", source);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }

    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(textViewContent!=null) {
                        textViewContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                        textViewContent.setText(sp);

                    }
                    break;
            }

        }
    };
}
