/*
 * Callback with two events, a boolean state and a text value; implementers must supply both.
 */
package ui.callback

interface ToggleTextListener {
    fun onToggle(isOn: Boolean)
    fun onText(text: String)
}
