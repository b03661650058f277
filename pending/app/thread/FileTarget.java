package app.thread;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b2.g_2;
import b2.h_2;

import c2.b;

import com.bumptech.glide.request.d_2;

import java.io.File;

public class FileTarget implements h_2<File> {

        @Override
        public void b(@NonNull g_2 callback) {
            callback.e(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }

        @Override
        public void k(@NonNull g_2 callback) {

        }

        @Override
        public void a(@NonNull File file, @Nullable b<? super File> transition) {

        }

        @Override
        public void d(@Nullable d_2 request) {

        }

        @Override
        public void f(@Nullable Drawable drawable) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void j(@Nullable Drawable drawable) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        @Nullable
        public d_2 i() {
            return null;
        }

        @Override
        public void g(@Nullable Drawable drawable) {

        }


}
