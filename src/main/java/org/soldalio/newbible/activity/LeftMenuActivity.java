/*
 * Back-button handling for the drawer-based activities. A press closes an open drawer first, then
 * lets backPressedListener consume it. If the single back-stack entry shows a fragment other than
 * the base one, it clears the stack and opens the default fragment. On the base fragment with a
 * single entry, it asks for a second press within three seconds before leaving. Otherwise it pops
 * normally. Subclasses name the base fragment class, and every subclass shares the Settings
 * instance.
 */
package org.soldalio.newbible.activity;

import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.soldalio.newbible.activity.base.BaseFragmentDrawerNavigatorActivity;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;


public abstract class LeftMenuActivity extends BaseFragmentDrawerNavigatorActivity {

    private long tapBackTime = 0;
    protected Settings settings = Settings.getInstance();

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            closeNavigationDrawer();
        } else {
            if (backPressedListener != null && backPressedListener.skipBackPressed()) {
                // the listener has handled the back press itself
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() == 1 && getOpenFragment() != null && !isBaseFragment()) {
                    clearBackStack();
                    openDefaultFragment();
                } else {
                    if (fragmentManager.getBackStackEntryCount() == 1) {
                        if (exit())
                            super.onBackPressed();
                    } else
                        super.onBackPressed();
                }
            }
        }
    }

    protected boolean isBaseFragment() {
        Fragment fr = getOpenFragment();
        // A missing fragment counts as the base fragment, so back then goes to the exit check.
        return fr == null || fr.getClass() == getBaseFragmentClass();
    }

    private void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            // Each entry is popped by id with POP_BACK_STACK_INCLUSIVE, which also pops every
            // entry above it.
            fm.popBackStack(getSupportFragmentManager().getBackStackEntryAt(i).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private Fragment getOpenFragment() {
        // Scans from the last fragment down to index 1 and returns the first non-null one; index 0
        // is never returned, and null is returned when nothing is found.
        for (int i = getSupportFragmentManager().getFragments().size() - 1; i > 0; i--) {
            if (getSupportFragmentManager().getFragments().get(i) != null) {
                return getSupportFragmentManager().getFragments().get(i);
            }
        }
        return null;
    }

    private boolean exit() {
        // Example: tapBackTime 0, press at 10000 ms gives 7000 > 0, so the time is stored, a toast
        // is shown and false is returned. A press at 11500 gives 8500, not above 10000, so it
        // returns true. A press at 14000 gives 11000, which is above 10000, so it warns again.
        long tapTime = System.currentTimeMillis();
        int TAP_INTERVAL = 3000;
        if ((tapTime - TAP_INTERVAL) > tapBackTime) {
            tapBackTime = tapTime;
            Toast.makeText(this, R.string.dialog_exit_message, Toast.LENGTH_SHORT).show();
        } else
            return true;
        return false;
    }

    protected abstract Class getBaseFragmentClass();
}
