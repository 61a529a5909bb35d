/*
 * Shows a list of any item type in chat_item rows. The caller supplies the list, a binder that
 * fills each holder's image, name and title, and an optional click action. setItems, addItems and
 * addFirst change that same list and then tell the RecyclerView which rows changed.
 */
package com.daldalix.arabaffiliates.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;

import java.util.List;

import rx.functions.Action1;

/**
 * Rows of an image, a name and a title (the chat_item layout), filled by the given binder. Keeps
 * the list it is given, not a copy. onItemClick may be null.
 */
public class RVAdapter<T> extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

    public interface ItemBinder<T> {
        void bind(T item, ViewHolder holder);
    }

    private final List<T> mItems;
    private final ItemBinder<T> mItemBinder;
    private final Action1<T> mOnItemClick;

    public RVAdapter(List<T> items, ItemBinder<T> itemBinder, Action1<T> onItemClick) {
        mItems = items;
        mItemBinder = itemBinder;
        mOnItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_item, parent, false));
        if (mOnItemClick != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, not when the holder is made, because holders
                // are reused for other rows; NO_POSITION means the row is being removed or not
                // laid out yet, and such clicks are dropped.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClick.call(mItems.get(holder.getAdapterPosition()));
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mItemBinder.bind(mItems.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setItems(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // The start is the count before adding: with 20 rows and 10 new items, rows 20 to 29 are
        // announced as inserted.
        int positionStart = getItemCount();
        mItems.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void addFirst(T item) {
        // Only row 0 is announced; the RecyclerView shifts the other rows down one place.
        mItems.add(0, item);
        notifyItemInserted(0);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageView)
        public ImageView imageView;
        @Bind(R.id.name)
        public TextView name;
        @Bind(R.id.title)
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
