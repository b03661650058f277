/*
 * Callback that encodes a single value into a context and may throw IOException.
 */
package encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ValueEncoder<T> {

  void encode(@NonNull Object value, @NonNull Object context) throws IOException;

}
