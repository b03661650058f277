/*
 * Returns the app's request manager for an Activity, Context, View, Fragment or FragmentActivity
 * by passing the host to Glide.with, which ties loads to that host's lifecycle, and then casting
 * the result.
 */
package app.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point that returns the app's GlideRequestManager for a given host.
 */
public final class GlideHelper {

    @NonNull
    public static GlideRequestManager with(@NonNull Activity activity) {
        // The cast holds only if Glide hands out GlideRequestManager instances; any other
        // RequestManager makes each of these methods throw ClassCastException.
        return (GlideRequestManager) Glide.with(activity);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull View view) {
        return (GlideRequestManager) Glide.with(view);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull FragmentActivity fragmentActivity) {
        return (GlideRequestManager) Glide.with(fragmentActivity);
    }

}
