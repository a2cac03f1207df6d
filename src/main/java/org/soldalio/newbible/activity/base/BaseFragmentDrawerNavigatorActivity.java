/*
 * Adds a navigation drawer with a toolbar toggle on top of the fragment navigator. Root screens
 * show the drawer; stacked screens lock it and show a back arrow instead. mDrawerEnabled caches
 * that state, so setDrawerEnabled acts only on a change, and bindCustomToolbar flips the cache to
 * force a re-apply. Opening a fragment builds and configures it at once, adds it in a transaction
 * 250 ms later, and posts OnOpenFragmentEvent after 1500 ms. The drawer arrow colour follows day
 * or night mode.
 */
package org.soldalio.newbible.activity.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.event.DrawerOpenedEvent;
import org.soldalio.newbible.event.HidePageSelectionsEvent;
import org.soldalio.newbible.event.OnOpenFragmentEvent;
import org.soldalio.newbible.event.SettingsChangeEvent;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.fragment.LeftMenuFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

public abstract class BaseFragmentDrawerNavigatorActivity extends BaseFragmentNavigatorActivity {
    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    /**
     * Starts false, so the first enable call builds the toggle.
     */
    protected boolean mDrawerEnabled;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_drawer;
    }

    @Override
    protected void mapViews() {
        super.mapViews();
        mDrawerLayout = findViewById(R.id.drawerLayout);
    }

    @Override
    protected void initActions() {
        // With more than one back stack entry the inherited actions apply; otherwise the drawer
        // toggle is built.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.initActions();
        } else {
            initDrawer(mToolbar);
        }
    }

    protected void setDrawerEnabled(boolean value){
        setDrawerEnabled(mToolbar, value);
    }

    protected void setDrawerEnabled(Toolbar toolbar, boolean value) {
        // Repeating the current state does nothing, including on a different toolbar;
        // bindCustomToolbar works around this.
        if (mDrawerEnabled == value) {
            return;
        }

        if (value) {
            // Enabling rebuilds the toggle, unlocks the drawer and shows the drawer indicator.
            // Disabling locks the drawer closed and puts a back arrow that calls onBackPressed.
            initDrawer(toolbar);
            if (mDrawerToggle != null) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                mDrawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                mDrawerToggle.syncState();
            }
        } else {
            if (mDrawerToggle != null) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mDrawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                mDrawerToggle.syncState();
            }
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        mDrawerEnabled = value;
        setDrawerColor();
    }

    protected void initDrawer(Toolbar toolbar) {
        // The toggle made before is replaced, so each drawer opening is reported once.
        if (mDrawerToggle != null) mDrawerLayout.removeDrawerListener(mDrawerToggle);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // 400 ms after opening, the keyboard is hidden and the drawer and page-selection
                // events are posted.
                drawerView.postDelayed(() -> {
                    hideKeyboard();
                    EventBus.getDefault().post(new DrawerOpenedEvent(true));
                    EventBus.getDefault().post(new HidePageSelectionsEvent());
                }, 400);
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        setDrawerColor();
        // The left menu, when present in R.id.left_drawer, navigates through this activity.
        LeftMenuFragment leftMenuFragment = (LeftMenuFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer);
        if (leftMenuFragment != null) {
            leftMenuFragment.setNavigationHandler(this);
        }

    }

    /**
     * Day or night changed: the drawer toggle takes the toolbar's new icon colour.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingsChangeEvent event) {
        setDrawerColor();
    }

    private void setDrawerColor() {
        if (mDrawerToggle == null) {
            return;
        }
        // Day mode uses toolbar_icon_color; night mode uses the _n variant.
        int colorId = Settings.getInstance().isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n;
        mDrawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void openFragment(Class fragmentClass, boolean useBackStack, Bundle arg) {
        // Clearing need-to-back means a back press after this navigation no longer returns to the
        // previous app mode. Enabling first rebuilds the toggle if it was off, and the
        // four-argument call then locks it for the new screen.
        Settings.getInstance().clearNeedToBackMode();
        setDrawerEnabled(mToolbar, true);
        doOpenFragment(fragmentClass, useBackStack, arg);
        // Closed only if the drawer is open and the layout is on screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START) && mDrawerLayout.isShown()) {
            closeNavigationDrawer();
        }
    }

    @Override
    public void openFragment(Class fragmentClass, boolean useBackStack, Bundle arg, boolean withSlide) {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START) && mDrawerLayout.isShown()) {
            closeNavigationDrawer();
        }

        try {
            // The class needs a public no-argument constructor. On failure the error is logged and
            // nothing is added, but OnOpenFragmentEvent is still posted.
            BaseFragment fragment = (BaseFragment) fragmentClass.newInstance();
            fragment.setHasOptionsMenu(true);
            fragment.setArguments(arg);
            fragment.setNavigationHandler(this);
            // The fragment sets up the toolbar before it is added, and the drawer is locked for
            // it.
            fragment.initToolbar(mToolbar);
            fragment.updateToolbarState();
            setDrawerEnabled(mToolbar, false);

            // Runs 250 ms later. commitAllowingStateLoss avoids a throw if state was saved in the
            // meantime, and any exception here is swallowed. The fragment is added over the
            // container under its tag, which is also its back stack name. Sound pauses unless the
            // new screen is PagesFragment.
            new Handler().postDelayed(() -> {
                try {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (withSlide) {
                        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    }

                    String tag = getTag(fragment);
                    transaction.add(R.id.container, fragment, tag);
                    if (useBackStack) {
                        transaction.addToBackStack(tag);
                    }
                    transaction.commitAllowingStateLoss();
                    postOpen();
                    if (!fragmentClass.getName().equals(PagesFragment.class.getName())) {
                        SoundHelper.getInstance().pause();
                    }
                } catch (Exception ignored) {
                }
            }, 250);
        } catch (Exception e) {
            Log.e(mTAG, Log.getStackTraceString(e));
        }
        new Handler().postDelayed(()-> {
            EventBus.getDefault().post(new OnOpenFragmentEvent());
        }, 1500);
    }

    private void postOpen() {
        hideLastFragment(100);
        // While any back stack entry exists, the drawer stays locked.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            setDrawerEnabled(mToolbar, false);
        }
        setDrawerColor();
    }

    /**
     * Hook for subclasses; by default the fragment opens without the fade animation.
     */
    protected void doOpenFragment(Class fragmentClass, boolean useBackStack, Bundle arg) {
        openFragment(fragmentClass, useBackStack, arg, false);
    }

    @Override
    public void openRootFragment(Class fragmentClass, Bundle args) {
        super.openRootFragment(fragmentClass, args);
        // A root screen always gets the drawer back.
        setDrawerEnabled(mToolbar, true);
    }

    @Override
    public void closeNavigationDrawer() {
        // Guards calls made before mapViews has found the layout.
        if (mDrawerLayout == null) {
            return;
        }
        mDrawerLayout.closeDrawer(findViewById(R.id.left_drawer), true);
    }

    @Override
    public void openDrawer() {
        mDrawerLayout.openDrawer(findViewById(R.id.left_drawer));
    }

    @Override
    public void closeFragment(BaseFragment fragment) {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // With two entries, closing one leaves a single entry. As in initActions, that screen gets
        // the drawer rather than the back arrow, so the drawer is turned on first.
        if (count == 2) {
            setDrawerEnabled(mToolbar, true);
        }
        super.closeFragment(fragment);
    }

    @Override
    public void bindCustomToolbar(Toolbar toolbar) {
        // Flip the flag so setDrawerEnabled re-applies the current state to the new toolbar.
        boolean value = mDrawerEnabled;
        mDrawerEnabled = !mDrawerEnabled;
        // For example, with the drawer on, the flag becomes false, so a call with true passes the
        // change check and rebuilds the toggle on the new toolbar.
        setDrawerEnabled(toolbar, value);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            // Matches the toggle icon to the drawer state restored with the activity.
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void lockDrawer(boolean value) {
        // Changes only the lock mode; the toggle and mDrawerEnabled stay as they are.
        if (value) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

}
