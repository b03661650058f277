/*
 * Callback with no arguments; because it is a fun interface, a Kotlin lambda can implement it.
 */
package ui.callback

fun interface ActionListener {
    fun onAction()
}
