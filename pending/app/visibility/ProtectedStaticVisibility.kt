/*
 * Singleton m1_2 named "protected_static"; only b and d are overridden, so a is inherited from
 * m1_2.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.l1_2
import kotlin.reflect.jvm.internal.impl.descriptors.m1_2

object ProtectedStaticVisibility : m1_2("protected_static", true) {


    override fun b() = "protected/*protected static*/"

    override fun d(): m1_2 = l1_2.g_2.c
}
