/*
 * A scroll listener that reads item counts from the given LinearLayoutManager on every scroll. It
 * keeps a loading flag and the last seen total, so onLoadMore fires once per page, with page
 * numbers counting up from 2.
 */
package com.alvalix.shaadiswipe.custom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. A page counts as loaded once the
 * adapter has more items than when it was asked for.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    /**
     * Starts true, so the first scroll that sees any items only records that count as the baseline
     * and asks for nothing.
     */
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // A grown item count means the page asked for has arrived, so the new total becomes the
        // baseline for the next check.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: with 20 items and item 15 the last visible, 15 + 5 >= 20, so page 2 is asked
        // for. Loading then blocks further calls until the count passes 20.
        if (!loading && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);
}
