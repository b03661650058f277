package listener

/** Told which hot keyword the user picked in a search tab, so the screen can search for it. */
interface HotKeyListener {
    fun onHotKey(hotKey: String)
}
