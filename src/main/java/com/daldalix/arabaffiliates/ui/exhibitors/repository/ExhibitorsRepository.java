/*
 * Loads sponsors for the exhibitors screen. The results come back through ExhibitorsCallBack, as
 * either a list or a failure, rather than as return values.
 */
package com.daldalix.arabaffiliates.ui.exhibitors.repository;

import com.daldalix.arabaffiliates.domain.model.Sponsor;

import java.util.List;

public interface ExhibitorsRepository {
    boolean loadExhibitors();

    void cancelLoading();

    interface ExhibitorsCallBack {
        void onExhibitorsLoadedResponse(List<Sponsor> sponsors);

        void onExhibitorsLoadedFailure();
    }

}
