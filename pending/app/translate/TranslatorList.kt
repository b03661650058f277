/*
 * Holds the list of z0_2 values given at construction and adds no behavior.
 */
package app.translate

import kotlin.reflect.jvm.internal.impl.types.z0_2

class TranslatorList(val translators: List<z0_2>) {

}
