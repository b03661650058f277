/*
 * Small static helpers: a null-tolerant equality check, a null guard that returns its argument,
 * and an RxJava identity function.
 */
package util;

import io.reactivex.rxjava3.functions.Function;

import java.util.Objects;

public final class ObjectsCompat {

    public static boolean equal(Object first, Object second) {
        // Identical references, including two nulls, are equal; otherwise a null first argument
        // gives false.
        return first == second || first != null && first.equals(second);
    }


     static final class IdentityFunction implements Function<Object, Object> {
        @Override
        public Object apply(Object v) {
            return v;
        }
    }

    /**
     * Throws NullPointerException carrying errorMessage when reference is null.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        Objects.requireNonNull(reference, errorMessage);
        return reference;
    }

    static final Function<Object, Object> IDENTITY = new IdentityFunction();

}
