/*
 * Backs a RecyclerView of users that can be ticked for a new chat group. Each row shows a name, a
 * job title, a photo and a check icon. Tapping a row flips the holder's mChecked, redraws the
 * icon, reports the user to the presenter through addChatGroupMember or removeChatGroupMember, and
 * stores the choice on the User so a rebound or recycled row shows it again. The adapter shares
 * one list with its caller, and clear, setItems and addItems change that list before notifying the
 * view.
 */
package com.daldalix.arabaffiliates.ui.chat.groupCreator;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.User;
import com.joanzapata.iconify.widget.IconTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

    private List<User> mUsers;
    /**
     * Receives each tick and untick; the presenter keeps the member ids that a group is later
     * created from.
     */
    private SelectableAttendancePresenter mActionsListener;
    private DisplayImageOptions mOptions;

    /**
     * Keeps the given list itself, so clear and setItems change the caller's list too.
     */
    public RVAdapter(List<User> users,
                     SelectableAttendancePresenter actionsListener, DisplayImageOptions options) {
        mUsers = users;
        mActionsListener = actionsListener;
        mOptions = options;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.selectable_attendance_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        User user = mUsers.get(i);

        viewHolder.name.setText(user.getFullName());
        viewHolder.title.setText(user.getJobTitle());
        // Loads the photo through the shared image loader, using the display options passed to the
        // constructor.
        ImageLoader.getInstance().displayImage(user.getImageUrl(), viewHolder.imageView, mOptions);
        // keep the toggle state of a recycled holder in sync with the bound user
        viewHolder.mChecked = mUsers.get(i).isSelected();
        viewHolder.showChecked(mUsers.get(i).isSelected());

    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public void clear() {
        mUsers.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<User> users) {
        mUsers.clear();
        mUsers.addAll(users);
        notifyDataSetChanged();
    }

    public void addItems(List<User> users) {
        // The old size is the first inserted index: with 10 rows and 3 new users, rows 10 to 12
        // are announced as inserted.
        int position = getItemCount();
        mUsers.addAll(users);
        notifyItemRangeInserted(position, users.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imageView)
        ImageView imageView;

        @Bind(R.id.name)
        TextView name;

        @Bind(R.id.title)
        TextView title;

        @Bind(R.id.checkCircle)
        IconTextView checkCircle;

        /**
         * Mirrors the icon shown on this row; onBindViewHolder resets it from the User, and each
         * tap flips it.
         */
        boolean mChecked = false;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.parent)
        public void onItemClick() {
            // A row of a changed list that waits for its layout has no user to pick.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            mChecked = !mChecked;
            onItemClicked(mChecked);
        }

        /**
         * Order matters: the icon, then the presenter's member list, then the User flag that
         * onBindViewHolder reads on rebind. The user is looked up by the row's position in the
         * list as it is now.
         */
        private void onItemClicked(boolean checked) {
            if (checked) {
                showChecked(true);
                mActionsListener
                        .addChatGroupMember(mUsers.get(getAdapterPosition()));
                mUsers.get(getAdapterPosition()).setSelected(true);
            } else {
                showChecked(false);
                mActionsListener
                        .removeChatGroupMember(mUsers.get(getAdapterPosition()));
                mUsers.get(getAdapterPosition()).setSelected(false);
            }
        }

        /**
         * Draws the check state as a Font Awesome icon through Iconify text tokens: a filled check
         * circle in the primary color when ticked, and a thin grey circle otherwise.
         */
        private void showChecked(boolean checked) {
            if (checked) {
                String check = "{fa-check-circle}";

                checkCircle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary));
                checkCircle.setText(check);

            } else {
                String unCheck = "{fa-circle-thin}";

                checkCircle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.md_grey_400));
                checkCircle.setText(unCheck);

            }

        }

    }
}
