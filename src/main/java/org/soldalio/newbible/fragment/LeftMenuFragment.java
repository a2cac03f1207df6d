/*
 * Runs the navigation drawer menu: initActions gives each entry one of five actions, which are
 * opening a screen over the current one, returning to reading, switching the app mode and
 * reopening the base screen, flipping day and night, or posting a purchase event. The shared
 * Settings object carries the state, and a mode change is saved before ReopenBaseFragmentEvent is
 * posted. updateSettingsColor repaints the background and every direct TextView child from the
 * day-mode flag. A HideAdEvent from the bus hides the remove-ads entry.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.event.HideAdEvent;
import org.soldalio.newbible.event.MenuOpenFragmentEvent;
import org.soldalio.newbible.event.PurchaseNoAdEvent;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.event.SettingsChangeEvent;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * The drawer's menu: a column of entries (menuContainer in fragment_left_menu). Each entry is a
 * TextView of style LeftMenuItem whose click, set in initActions, opens its screen through the
 * navigation handler; the entries take the text colour of the day or night mode.
 */
public class LeftMenuFragment extends BaseFragment {
    /**
     * Parent of the entries; updateSettingsColor also treats it being null as views not bound.
     */
    @BindView(R.id.menuContainer)
    ViewGroup menuContainer;
    @BindView(R.id.menuReadingView)
    TextView menuReadingView;
    /**
     * Its label names the mode a click switches to, not the current one.
     */
    @BindView(R.id.menuDayModeView)
    TextView menuDayModeView;
    @BindView(R.id.menuFavoritesView)
    TextView menuFavoritesView;
    @BindView(R.id.menuSearchView)
    TextView menuSearchView;
    @BindView(R.id.menuDailyReadingView)
    TextView menuDailyReadingView;
    @BindView(R.id.menuDailyVerseView)
    TextView menuDailyVerseView;
    @BindView(R.id.menuStatisticsView)
    TextView menuStatisticsView;
    @BindView(R.id.menuSettingsView)
    TextView menuSettingsView;
    @BindView(R.id.menuDictionaryView)
    TextView menuDictionaryView;
    @BindView(R.id.menuConcordanceView)
    TextView menuConcordanceView;
    /**
     * Hidden either from the saved no-advertising flag at setup or later by onEvent(HideAdEvent).
     */
    @BindView(R.id.menuRemoveAdsView)
    TextView menuRemoveAdsView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_left_menu;
    }

    @Override
    protected void initActions() {
        menuReadingView.setOnClickListener(v -> openReading());
        menuFavoritesView.setOnClickListener(v -> openScreen(FoldersListFragment.class));
        menuSearchView.setOnClickListener(v -> openScreen(SearchFragment.class));
        menuDailyReadingView.setOnClickListener(v -> openScreen(DailyReadingFragment.class));
        menuDailyVerseView.setOnClickListener(v -> openScreen(DailyVerseFragment.class));
        menuStatisticsView.setOnClickListener(v -> openScreen(StatisticsFragment.class));
        menuSettingsView.setOnClickListener(v -> openScreen(SettingsFragment.class));
        menuDayModeView.setOnClickListener(v -> changeDayMode());
        menuDictionaryView.setOnClickListener(v -> openAppMode(Settings.AppMode.DICTIONARY));
        menuConcordanceView.setOnClickListener(v -> openAppMode(Settings.AppMode.CONCORDANCE));
        menuRemoveAdsView.setOnClickListener(v -> EventBus.getDefault().post(new PurchaseNoAdEvent()));
        // Read once when actions are set; a purchase made while the menu exists is reflected only
        // through HideAdEvent.
        menuRemoveAdsView.setVisibility(settings.isNoAdvertising() ? View.GONE : View.VISIBLE);
        // Called here so the entries get the right colour on first display, not only after a
        // settings change.
        updateSettingsColor();
    }

    /**
     * Back to the reading pages; from the dictionary modes the app switches to the Bible first.
     */
    private void openReading() {
        // Outside Bible mode, reading needs the base screen rebuilt in Bible mode rather than a
        // page pushed, so this branch returns before openRootFragment.
        if (!settings.isBible()) {
            settings.setAppMode(Settings.AppMode.BIBLE);
            settings.clearNeedToBackMode();
            // Saved before the reopen event is posted, so whatever handles it finds the new mode
            // already in Settings.
            settings.save();
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
            closeDrawer();
            return;
        }
        // With no navigation handler the click does nothing, and on this path the drawer is not
        // closed.
        if (mNavigationHandler != null) {
            mNavigationHandler.openRootFragment(PagesFragment.class, null);
        }
    }

    /**
     * Switches the app to the dictionary or the concordance, kept across a restart.
     */
    private void openAppMode(Settings.AppMode appMode) {
        // Same steps as the Bible branch of openReading, only with the chosen mode: set, clear,
        // save, post, close.
        settings.setAppMode(appMode);
        settings.clearNeedToBackMode();
        settings.save();
        EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
        closeDrawer();
    }

    /**
     * Once ads are removed, the remove-ads entry goes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideAdEvent event) {
        menuRemoveAdsView.setVisibility(View.GONE);
    }

    /**
     * Switches day and night; every open screen takes the new colours.
     */
    private void changeDayMode() {
        settings.changeDayMode();
        // The colour update is left to SettingsChangeEvent subscribers; nothing here repaints
        // directly.
        EventBus.getDefault().post(new SettingsChangeEvent());
        closeDrawer();
    }

    /**
     * Opens a screen over the one shown; back returns to it.
     */
    private void openScreen(Class fragmentClass) {
        // MenuOpenFragmentEvent is posted only when a handler exists, and always before the screen
        // opens.
        if (mNavigationHandler != null) {
            EventBus.getDefault().post(new MenuOpenFragmentEvent());
            mNavigationHandler.openFragment(fragmentClass, true, null);
        }
    }

    private void closeDrawer() {
        if (mNavigationHandler != null) {
            mNavigationHandler.closeNavigationDrawer();
        }
    }

    @Override
    protected int getBackgroundColor() {
        // Day mode picks drawer_background, night mode drawer_background_n.
        return ContextCompat.getColor(requireContext(), settings.isDayMode() ? R.color.drawer_background : R.color.drawer_background_n);
    }

    @Override
    protected void updateSettingsColor() {
        // The background is painted even when the views are not bound; only the entry colouring
        // needs menuContainer.
        prepareBackgroundColor(getView());
        if (menuContainer == null) {
            return;
        }
        // Example: in day mode the entry reads menu_night_mode, and after changeDayMode it reads
        // menu_day_mode.
        menuDayModeView.setText(settings.isDayMode() ? R.string.menu_night_mode : R.string.menu_day_mode);
        int textColor = ContextCompat.getColor(requireContext(), settings.isDayMode() ? R.color.drawer_text : R.color.drawer_text_n);
        // Only direct children are visited; entries nested inside another group would keep their
        // old colour.
        for (int i = 0; i < menuContainer.getChildCount(); i++) {
            View entry = menuContainer.getChildAt(i);
            // Children that are not TextViews, such as separators, are skipped.
            if (entry instanceof TextView) {
                ((TextView) entry).setTextColor(textColor);
            }
        }
    }
}
