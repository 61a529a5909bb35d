package com.daldalix.arabaffiliates.util;

import android.support.v4.app.Fragment;

/**
 * Lets a fragment ask its host to replace the current fragment or add another one.
 */
public interface OnFragmentListener {
    /**
     * Replace the current fragment by another fragment
     * @param fragment The fragment to receive.
     */
    void replaceFragment(Fragment fragment);

    /**
     * Add the given fragment
     * @param fragment The fragment to receive.
     */
    void addFragment(Fragment fragment);
}
