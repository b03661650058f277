/*
 * Callback with a single method that receives one string value.
 */
package ui.callback

interface StringInputListener {
    fun onInput(value: String)
}
