/*
 * Declares a contract for objects reporting whether they are enabled.
 */
package annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.c_2

public interface Switchable : c_2 {
    public fun isEnabled(): Boolean
}
