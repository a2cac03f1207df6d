/*
 * Shows a statistics screen whose pages sit in a ViewPager with tabs, under the fragment's own
 * toolbar instead of the shared one. initActions hides the shared toolbar, colours the tabs and
 * header for day or night mode, and hands the local toolbar to the navigation handler in overlap
 * mode. It then posts initAdapter to run 300 ms later, and initAdapter builds the page adapter and
 * links the tabs to the pager.
 */
package org.soldalio.newbible.fragment;

import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import org.soldalio.newbible.adapter.pager.StatisticsPageFragmentAdapter;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

public class StatisticsFragment extends BaseFragment {
    @BindView(R.id.headerContainer)
    View headerContainer;
    @BindView(R.id.localToolbar)
    Toolbar localToolbar;
    @BindView(R.id.pagerTabs)
    TabLayout pagerTabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_statistics;
    }

    @Override
    protected void initActions() {
        mToolbar.setVisibility(View.GONE);

        // Only the selected tab colour depends on day or night mode; the inactive colour is fixed.
        final int colorRef = Settings.getInstance().isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n;
        pagerTabs.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.statistics_tab_inactive),
                ContextCompat.getColor(getActivity(), colorRef));

        setToolbarShadowVisibility(false);
        localToolbar.setTitle(R.string.statistics_title);
        mNavigationHandler.setToolbarMode(NavigationHandler.ToolbarMode.OVERLAP);
        mNavigationHandler.bindCustomToolbar(localToolbar);
        updateToolbarState(localToolbar);

        headerContainer.setBackgroundResource(settings.isDayMode() ? R.drawable.toolbar_background
                : R.color.toolbar_color_n);

        // When the fragment is not attached, the delayed pager setup is not scheduled at all.
        if (!isAdded()) return;

        // set up the pager after a short delay
        new Handler().postDelayed(this::initAdapter, 300);
    }

    @Override
    protected void updateToolbarBackground(Toolbar toolbar) {
        //do nothing...
    }

    private void initAdapter() {
        // The fragment can be detached during the delay, so setup is skipped when there is no
        // activity; any exception during setup is swallowed and the pager stays empty.
        if (getActivity() != null) {
            try {
                StatisticsPageFragmentAdapter adapter = new StatisticsPageFragmentAdapter(getChildFragmentManager(),
                        getContext());

                viewPager.setAdapter(adapter);
                // Keeps pages within two of the current one alive, so swiping between them does
                // not recreate them.
                viewPager.setOffscreenPageLimit(2);
                // The tab labels come from the page titles of the adapter.
                pagerTabs.setupWithViewPager(viewPager);
            } catch (Exception e) {
                // do nothing...
            }
        }
    }
}
