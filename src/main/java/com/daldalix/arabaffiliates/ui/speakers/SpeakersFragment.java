/*
 * Pages through the speakers using SpeakersRemoteRepository, which answers through
 * onSpeakersLoadedResponse or onSpeakersLoadedFailure. pageIndex holds the next page to ask for,
 * and isNoMoreData stops paging once a page comes back empty. onRefresh resets both and starts
 * again from the first page, whose answer replaces the list instead of extending it. Cancelling
 * the repository with the view drops its callback, so a late answer never reaches this fragment.
 */
package com.daldalix.arabaffiliates.ui.speakers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.Speaker;
import com.daldalix.arabaffiliates.ui.base.BaseListFragment;
import com.daldalix.arabaffiliates.ui.base.RVAdapter;
import com.daldalix.arabaffiliates.ui.speakers.repository.SpeakersRemoteRepository;
import com.daldalix.arabaffiliates.ui.speakers.repository.SpeakersRepository;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The speakers, page after page as the list is scrolled to its end.
 */
public class SpeakersFragment extends BaseListFragment implements SpeakersRepository.SpeakersCallBack {
    /**
     * Pages are numbered from 1, and each request asks for PAGE_SIZE speakers.
     */
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;

    private SpeakersRepository speakersRepository;
    private RVAdapter<Speaker> adapter;
    /**
     * Moves forward only when a non-empty page arrives, so a failed page is asked for again on the
     * next scroll to the end.
     */
    private int pageIndex = FIRST_PAGE;
    /**
     * Set by the first empty page and cleared only by onRefresh.
     */
    private boolean isNoMoreData;

    public static SpeakersFragment newInstance(String title) {
        SpeakersFragment fragment = new SpeakersFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new RVAdapter<>(new ArrayList<>(), (speaker, holder) -> {
            holder.name.setText(speaker.getName());
            holder.title.setText(speaker.getJobTitle());
            ImageLoader.getInstance().displayImage(speaker.getImage(), holder.imageView, options);
        }, null);
        recyclerView.setAdapter(adapter);
        // Created before onRefresh, which calls it.
        speakersRepository = new SpeakersRemoteRepository(this);
        onRefresh();
        return rootView;
    }

    @Override
    protected void onRefresh() {
        pageIndex = FIRST_PAGE;
        isNoMoreData = false;
        showSwipeContainerIndicator(true);
        // If a page load is still running, the repository refuses this request and returns false.
        // The indicator is then switched off by the running load's answer.
        speakersRepository.loadSpeakers(pageIndex, PAGE_SIZE);
    }

    @Override
    protected void onScrolledToEnd() {
        // Repeated scroll-to-end events ask for the same pageIndex; the repository refuses them
        // while the first request runs.
        if (!isNoMoreData) {
            speakersRepository.loadSpeakers(pageIndex, PAGE_SIZE);
        }
    }

    @Override
    public void onSpeakersLoadedResponse(List<Speaker> speakers, int currentPage) {
        showSwipeContainerIndicator(false);
        // An empty page ends paging. If it is the first page, the list is emptied and the no-data
        // message shown; a later empty page leaves the rows already loaded.
        if (speakers.size() == 0) {
            isNoMoreData = true;
            if (currentPage == FIRST_PAGE) {
                adapter.setItems(speakers);
                showTVMessage(R.string.no_data);
            }
            return;
        }
        hideTVMessage();
        // The first page replaces the list, so a refresh never appends to stale rows; later pages
        // are appended.
        if (currentPage == FIRST_PAGE) {
            adapter.setItems(speakers);
        } else {
            adapter.addItems(speakers);
        }
        // Based on the page that answered, not on pageIndex: an answer for page 2 makes the next
        // request ask for page 3.
        pageIndex = currentPage + 1;
    }

    @Override
    public void onSpeakersLoadedFailure() {
        showSwipeContainerIndicator(false);
        showSnackBar(R.string.error_connection);
    }

    @Override
    public void onDestroyView() {
        // Cancelling also clears the repository's callback, so an answer still in flight is
        // ignored after the view is gone.
        speakersRepository.cancelLoading();
        super.onDestroyView();
    }
}
