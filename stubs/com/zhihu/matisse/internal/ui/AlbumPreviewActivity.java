// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which the registry does not serve.
// The full-screen preview of an album's media; apps that have their own preview redirect its
// launches to it, so the stand-in only names the screen.
package com.zhihu.matisse.internal.ui;

import androidx.appcompat.app.AppCompatActivity;

public class AlbumPreviewActivity extends AppCompatActivity {
    public static final String EXTRA_ALBUM = "extra_album";
    public static final String EXTRA_ITEM = "extra_item";
}
