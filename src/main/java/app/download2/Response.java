package app.download2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Simple HTTP response object for use in {@link Fetcher#fetch(String)}.
 */
public interface Response extends Closeable {

  boolean isComplete();

  /**
   * Both may be null. openStream never returns null but may throw.
   */
  @Nullable String contentType();

  @Nullable String getStatusMessage();

  @NonNull InputStream openStream()
      throws IOException;
}
