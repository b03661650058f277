/*
 * Merges nullable collections into an insertion-ordered set and filters h_2 lists; plus returns
 * the receiver unchanged when the argument is empty.
 */
package collections

import kotlin.reflect.jvm.internal.impl.resolve.scopes.h_2
import kotlin.reflect.jvm.internal.impl.utils.e_2

fun <T> Collection<T>?.plus(collection: Collection<T>): Collection<T>? {
    if (collection.isEmpty()) return this
    if (this == null) return collection
    // Adds in place and returns the same set, so anyone holding the receiver sees the new
    // elements.
    if (this is LinkedHashSet<T>) {
        addAll(collection)
        return this
    }
    val result = LinkedHashSet(this)
    result.addAll(collection)
    return result
}

fun Iterable<h_2>.filterNonEmptyScopes(): e_2<h_2> {
    return filterTo(e_2<h_2>()) { it != null && it !== h_2.b.b }
}
