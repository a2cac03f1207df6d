/*
 * Checks the statistics screen against reads recorded through the app. Pages are either marked
 * read with each page's complete button (markRead) or written directly through
 * StatisticsDBService.rewrite, and the screen is then opened from the drawer, where it shows the
 * counts as they stand. The helpers switch the screen's pager to a tab (0 all, 1 Old Testament, 2
 * New Testament) and turn the header row and book rows into strings, so one assertion covers a
 * whole tab.
 */
package org.soldalio.newbible.statistics;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.fragment.PageFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.fragment.StatisticsFragment;
import org.soldalio.newbible.fragment.StatisticsPageFragment;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

/**
 * The shipped text has 33 pages: Génesis 1-3 and Salmos 1-23 (Old Testament, 26), Juan 1-3,
 * Filemón, 2 Juan, 3 Juan and Judas (New Testament, 7). A tall screen shows every book row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StatisticsTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86400000L;

    @Test
    public void pagesMarkedReadAreCountedPerTabTheNextTimeTheScreenOpens() {
        MainActivity activity = App.start().get();
        StatisticsFragment stats = openStatistics(activity);
        TabLayout tabs = stats.getView().findViewById(R.id.pagerTabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Antiguo Testamento", tabs.getTabAt(1).getText().toString());
        // While statistics is open, the main toolbar is hidden and the screen's own toolbar shows
        // its title.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals("Estadística", ((androidx.appcompat.widget.Toolbar) stats.getView().findViewById(R.id.localToolbar)).getTitle());
        for (int mode = 0; mode < 3; mode++) {
            assertEquals("0.0% today 0 yesterday 0 days 0 week 0%", header(stats, mode));
        }
        assertEquals("[Génesis 0 / 3, Salmos 0 / 23, Juan 0 / 3, Filemón 0 / 1, 2 Juan 0 / 1, 3 Juan 0 / 1, Judas 0 / 1]", rows(stats, 0).toString());
        close(activity);

        // Pages 0, 3 and 26 are Génesis 1, Salmos 1 and Juan 1.
        markRead(activity, 0);
        markRead(activity, 3);
        markRead(activity, 26);

        stats = openStatistics(activity);
        // 3 of 33 pages is 9.1%; the Old Testament has 2 of 26 (7.7%, week rounded to 8%) and the
        // New Testament 1 of 7 (14.3%).
        assertEquals("9.1% today 3 yesterday 0 days 1 week 9%", header(stats, 0));
        assertEquals("[Génesis 1 / 3, Salmos 1 / 23, Juan 1 / 3, Filemón 0 / 1, 2 Juan 0 / 1, 3 Juan 0 / 1, Judas 0 / 1]", rows(stats, 0).toString());
        assertEquals("7.7% today 2 yesterday 0 days 1 week 8%", header(stats, 1));
        assertEquals("[Génesis 1 / 3, Salmos 1 / 23]", rows(stats, 1).toString());
        assertEquals("14.3% today 1 yesterday 0 days 1 week 14%", header(stats, 2));
        assertEquals("[Juan 1 / 3, Filemón 0 / 1, 2 Juan 0 / 1, 3 Juan 0 / 1, Judas 0 / 1]", rows(stats, 2).toString());
        close(activity);

        markRead(activity, 26); // pressed again: unmarked
        stats = openStatistics(activity);
        // 2 of 33 is 6.1%.
        assertEquals("6.1% today 2 yesterday 0 days 1 week 6%", header(stats, 0));
        assertEquals("0.0% today 0 yesterday 0 days 0 week 0%", header(stats, 2));
    }

    @Test
    public void headerCountsDaysInUtcAndChartShowsWeekOrAllDays() {
        MainActivity activity = App.start().get();
        long now = System.currentTimeMillis();
        StatisticsDBService service = (StatisticsDBService) DaoServiceFactory.getInstance().getService(StatisticsDBService.class);
        // Reads eight days ago, three days ago, yesterday and today; page 1 is Génesis 2.
        service.rewrite(Arrays.asList(page(0, 1, now - 8 * DAY), page(1, 1, now - 3 * DAY),
                page(3, 19, now - DAY), page(26, 43, now)));

        StatisticsFragment stats = openStatistics(activity);
        // 9 days from the first read through today; the week holds 3 of the 4 pages
        assertEquals("12.1% today 1 yesterday 1 days 9 week 9%", header(stats, 0));
        assertEquals("[Génesis 2 / 3, Salmos 1 / 23, Juan 1 / 3, Filemón 0 / 1, 2 Juan 0 / 1, 3 Juan 0 / 1, Judas 0 / 1]", rows(stats, 0).toString());
        View head = headerRow(stats, 0);
        // The week chart has seven bars ending today, with reads three days ago, yesterday and
        // today.
        assertEquals("[0, 0, 0, 1, 0, 1, 1]", bars(head).toString());
        head.findViewById(R.id.allModeTextView).performClick();
        // All mode spans nine days, from the first read eight days ago, so the bars at 0, 5, 7 and
        // 8 are full; in the Old Testament tab, 3 of 26 is 11.5% and 2 of 26 this week is 8%.
        assertEquals("[1, 0, 0, 0, 0, 1, 0, 1, 1]", bars(head).toString());
        // the Old Testament tab leaves out today's New-Testament page
        assertEquals("11.5% today 0 yesterday 1 days 9 week 8%", header(stats, 1));
    }

    private static StatPage page(int page, long chapterId, long time) {
        StatPage statPage = new StatPage();
        statPage.setPage(page);
        statPage.setChapter_id(chapterId);
        statPage.setTime(time);
        return statPage;
    }

    private static void markRead(MainActivity activity, int page) {
        // Each pager page is a child fragment of PagesFragment.
        PagesFragment pages = find(activity.getSupportFragmentManager().getFragments(), PagesFragment.class);
        ((ViewPager) pages.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
        // Gives the pager time to create the page fragment before its button is looked up.
        App.idle(800);
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            if (f instanceof PageFragment && f.getArguments().getInt("positionPage") == page) {
                // The complete button toggles, so a second press on a marked page unmarks it.
                f.getView().findViewById(R.id.completeButton).performClick();
            }
        }
        // Lets the write finish before the screen is opened again.
        App.idle(300);
    }

    private static StatisticsFragment openStatistics(MainActivity activity) {
        activity.findViewById(R.id.menuStatisticsView).performClick();
        // Time for the fragment transaction and for the counts to load.
        App.idle(1200);
        return find(activity.getSupportFragmentManager().getFragments(), StatisticsFragment.class);
    }

    private static void close(MainActivity activity) {
        activity.onBackPressed();
        App.idle(500);
        // Back must remove the statistics fragment and bring back the main toolbar.
        assertEquals(null, find(activity.getSupportFragmentManager().getFragments(), StatisticsFragment.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    private static View tab(StatisticsFragment stats, int mode) {
        ViewPager pager = stats.getView().findViewById(R.id.viewPager);
        // Switches tabs without animation, so the page is in place after a short idle.
        pager.setCurrentItem(mode, false);
        App.idle(100);
        for (Fragment f : stats.getChildFragmentManager().getFragments()) {
            // The tab's fragment is found by matching its title text with the adapter's title for
            // that mode, not by its place in the fragment list.
            if (f instanceof StatisticsPageFragment && ((TextView) f.getView().findViewById(R.id.pageNameTextView)).getText()
                    .equals(pager.getAdapter().getPageTitle(mode))) {
                return f.getView();
            }
        }
        return null;
    }

    private static View headerRow(StatisticsFragment stats, int mode) {
        // Child 0 of the list is the header row; the tall screen from the class config keeps the
        // list at its top.
        return ((RecyclerView) tab(stats, mode).findViewById(R.id.recyclerView)).getChildAt(0);
    }

    private static String header(StatisticsFragment stats, int mode) {
        View head = headerRow(stats, mode);
        // The percentage comes from the tab's own view, and the other figures from the header row.
        return text(tab(stats, mode), R.id.headerPercentTextView) + " today " + text(head, R.id.todayTextView)
                + " yesterday " + text(head, R.id.yesterdayTextView) + " days " + text(head, R.id.dayCountTextView)
                + " week " + text(head, R.id.weekProgressTextView);
    }

    private static List<String> rows(StatisticsFragment stats, int mode) {
        RecyclerView list = tab(stats, mode).findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Starts at 1 to skip the header; each row becomes "title count".
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.titleTextView) + " " + text(list.getChildAt(i), R.id.countTextView));
        }
        return rows;
    }

    /**
     * 1 for each full bar of the chart, 0 for each empty one.
     */
    private static List<Integer> bars(View head) {
        ViewGroup chart = head.findViewById(R.id.chartContainer);
        List<Integer> bars = new ArrayList<>();
        for (int i = 0; i < chart.getChildCount(); i++) {
            // A bar counts as full only when its height equals the chart container's height.
            bars.add(chart.getChildAt(i).getLayoutParams().height == chart.getLayoutParams().height ? 1 : 0);
        }
        return bars;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            // Returns the first fragment of the class, or null if none is there.
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }
}
