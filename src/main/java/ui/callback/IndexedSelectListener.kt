/*
 * Callback that receives a chosen string item together with its position.
 */
package ui.callback

interface IndexedSelectListener {
    fun onSelect(item: String, position: Int)
}
