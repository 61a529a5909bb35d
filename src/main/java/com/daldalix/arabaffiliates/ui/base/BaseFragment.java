package com.daldalix.arabaffiliates.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.daldalix.arabaffiliates.util.Navigator;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;

/**
 * The fields are set when the fragment is attached, before its view is created. The title is the
 * one MainActivity shows in its toolbar.
 */
public abstract class BaseFragment extends Fragment {

    protected SharedPreferencesHelper mSharedPreferencesHelper;
    protected Navigator mNavigator;
    private String mTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mSharedPreferencesHelper = new SharedPreferencesHelper(context);
        mNavigator = new Navigator(getActivity());
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
