package searchui

/** A result tab of the search screen: told when it comes into view, so it can log what it shows. */
interface ISearchView {
    fun onPageExposed() {}
}
