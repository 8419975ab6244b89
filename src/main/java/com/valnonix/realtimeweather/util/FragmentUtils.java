package com.valnonix.realtimeweather.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * Replaces whatever the container holds with the fragment. With addToBackStack the back key
     * brings the previous content back.
     */
    public static void showFragment(Fragment fragment, boolean addToBackStack, FragmentManager fragmentManager, int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            // Unnamed, so the entry cannot be popped by name.
            transaction.addToBackStack(null);
        }
        // commit runs later on the main thread and throws once the manager's state is saved.
        transaction.commit();
    }
}
