/*
 * Shows the about-event screen: a header image half the screen tall, a logo, the event description
 * rendered from HTML, and a days/hours/minutes/seconds countdown, all inside a pull-to-refresh
 * container. onCreateView binds the views, creates an AboutEventPresenter with this fragment as
 * its View, wires the refresh gesture to it, starts the timer and asks it to load data. From then
 * on the presenter drives the display through the contract methods. The host activity must
 * implement OnFragmentInteractionListener, or attaching fails.
 */
package com.daldalix.arabaffiliates.ui.main.aboutEvent;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.AboutEvent;
import com.daldalix.arabaffiliates.ui.base.BaseFragment;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.daldalix.arabaffiliates.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AboutEventFragment extends BaseFragment implements AboutEventContract.View {

    private static final String EVENT_DATE = "24/09/2016 08:00:00";

    private AboutEventContract.ActionsListener mActionsListener;

    @Bind(R.id.container)
    View container;

    @Bind(R.id.timer_container)
    View timerContainer;

    @Bind(R.id.headerImage)
    ImageView headerImage;

    @Bind(R.id.headerLayout)
    View headerLayout;

    @Bind(R.id.aboutTitle)
    TextView aboutTitle;

    @Bind(R.id.aboutDescription)
    TextView aboutDescription;

    @Bind(R.id.code95Logo)
    ImageView code95Logo;

    @Bind(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    private DisplayImageOptions options;

    private CountDownTimer countDownTimer;
    @Bind(R.id.days_digit)
    TextView daysDigits;
    @Bind(R.id.hours_digit)
    TextView hoursDigits;
    @Bind(R.id.minutes_digit)
    TextView minutesDigits;
    @Bind(R.id.seconds_digit)
    TextView secondsDigits;

    private static final long ONE_SECOND = 1000; //milliseconds
    private OnFragmentInteractionListener mListener;

    public AboutEventFragment() {
        // Required empty public constructor
    }

    public static AboutEventFragment newInstance(String title) {
        AboutEventFragment fragment = new AboutEventFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_event, container, false);
        // Binding must come first, because the presenter's constructor immediately calls
        // hideLayout, which touches container.
        ButterKnife.bind(this, rootView);
        mActionsListener = new AboutEventPresenter(this, mSharedPreferencesHelper);
        initSwipeRefreshLayout();
        initImages();
        initTimer();
        // Loading starts last, after the views and refresh listener are ready, because the
        // presenter may show the spinner or the layout right away.
        mActionsListener.loadAboutEventData();
        return rootView;
    }

    private void initSwipeRefreshLayout() {
        // The method reference evaluates mActionsListener at this moment, so the presenter has to
        // exist before this call; a null listener here would throw at once.
        swipeContainer.setOnRefreshListener(mActionsListener::refresh);
        swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here means later uses of mListener can rely on the host's interface, apart from
        // the null it is reset to on detach.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void initImages() {
        // The cast assumes headerLayout sits in a LinearLayout; any other parent makes it throw.
        // Setting the params back applies the new height, e.g. 960 pixels on a display 1920 pixels
        // tall.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        lp.height = UIHelper.getDisplayMetrics(getActivity()).heightPixels / 2;
        headerLayout.setLayoutParams(lp);
        // options must be built before the two displayImage calls, which read it.
        initUILOptions();
        String bgPath = "drawable://2130837707";
        ImageLoader.getInstance().displayImage(bgPath, headerImage, options);
        String code95LogoPath = "drawable://2130837590";
        ImageLoader.getInstance().displayImage(code95LogoPath, code95Logo, options);
    }

    private void initUILOptions() {
        // Images are cached in memory and on disk, rotated per EXIF data, downsampled by powers of
        // two and decoded at 32-bit colour.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    @Override
    public void showSwipeRefreshLayout() {
        // Posting defers the change through the view's message queue so it runs on the UI thread
        // rather than directly in the caller.
        swipeContainer.post(() -> swipeContainer.setRefreshing(true));
    }

    @Override
    public void dismissSwipeRefreshLayout() {
        swipeContainer.post(() -> swipeContainer.setRefreshing(false));
    }

    @Override
    public void showSnackBar(int messageId) {
        UIHelper.showSnackbar(container, messageId);
    }

    @Override
    public void showErrorDialog(int title, int message) {
        UIHelper.showOkDialog(getActivity(), title, message);
    }


    @Override
    public void showErrorDialogFinishActivity(int title, int message) {
        // Dismissing the dialog closes the activity only when no title has been cached, so an
        // error after cached data was shown leaves the screen open.
        UIHelper.showOkDialog(getActivity(), title, message)
                .setOnDismissListener(dialog -> {
                    if (mSharedPreferencesHelper.getString("about-title").length() == 0) {
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void setAboutEvent(AboutEvent aboutEvent) {
        // Only the description is displayed, parsed as HTML; the event's title and counts are not
        // used by this view.
        aboutDescription.setText(Html.fromHtml(aboutEvent.getDescription()));
    }

    @Override
    public void showLayout() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLayout() {
        // INVISIBLE hides the content while keeping its space in the layout.
        container.setVisibility(View.INVISIBLE);
    }

    private void initTimer() {
        // The timer counts down from the value Utils.getDateDiffernceTimeStamp returns, taken as
        // milliseconds, ticking once per ONE_SECOND.
        countDownTimer = new EventCountDownTimer(Utils.getDateDiffernceTimeStamp(), ONE_SECOND);
        Log.d("RemTime", Utils.getDateDiffernceTimeStamp() + "");
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        // The timer would go on ticking into the views of a destroyed layout.
        countDownTimer.cancel();
        super.onDestroyView();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Non-static so it can write straight into the fragment's bound text views.
     */
    public class EventCountDownTimer extends CountDownTimer {
        public EventCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // GONE removes the countdown from the layout entirely once the time runs out.
            timerContainer.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("TIMER", "millis: " + millisUntilFinished);

            // Each unit keeps the remainder within the next larger unit while days keep the full
            // quotient; e.g. 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. The largest
            // divisor, 86,400,000, stays within int range.
            long seconds = (millisUntilFinished / 1000) % 60;
            long minutes = (millisUntilFinished / (1000 * 60)) % 60;
            long hours = (millisUntilFinished / (1000 * 60 * 60)) % 24;
            long days = millisUntilFinished / (1000 * 60 * 60 * 24);
            daysDigits.setText(String.valueOf(days));
            hoursDigits.setText(String.valueOf(hours));
            minutesDigits.setText(String.valueOf(minutes));
            secondsDigits.setText(String.valueOf(seconds));
        }
    }
}
