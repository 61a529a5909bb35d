/*
 * Implements the view side of the sponsors contract. It creates a SponsorsPresenter, which loads
 * the sponsors and calls back showSponsors and the indicator and message methods. One adapter of
 * plain Objects holds SponsorsSection and Sponsor rows together, and the bind and click lambdas
 * tell them apart with instanceof. Destroying the view tells the presenter, which cancels loading
 * and lets go of this view.
 */
package com.daldalix.arabaffiliates.ui.sponsors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalix.arabaffiliates.domain.model.Sponsor;
import com.daldalix.arabaffiliates.domain.model.SponsorsSection;
import com.daldalix.arabaffiliates.ui.base.BaseListFragment;
import com.daldalix.arabaffiliates.ui.base.RVAdapter;
import com.daldalix.arabaffiliates.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Each section is a row with its title, followed by a row for each of its sponsors; a tap on a
 * sponsor opens its web site.
 */
public class SponsorsFragment extends BaseListFragment implements SponsorsContract.View {

    private SponsorsContract.ActionsListener actionsListener;
    /**
     * Object because section rows and sponsor rows share the one list.
     */
    private RVAdapter<Object> adapter;

    public static SponsorsFragment newInstance(String title) {
        SponsorsFragment fragment = new SponsorsFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Created before the adapter and the first load; the presenter builds its own repository.
        actionsListener = new SponsorsPresenter(this);
        adapter = new RVAdapter<>(new ArrayList<>(), (item, holder) -> {
            boolean isSection = item instanceof SponsorsSection;
            // Visibility is set both ways because holders are reused: a section row may get a
            // holder that last showed a sponsor's image.
            holder.imageView.setVisibility(isSection ? View.GONE : View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            if (isSection) {
                holder.name.setText(((SponsorsSection) item).getTitle());
            } else {
                holder.name.setText(((Sponsor) item).getName());
                ImageLoader.getInstance().displayImage(((Sponsor) item).getImage(), holder.imageView, options);
            }
        }, item -> {
            // Taps on section rows do nothing.
            if (item instanceof Sponsor) {
                // Goes through the presenter, which calls back openSponsorUrl on this view.
                actionsListener.openSponsorUrl(((Sponsor) item).getUrl());
            }
        });
        recyclerView.setAdapter(adapter);
        actionsListener.loadSponsors();
        return rootView;
    }

    @Override
    protected void onRefresh() {
        actionsListener.loadSponsors();
    }

    @Override
    public void showSponsors(List<SponsorsSection> sponsorsSections) {
        List<Object> rows = new ArrayList<>();
        // Flattens the sections in order: section A with sponsors a1 and a2, then section B with
        // b1, become the rows A, a1, a2, B, b1.
        for (SponsorsSection section : sponsorsSections) {
            rows.add(section);
            rows.addAll(section.getSponsors());
        }
        adapter.setItems(rows);
    }

    @Override
    public void openSponsorUrl(String url) {
        Utils.openUrl(getActivity(), url);
    }

    @Override
    public void onDestroyView() {
        // Called before super so that loading stops while the view still exists.
        actionsListener.onDestroyView();
        super.onDestroyView();
    }
}
