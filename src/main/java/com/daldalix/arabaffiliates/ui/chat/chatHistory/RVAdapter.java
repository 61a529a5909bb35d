/*
 * Shows chat groups as RecyclerView rows, each with the group name, its last message and one fixed
 * image loaded through Universal Image Loader with the given display options. A tap on a row goes
 * through the ViewHolder to the listener's openChatWith with the group at that row. clear and
 * setItems change the list and signal a full data-set change, while addItems signals a range
 * inserted at the end.
 */
package com.daldalix.arabaffiliates.ui.chat.chatHistory;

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
import com.daldalix.arabaffiliates.domain.model.ChatGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The adapter keeps the caller's list without copying it, so clear, setItems and addItems
 * change that same list.
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

    private List<ChatGroup> mChatGroups;
    private ChatGroupsContract.ActionsListener mActionsListener;
    private DisplayImageOptions mOptions;
    private final String mMyUserId;

    /**
     * Not static, so onItemClicked can read the adapter's list and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.title)
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @OnClick(R.id.speaker_item)
        public void onItemClicked() {
            // getAdapterPosition is the row's position in the list as it is now, none while a
            // changed list waits for its layout. The click opens the group at that index.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mActionsListener.openChatWith(mChatGroups.get(getAdapterPosition()));
            }
        }
    }

    public RVAdapter(List<ChatGroup> chatGroups, String myUserId, ChatGroupsContract.ActionsListener actionsListener, DisplayImageOptions options) {
        this.mChatGroups = chatGroups;
        this.mMyUserId = myUserId;
        this.mActionsListener = actionsListener;
        this.mOptions = options;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ChatGroup chatGroup = mChatGroups.get(i);
        viewHolder.name.setText(chatGroup.getName());
        viewHolder.title.setText(chatGroup.getLastMessage());
        String imageUrl = "drawable://2130837661";
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.imageView, mOptions);
    }

    @Override
    public int getItemCount() {
        return mChatGroups.size();
    }

    public void clear() {
        mChatGroups.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<ChatGroup> chatGroups) {
        // Passing the adapter's own list would leave it empty, because clear runs before addAll.
        mChatGroups.clear();
        mChatGroups.addAll(chatGroups);
        notifyDataSetChanged();
    }

    public void addItems(List<ChatGroup> chatGroups) {
        // Example: with 5 rows and 3 new groups, positionStart is 5 and rows 5 through 7 are
        // reported as inserted.
        int positionStart = getItemCount();
        mChatGroups.addAll(chatGroups);
        notifyItemRangeInserted(positionStart, chatGroups.size());
    }
}
