package com.daldalix.arabaffiliates.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.functions.Action1;

/**
 * A list with pull to refresh and a message in place of an empty list: the view half that the
 * list screens' contracts share. Subclasses load in onRefresh, and the next page in
 * onScrolledToEnd.
 */
public abstract class BaseListFragment extends BaseFragment {

    @Bind(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @Bind(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @Bind(R.id.tv_message)
    TextView tvMessage;

    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private Call<?> mCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, rootView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int itemCount = layoutManager.getItemCount();
                if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
                    onScrolledToEnd();
                }
            }
        });
        swipeContainer.setOnRefreshListener(this::onRefresh);
        return rootView;
    }

    /**
     * A layout other than fragment_list must hold the same three views.
     */
    protected int getLayoutResId() {
        return R.layout.fragment_list;
    }

    protected abstract void onRefresh();

    protected void onScrolledToEnd() {
    }

    public void showSwipeContainerIndicator(boolean show) {
        swipeContainer.post(() -> swipeContainer.setRefreshing(show));
    }

    public void showSnackBar(int messageResId) {
        UIHelper.showSnackbar(swipeContainer, messageResId);
    }

    public void showTVMessage(int messageResId) {
        tvMessage.setText(messageResId);
        tvMessage.setVisibility(View.VISIBLE);
    }

    public void hideTVMessage() {
        tvMessage.setVisibility(View.GONE);
    }

    /**
     * Runs a list request for a screen without a presenter: the loaded list goes to onLoaded, an
     * empty one shows the no-data text, a failure the connection error and leaves the list as it
     * was. The call is cancelled with the view.
     */
    protected <T> void load(Call<List<T>> call, Action1<List<T>> onLoaded) {
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = call;
        showSwipeContainerIndicator(true);
        call.enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Response<List<T>> response) {
                showSwipeContainerIndicator(false);
                if (!response.isSuccess()) {
                    showSnackBar(R.string.error_connection);
                } else if (response.body().size() == 0) {
                    showTVMessage(R.string.no_data);
                    onLoaded.call(response.body());
                } else {
                    hideTVMessage();
                    onLoaded.call(response.body());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (!call.isCanceled()) {
                    showSwipeContainerIndicator(false);
                    showSnackBar(R.string.error_connection);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
