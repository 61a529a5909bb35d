/*
 * Connects the exhibitors view to a remote repository. The view calls loadExhibitors, which turns
 * on the refresh indicator and asks the repository to load. The repository reports back through
 * the two callback methods, and each of them turns the indicator off again. A successful result
 * shows either the list or a no-data message, and a failure shows a connection-error snackbar.
 * onDestroyView cancels any pending load and drops the view reference.
 */
package com.daldalix.arabaffiliates.ui.exhibitors;

import android.util.Log;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.Sponsor;
import com.daldalix.arabaffiliates.ui.exhibitors.repository.ExhibitorsRemoteRepository;
import com.daldalix.arabaffiliates.ui.exhibitors.repository.ExhibitorsRepository;

import java.util.List;

public class ExhibitorsPresenter implements ExhibitorsContract.ActionsListener, ExhibitorsRepository.ExhibitorsCallBack {
    private static final String TAG = ExhibitorsPresenter.class.getSimpleName();

    private ExhibitorsContract.View view;
    private ExhibitorsRepository exhibitorsRepository;

    public ExhibitorsPresenter(ExhibitorsContract.View view) {
        this.view = view;
        // The presenter passes itself as the callback, so the repository's results arrive in
        // onExhibitorsLoadedResponse or onExhibitorsLoadedFailure below.
        exhibitorsRepository = new ExhibitorsRemoteRepository(this);
    }

    @Override
    public void loadExhibitors() {
        view.showSwipeContainerIndicator(true);
        exhibitorsRepository.loadExhibitors();
    }

    @Override
    public void openExhibitorUrl(String url) {
        Log.d(TAG, "openExhibitorUrl");
        view.openExhibitorUrl(url);
    }

    @Override
    public void onDestroyView() {
        // Loading is cancelled before the view is cleared, so a pending load is stopped while the
        // view reference is still set.
        exhibitorsRepository.cancelLoading();
        view = null;
    }

    @Override
    public void onExhibitorsLoadedResponse(List<Sponsor> sponsors) {
        Log.d(TAG, "onExhibitorsLoadedResponse");
        view.showSwipeContainerIndicator(false);
        // An empty list shows the no-data text in place of the list. The else branch runs only
        // with at least one item, so reading index 0 there has an element to read.
        if (sponsors.size() == 0) {
            view.showTVMessage(R.string.no_data);
            Log.d(TAG, "sponsers 0");
        } else {
            view.hideTVMessage();
            Log.d(TAG, "loaded and going to show " + sponsors.size() + " items.");
            Log.d(TAG, "item 0 " + sponsors.get(0).getImage());
            view.showExhibitors(sponsors);
        }
    }

    @Override
    public void onExhibitorsLoadedFailure() {
        Log.d(TAG, "Failure");
        view.showSwipeContainerIndicator(false);
        view.showSnackBar(R.string.error_connection);

    }
}
