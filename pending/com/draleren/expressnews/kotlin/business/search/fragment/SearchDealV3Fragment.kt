package com.draleren.expressnews.kotlin.business.search.fragment

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig as AbTest
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.draleren.expressnews.kotlin.business.search.adapter.NoMorePageAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.SearchNoResultErrorCorrectionAdapter
import app.toast.ToastUtils
import hotword.HotWordsHelper
import layout.GridSpanConfig
import callback.RequestCallback
import model.SearchResult
import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker

class SearchDealV3Fragment : Fragment() {

    private val paDefault by lazy(PaDefaultFactory)
    private val adsParams by lazy(AdsParamsFactory)

    companion object {
        private const val ADS_SOURCE = "ads"
    }

    private val noMorePageAdapter by lazy(NoMorePageAdapterFactory)

    private val noResultCorrectionAdapter by lazy(NoResultCorrectionAdapterFactory)

    private class DataLoadCallback(
        private val page: Int,
        private val fragment: SearchDealV3Fragment
    ) : RequestCallback() {

        override fun onFailure(i: Int, m: String): Boolean {
            fragment.searchViewModel.finishLoading()

            // A failed first page still recomputes the empty/non-empty state from every list and
            // adapter, while a failed later page keeps the shown list and only shows a toast.
            if (page == 1) {
                fragment.searchViewModel.updateState(
                    (
                            fragment.spItems.size +
                            fragment.spList.size +
                            fragment.hotDealAdapter.getItemCount() +
                            fragment.spDealAdapter.getItemCount() +
                            fragment.keywordAdapter.getItemCount() +
                            fragment.threeSpAdapter.getItemCount() +
                            fragment.hotWordsAdapter.getItemCount() +
                            fragment.noMorePageAdapter.getItemCount() +
                            fragment.searchResult.getItemCount() +
                            fragment.hotRecommendAdapter.getItemCount()
                        ),
                    false
                )
            } else {
                ToastUtils.show("呀，网络君开小差了？")
            }

            fragment.refreshLayout.finishRefresh(100)
            // Load-more is closed without marking the list as finished, so the user can retry
            // paging after a failure.
            fragment.refreshLayout.finishLoadMore(100, false, false)
            // Returning true reports the failure as handled here.
            return true
        }

        // Runs after success or failure, so the app bar offset is always released once a request
        // ends.
        override fun onComplete() {
            fragment.setKeepAppBarOffset(false)
        }

        override fun onSuccess(result: Any?) {
            // The request returns a pair of search result and AB test; any other type fails this
            // cast with an exception.
            @Suppress("UNCHECKED_CAST")
            val m = result as Pair<SearchResult?, AbTest?>?
            handleResult(m)
        }

        private fun handleResult(result: Pair<SearchResult?, AbTest?>?) {
            // Page 1 is a new search, so search statistics are reset before the page index and
            // results are replaced.
            if (page == 1) {
                fragment.refreshSearchStatic()
            }

            fragment.setPageIndex(page)

            // A null pair or null test still reaches setAbTest as null, clearing the previous
            // test, while the adapters keep their last test.
            val r: AbTest? = result?.second
            if (r != null) {
                fragment.priorityDealAdapter.updateAbTest(r)
                fragment.keywordInfoList.updateAbTest(r)
                fragment.normalDealAdapter.updateAbTest(r)
                fragment.adDealAdapter.updateAbTest(r)
            }
            fragment.setAbTest(r)

            // A missing result is passed on as null rather than skipped, so an older result never
            // stays bound.
            var sr: SearchResult? = null
            val first = result?.first
            if (first != null) {
                fragment.bindSearchResultStatic(first)
                sr = first
            }
            fragment.setSearchResult(sr)
            fragment.searchViewModel.finishLoading()

            if (page == 1) {
                // Without header info, paging is turned off for this search.
                if (fragment.headerInfo == null) {
                    fragment.refreshLayout.setEnableLoadMore(false)
                }

                // The state count sums every list and adapter, so any one non-empty section counts
                // as content; zero in all of them means no results.
                fragment.searchViewModel.updateState(
                    (
                            fragment.spItems.size +
                            fragment.spList.size +
                            fragment.hotDealAdapter.getItemCount() +
                            fragment.spDealAdapter.getItemCount() +
                            fragment.keywordAdapter.getItemCount() +
                            fragment.threeSpAdapter.getItemCount() +
                            fragment.hotWordsAdapter.getItemCount() +
                            fragment.noMorePageAdapter.getItemCount() +
                            fragment.searchResult.getItemCount() +
                            fragment.hotRecommendAdapter.getItemCount()
                        ),
                    true
                )
            } else {
                // Later pages always report content, since the first page already had some.
                fragment.searchViewModel.updateState(1, true)
            }

            fragment.refreshLayout.finishRefresh(100)
        }
    }

