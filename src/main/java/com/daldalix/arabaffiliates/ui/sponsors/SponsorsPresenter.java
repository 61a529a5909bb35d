/*
 * Sits between SponsorsFragment and SponsorsRemoteRepository. It turns the view's requests into
 * repository loads and the repository's answers into view calls, and switches the refresh
 * indicator on and off around each load. An empty list of sections shows the no-data message but
 * is still passed to showSponsors, so the previous rows are cleared. After onDestroyView the
 * repository no longer calls back, and the view is null.
 */
package com.daldalix.arabaffiliates.ui.sponsors;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.SponsorsSection;
import com.daldalix.arabaffiliates.ui.sponsors.repository.SponsorsRemoteRepository;
import com.daldalix.arabaffiliates.ui.sponsors.repository.SponsorsRepository;

import java.util.List;

public class SponsorsPresenter implements SponsorsContract.ActionsListener, SponsorsRepository.SponsorsCallBack {

    private SponsorsContract.View view;
    private SponsorsRepository sponsorsRepository;

    public SponsorsPresenter(SponsorsContract.View view) {
        this.view = view;
        // The presenter itself is the repository's callback.
        sponsorsRepository = new SponsorsRemoteRepository(this);
    }

    @Override
    public void loadSponsors() {
        // The indicator goes on even when the repository refuses this load because one is already
        // running; that load's answer switches it off.
        view.showSwipeContainerIndicator(true);
        sponsorsRepository.loadSponsors();
    }

    @Override
    public void openSponsorUrl(String url) {
        view.openSponsorUrl(url);
    }

    @Override
    public void onDestroyView() {
        sponsorsRepository.cancelLoading();
        // The repository's callback was cleared just before this. The callbacks below use view
        // without a null check and rely on that.
        view = null;
    }

    @Override
    public void onSponsorsLoadedResponse(List<SponsorsSection> sponsorsSections) {
        view.showSwipeContainerIndicator(false);
        if (sponsorsSections.size() == 0) {
            view.showTVMessage(R.string.no_data);
        } else {
            view.hideTVMessage();
        }
        // Called for an empty list too, so rows from an earlier load are removed.
        view.showSponsors(sponsorsSections);
    }

    @Override
    public void onSponsorsLoadedFailure() {
        view.showSwipeContainerIndicator(false);
        view.showSnackBar(R.string.error_connection);
    }
}
