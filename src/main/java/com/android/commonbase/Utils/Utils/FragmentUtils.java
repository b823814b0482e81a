/*
 * Switches between fragments that share one container, with transactions that are committed
 * synchronously and are allowed after the state was saved. addFragment only attaches a fragment.
 * showFragment attaches the chosen fragment if needed and, in that same transaction, hides every
 * other added fragment of the list.
 */
package com.android.commonbase.Utils.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one of several fragments that share a container. The transactions run at once, and
 * also after the activity saved its state.
 */
public class FragmentUtils {

    /**
     * Adds the fragment to the container under tag, unless it is added already.
     */
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId, String tag) {
        // Adding a fragment that is already added makes the FragmentManager throw, so this check
        // skips it.
        if (!fragment.isAdded()) {
            manager.beginTransaction().add(containerId, fragment, tag).commitNowAllowingStateLoss();
        }
    }

    /**
     * Shows fragment in the container (adding it under tag first if needed) and hides the other
     * fragments of all.
     */
    public static void showFragment(FragmentManager manager, List<Fragment> all, int containerId, Fragment fragment, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, tag);
        }
        for (Fragment other : all) {
            // Fragments are compared by reference, and those never added are left alone: with all
            // = [A, B, C], only A added and C new, the transaction adds C, hides A and shows C.
            if (other != fragment && other.isAdded()) {
                transaction.hide(other);
            }
        }
        transaction.show(fragment).commitNowAllowingStateLoss();
    }
}
