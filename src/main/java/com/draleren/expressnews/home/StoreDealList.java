package com.draleren.expressnews.home;

import android.os.Bundle;

import repository.DealRepository;

import mainthread.MainSchedulers;

import schedulers.IoSchedulers;

/**
 * The deals of one store ("storeid", titled by "title"): DealListAct's paged list, loaded by store
 * instead of by category.
 */
public class StoreDealList extends DealListAct {

    protected String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before DealListAct starts the first load.
        storeId = getIntent().getStringExtra("storeid");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void request(int delay) {
        long time = 0;
        if (page > 1 && !deals.isEmpty()) {
            time = deals.get(deals.size() - 1).getFirstPublishedTime();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = DealRepository.getInstance(this).getStoreDeals(storeId, time, page)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDealsLoaded, e -> finishRefreshWithError());
    }
}
