/*
 * Shows the exhibitors, loading them once when the view is created and again on each pull to
 * refresh. Every result replaces the whole list, and the presenter can ask the host to open an
 * exhibitor's link.
 */
package com.daldalix.arabaffiliates.ui.exhibitors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalix.arabaffiliates.domain.model.Sponsor;
import com.daldalix.arabaffiliates.ui.base.BaseListFragment;
import com.daldalix.arabaffiliates.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no paging: onScrolledToEnd is left as the base class's no-op.
 */
public class ExhibitorsFragment extends BaseListFragment implements ExhibitorsContract.View {

    private ExhibitorsContract.ActionsListener actionsListener;
    private RVAdapter adapter;

    public static ExhibitorsFragment newInstance(String title) {
        ExhibitorsFragment fragment = new ExhibitorsFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        actionsListener = new ExhibitorsPresenter(this);
        // RVAdapter here is this package's own adapter, given the presenter and the shared image
        // options.
        adapter = new RVAdapter(new ArrayList<>(), actionsListener, options);
        recyclerView.setAdapter(adapter);
        actionsListener.loadExhibitors();
        return rootView;
    }

    @Override
    protected void onRefresh() {
        actionsListener.loadExhibitors();
    }

    @Override
    public void showExhibitors(List<Sponsor> sponsors) {
        adapter.setItems(sponsors);
    }

    @Override
    public void openExhibitorUrl(String url) {
        Utils.openUrl(getActivity(), url);
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the base class unbinds the views and cancels its own
        // load.
        actionsListener.onDestroyView();
        super.onDestroyView();
    }
}
