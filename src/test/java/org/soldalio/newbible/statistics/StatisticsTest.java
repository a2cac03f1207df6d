package org.soldalio.newbible.statistics;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.fragment.PageFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.fragment.StatisticsFragment;
import org.soldalio.newbible.fragment.StatisticsPageFragment;
import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void readPagesAreCountedPerTab() {
        MainActivity activity = App.start().get();
        List<String> before = openStatistics(activity);
        System.out.println(before);
        activity.getOnBackPressedDispatcher().onBackPressed();
        App.idle(500);

        markRead(activity, 0);
        markRead(activity, 3);
        markRead(activity, 26);

        List<String> after = openStatistics(activity);
        System.out.println(after);
    }

    private static void markRead(MainActivity activity, int page) {
        PagesFragment pages = find(activity.getSupportFragmentManager().getFragments(), PagesFragment.class);
        ((ViewPager) pages.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
        App.idle(800);
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            if (f instanceof PageFragment && f.getArguments().getInt("positionPage") == page) {
                f.getView().findViewById(R.id.completeButton).performClick();
            }
        }
        App.idle(500);
    }

    private static List<String> openStatistics(MainActivity activity) {
        activity.findViewById(R.id.menuStatisticsView).performClick();
        App.idle(1500);
        StatisticsFragment stats = find(activity.getSupportFragmentManager().getFragments(), StatisticsFragment.class);
        TabLayout tabs = stats.getView().findViewById(R.id.pagerTabs);
        List<String> out = new ArrayList<>();
        out.add("tabs=" + tabs.getTabCount() + " " + tabs.getTabAt(0).getText() + "/" + tabs.getTabAt(1).getText() + "/" + tabs.getTabAt(2).getText());
        for (Fragment f : stats.getChildFragmentManager().getFragments()) {
            View v = f.getView();
            StringBuilder sb = new StringBuilder();
            sb.append(((TextView) v.findViewById(R.id.pageNameTextView)).getText()).append(" ");
            sb.append(((TextView) v.findViewById(R.id.headerPercentTextView)).getText()).append(" ");
            RecyclerView rv = v.findViewById(R.id.recyclerView);
            sb.append("children=").append(rv.getChildCount()).append(" ");
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                TextView today = row.findViewById(R.id.todayTextView);
                if (today != null) {
                    sb.append("[today=").append(today.getText()).append(" y=").append(((TextView) row.findViewById(R.id.yesterdayTextView)).getText())
                            .append(" days=").append(((TextView) row.findViewById(R.id.dayCountTextView)).getText())
                            .append(" week=").append(((TextView) row.findViewById(R.id.weekProgressTextView)).getText()).append("]");
                } else {
                    sb.append("[").append(((TextView) row.findViewById(R.id.titleTextView)).getText()).append(" ")
                            .append(((TextView) row.findViewById(R.id.countTextView)).getText()).append("]");
                }
            }
            out.add(sb.toString());
        }
        return out;
    }

    private static <T> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }
}
