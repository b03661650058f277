/*
 * Singleton m1_2 named "protected_and_package" with flag true, whose a ranks another m1_2 against
 * it.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.l1_2
import kotlin.reflect.jvm.internal.impl.descriptors.m1_2

object ProtectedAndPackageVisibility : m1_2("protected_and_package", true) {
    override fun a(visibility: m1_2): Int? = when {
        this == visibility -> 0
        // Checked before l1_2.a.b, so l1_2.b.c always gets null and never 1 or -1.
        visibility === l1_2.b.c -> null
        l1_2.a.b(visibility) -> 1
        else -> -1
    }


    override fun b() = "protected/*protected and package*/"


    override fun d(): m1_2 = l1_2.g_2.c
}
