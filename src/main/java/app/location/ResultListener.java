/*
 * Receives either a location fix or the exception for a failed lookup.
 */
package app.location;

import android.location.Location;

import androidx.annotation.NonNull;

public interface ResultListener {
    void onFailure(@NonNull final Exception e);

    void onLocation(Location location);
}
