/*
 * Callback that writes a value into an encoding context and may throw IOException.
 */
package encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ObjectEncoder<T> {

  void encode(@NonNull Object value, @NonNull Object ctx) throws IOException;

}
