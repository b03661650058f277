/*
 * Sink for unnamed values: add writes a nullable string or a boolean and returns a context for
 * chaining.
 */
package encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ValueEncoderContext {

  @NonNull
  ValueEncoderContext add(@Nullable String value) throws IOException;

  @NonNull
  ValueEncoderContext add(boolean value) throws IOException;

}
