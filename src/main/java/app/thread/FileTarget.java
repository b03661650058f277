/*
 * Serves as a Glide Target for File results that asks for the original image size and gives no
 * response to any lifecycle, load or result callback. It keeps no request, so Glide sees no
 * request attached to it.
 */
package app.thread;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class FileTarget implements Target<File> {

        @Override
        public void getSize(@NonNull SizeReadyCallback callback) {
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the resource is loaded at its
            // original dimensions instead of being resized.
            callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }

        @Override
        public void removeCallback(@NonNull SizeReadyCallback callback) {

        }

        @Override
        public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {

        }

        @Override
        public void setRequest(@Nullable Request request) {

        }

        @Override
        public void onLoadStarted(@Nullable Drawable drawable) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onLoadFailed(@Nullable Drawable drawable) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        @Nullable
        public Request getRequest() {
            // setRequest stores nothing, so this returns null and Glide finds no earlier request
            // attached to this target when it is reused.
            return null;
        }

        @Override
        public void onLoadCleared(@Nullable Drawable drawable) {

        }


}
