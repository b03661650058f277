package search

import androidx.annotation.Keep
import com.draleren.expressnews.dataengine.search.model.SuggestionModel
import com.renvatec.api.BaseBeanV2

/**
 * The answer of the search correction and suggestion calls (/dmsdk/api/search/v1/mobile/...):
 * the words suggested for a keyword, with how often each was searched and how much it finds.
 */
@Keep
class SearchSuggestion : BaseBeanV2<List<SuggestionModel>>()
