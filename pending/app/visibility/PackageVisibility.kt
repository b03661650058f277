/*
 * Singleton m1_2 named "package"; its a gives 0 for itself, 1 when l1_2.a.b accepts the argument,
 * otherwise -1.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.l1_2
import kotlin.reflect.jvm.internal.impl.descriptors.m1_2

internal object PackageVisibility : m1_2(
    "package",
    false
) {

    override fun a(visibility: m1_2): Int? {
        if (this === visibility) {
            return 0
        }

        return if (l1_2.a.b(visibility)) 1 else -1
    }


    override fun b(): String {
        return "public/*package*/"
    }

    /**
     * d hands back l1_2.g_2.c, not this object.
     */
    override fun d(): m1_2 {
        return l1_2.g_2.c
    }
}
