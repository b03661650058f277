package app.download2;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

/**
 * Retrieves files from web servers.
 */
public interface Fetcher {

  /** Blocking I/O to fetch a resource. */
  @WorkerThread @NonNull Response fetch(@NonNull String url) throws IOException;
}
