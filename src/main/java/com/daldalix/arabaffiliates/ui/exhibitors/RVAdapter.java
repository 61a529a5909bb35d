/*
 * Feeds a RecyclerView the sponsors list, one image row per sponsor, drawn by Universal Image
 * Loader with the options given. Tapping a row passes that sponsor's url to the actions listener.
 * Each new holder gets its image height set to a fraction of the screen height. The list-changing
 * methods call the matching RecyclerView notify method after editing the list.
 */
package com.daldalix.arabaffiliates.ui.exhibitors;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.Sponsor;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Keeps the list passed to the constructor, not a copy. clear, setItems and addItems change
 * that list, so it must be mutable.
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

    private List<Sponsor> mSponsors;
    private ExhibitorsContract.ActionsListener mActionsListener;
    private DisplayImageOptions mOptions;
    private Activity mActivity;
    private int heightPixels;

    public RVAdapter(List<Sponsor> sponsors, ExhibitorsContract.ActionsListener actionsListener, DisplayImageOptions options) {
        mSponsors = sponsors;
        mActionsListener = actionsListener;
        mOptions = options;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.exhibitor_item, parent, false));
        // The cast assumes the parent's context is an Activity; any other context throws
        // ClassCastException.
        mActivity = (Activity) parent.getContext();
        // The height is recomputed for every new holder. For example, a 1920-pixel-high screen
        // gives (int) (1920 / 2.5) = 768 pixels.
        heightPixels = (int) (UIHelper.getDisplayMetrics(mActivity).heightPixels / 2.5);
        // The cast requires the image's layout params to be LinearLayout ones, which means the
        // image sits directly in a LinearLayout in exhibitor_item.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.exhibitorItem.getLayoutParams();
        params.height = heightPixels;
        viewHolder.exhibitorItem.setLayoutParams(params);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Sponsor sponsor = mSponsors.get(position);
        ImageLoader.getInstance().displayImage(sponsor.getImage(), holder.exhibitorItem, mOptions);
        // The click listener is set again on every bind, so a recycled row opens the url of the
        // sponsor bound to it now.
        holder.itemView.setOnClickListener(v -> mActionsListener.openExhibitorUrl(sponsor.getUrl()));
    }

    @Override
    public int getItemCount() {
        return mSponsors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageView)
        ImageView exhibitorItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void clear() {
        mSponsors.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<Sponsor> sponsors) {
        mSponsors.clear();
        mSponsors.addAll(sponsors);
        notifyDataSetChanged();
    }

    public void addItems(List<Sponsor> sponsors) {
        // The start index is read before addAll. For example, with 5 items and 3 added, this
        // reports 3 rows inserted at index 5.
        int startIndex = getItemCount();
        mSponsors.addAll(sponsors);
        notifyItemRangeInserted(startIndex, sponsors.size());
    }

}
