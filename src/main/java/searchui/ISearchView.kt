package searchui

/** A result tab of the search screen: told when it comes into view, so it can log what it shows. */
interface ISearchView {
    /** The tab was in view (the screen closes or leaves it): it logs its exposure. */
    fun onPageExposed() {
        trackExposure()
    }

    /** Logs what the tab showed (its results for the keyword). */
    fun trackExposure() {}
}