    private class UnsubscribeCallback : RequestCallback() {

        override fun onFailure(i: Int, m: String): Boolean {
            ToastUtils.show("取消订阅失败")
            return true
        }

        override fun onSuccess(result: Any?) {
            ToastUtils.show("取消订阅成功")
        }
    }

    // Items of type 24 fill the whole row
    private class ItemSpanLookup(
        private val fragment: SearchDealV3Fragment,
        private val spanConfig: GridSpanConfig
    ) : GridSpanConfig.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            // Positions include header rows, so the header count is removed before asking the
            // adapter for a view type.
            val headerCount = getStartPosition()
            val index = position - headerCount
            val itemType = fragment.threeSpAdapter.getItemViewType(index)

            return if (itemType == 24) {
                // A full-row item takes all spans; every other type takes one span, giving one
                // cell per column.
                spanConfig.getSpanCount()
            } else {
                1
            }
        }
    }

    // Items of type 20 or 306 fill the whole row
    private class ItemTypesSpanLookup(
        private val fragment: SearchDealV3Fragment,
        private val spanConfig: GridSpanConfig
    ) : GridSpanConfig.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            val headerCount = getStartPosition()
            val index = position - headerCount
            // Same header offset as above, but the view type comes from hotRecommendAdapter.
            val itemType = fragment.hotRecommendAdapter.getItemViewType(index)

            return if (itemType == 20 || itemType == 306) {
                spanConfig.getSpanCount()
            } else {
                1
            }
        }
    }

    /**
     * Function objects let the lazy properties build their adapters and helpers only on first use.
     */
    private object NoMorePageAdapterFactory : () -> NoMorePageAdapter {
        override fun invoke(): NoMorePageAdapter {
            return NoMorePageAdapter()
        }
    }

    private object NoResultCorrectionAdapterFactory : () -> SearchNoResultErrorCorrectionAdapter {
        override fun invoke(): SearchNoResultErrorCorrectionAdapter {
            return SearchNoResultErrorCorrectionAdapter()
        }
    }

    private object AdsParamsFactory : () -> ImpressionTracker {
        override fun invoke(): ImpressionTracker {
            return ImpressionTracker(ADS_SOURCE)
        }
    }

    private object PaDefaultFactory : () -> HotWordsHelper {
        override fun invoke(): HotWordsHelper {
            return HotWordsHelper()
        }
    }

    private class FragmentProvider(
        private val fragment: Fragment
    ) : () -> Fragment {
        override fun invoke(): Fragment {
            return fragment
        }
    }

    private class ViewModelFactoryProvider(
        private val fragment: Fragment,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // Reading the lazy owner here resolves it on the first factory request.
            val owner = ownerLazy.value

            // The owner's own default factory wins; the fragment's factory is used only when the
            // owner has none.
            if (owner is HasDefaultViewModelProviderFactory) {
                val factory = owner.defaultViewModelProviderFactory
                if (factory != null) return factory
            }

            return fragment.defaultViewModelProviderFactory
        }
    }

    private class ViewModelStoreProvider(
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return ownerLazy.value.viewModelStore
        }
    }

    private class CreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras)?,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            // Extras from the caller win; otherwise the owner's defaults are used, and Empty when
            // the owner offers none.
            extrasProducer?.invoke()?.let { extras ->
                return extras
            }

            val owner = ownerLazy.value
            val hasExtras = owner as? HasDefaultViewModelProviderFactory
            return hasExtras?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }

    private class ViewModelOwnerProducer(
        private val ownerProducer: () -> ViewModelStoreOwner
    ) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner {
            return ownerProducer.invoke()
        }
    }
}
