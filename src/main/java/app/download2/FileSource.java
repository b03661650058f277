package app.download2;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Supplies a File, which is annotated never to be null.
 */
public interface FileSource {
  @NonNull File getFile();
}
