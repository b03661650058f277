package search

import androidx.annotation.Keep
import com.draleren.expressnews.dataengine.search.model.SearchDataResultV2Model
import com.renvatec.api.BaseBeanV2

/**
 * The answer of the content search (/dmsdk/api/search/v2/mobile/search): the deals found for a
 * keyword with their count, the related products, guides, tags and hot deals, and the corrected
 * keyword when the server changed it.
 */
@Keep
class SearchResultEvent : BaseBeanV2<SearchDataResultV2Model>()
