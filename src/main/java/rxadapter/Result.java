/*
 * Immutable holder for either a Retrofit Response or the Throwable that stopped the call, never
 * both. The private constructor leaves the two factories as the only way in, and each rejects a
 * null argument.
 */
package rxadapter;

import java.util.Objects;

import javax.annotation.Nullable;

import retrofit2.Response;

public final class Result<T> {
    @Nullable private final Response<T> response;
    @Nullable private final Throwable error;

    private Result(@Nullable Response<T> response, @Nullable Throwable error) {
        this.response = response;
        this.error = error;
    }

    public static <T> Result<T> error(Throwable error) {
        Objects.requireNonNull(error, "error == null");
        return new Result<T>(null, error);
    }

    public static <T> Result<T> success(Response<T> response) {
        Objects.requireNonNull(response, "response == null");
        return new Result<T>(response, null);
    }
}
