/*
 * Robolectric tests of reading: the launcher's timed hand-off to MainActivity, the chapter pager
 * and the page it restores, the drawer's day and night switch, the order in which back closes
 * things, and how verse rows draw headings, font size and red letters from Settings. pageFragment
 * finds the PageFragment for a pager position among PagesFragment's child fragments. page lays
 * that fragment's RecyclerView out at 720 by 1280 so its rows are bound, and row reads a row's
 * contentTextView. swipeLeft uses ViewPager's fake drag, and frames draws the decor view in 16 ms
 * steps so that drawer slides finish. Some tests set Settings before start or restart the
 * activity, to check state that persists.
 */
package org.soldalio.newbible.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.soldalio.newbible.activity.LaunchActivity;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.event.SettingsChangeEvent;
import org.soldalio.newbible.fragment.LeftMenuFragment;
import org.soldalio.newbible.fragment.PageFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.testutil.App;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Test
    public void launcherOpensMainAfter800msAndLogsNonUsageOnce() {
        // The package's launch intent with nonUsage set, as a non-usage notification sends it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("nonUsage", true);
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        // Delivers the same intent a second time, yet the event must be logged only once.
        launch.newIntent(launch.get().getIntent());
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").stream()
                .filter(l -> l.msg.equals("OPEN_NOT_USED_NOTIFICATION")).count());
        // At 700 ms nothing has started. After 150 ms more, past 800 ms, MainActivity has been
        // started and the launcher is finishing.
        App.idle(700);
        assertNull(shadowOf(launch.get()).peekNextStartedActivity());
        App.idle(150);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.get().isFinishing());
    }

    @Test
    public void readerOpensFirstChapterSwipesAndReturnsAfterRestart() {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        // The main layout holds the container in a RelativeLayout, along with the toolbar,
        // progress view, drawer and ad containers.
        assertTrue(activity.findViewById(R.id.container).getParent() instanceof RelativeLayout);
        for (int id : new int[]{R.id.toolbar, R.id.progressView, R.id.drawerLayout, R.id.adContainer, R.id.fl_adplaceholder}) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.left_drawer) instanceof LeftMenuFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.splashViewContainer).getVisibility());
        // The swipe hint shows on first start, and its OK button hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pagesSwipeHintContainer).getVisibility());
        activity.findViewById(R.id.pagesSwipeHintOkButton).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.pagesSwipeHintContainer).getVisibility());

        assertEquals("Génesis 1", title(activity));
        RecyclerView page = page(activity, 0);
        // Génesis 1 has one row per verse, 31 in all. The first two rows begin with their verse
        // numbers.
        assertEquals(31, page.getAdapter().getItemCount());
        assertTrue(rowText(page, 0).startsWith("1 EN el principio crió Dios"));
        assertTrue(rowText(page, 1).startsWith("2 Y la tierra"));

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // A left swipe moves to page 1, and the page is saved as the last page, so the restart
        // below reopens Génesis 2.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, Settings.getInstance().getLastPage());
        assertEquals("Génesis 2", title(activity));
        assertEquals(25, page(activity, 1).getAdapter().getItemCount());
        assertTrue(rowText(page(activity, 1), 0).startsWith("1 Y FUERON acabados"));

        activity = App.restart(controller).get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Génesis 2", title(activity));
        assertTrue(rowText(page(activity, 1), 0).startsWith("1 Y FUERON acabados"));

        // the hint, shown once, shows neither at the next start nor back from the dictionary
        assertEquals(View.GONE, activity.findViewById(R.id.pagesSwipeHintContainer).getVisibility());
        activity.findViewById(R.id.menuDictionaryView).performClick();
        App.idle(600);
        activity.findViewById(R.id.menuReadingView).performClick();
        App.idle(1000);
        assertEquals("Génesis 2", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.pagesSwipeHintContainer).getVisibility());
    }

    @Test
    public void drawerSwitchesDayAndNightOnTheOpenPage() {
        MainActivity activity = App.start().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // The toolbar's navigation button opens the drawer. frames runs the slide so that
        // isDrawerOpen reports the end state.
        navigationButton(activity).performClick();
        frames(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Choosing Reading closes the drawer and leaves one back stack entry, with the reader at
        // Génesis 1.
        activity.findViewById(R.id.menuReadingView).performClick();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Génesis 1", title(activity));

        navigationButton(activity).performClick();
        frames(activity);
        TextView dayMode = activity.findViewById(R.id.menuDayModeView);
        // In day mode the entry offers night mode. Tapping it sets Settings to night, closes the
        // drawer and relabels the entry as day mode.
        assertEquals(activity.getString(R.string.menu_night_mode), dayMode.getText().toString());
        dayMode.performClick();
        frames(activity);
        assertFalse(Settings.getInstance().isDayMode());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(activity.getString(R.string.menu_day_mode), dayMode.getText().toString());
        RecyclerView page = page(activity, 0);
        // Night colors reach the verse text, the pages' background, the toolbar and its drawer
        // icon.
        assertEquals(Settings.getInstance().getTextColorNight(), row(page, 0).getCurrentTextColor());
        View pages = pageFragment(activity, 0).getParentFragment().getView();
        assertEquals(Settings.getInstance().getPageBgColorNight(), ((ColorDrawable) pages.getBackground()).getColor());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getColor(R.color.toolbar_color_n), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.toolbar_icon_color_n), ((DrawerArrowDrawable) toolbar.getNavigationIcon()).getColor());
    }

    /**
     * Back closes the drawer, then a screen opened from it (back arrow in the toolbar), and only
     * then asks for a second press within 3 s to exit.
     */
    @Test
    public void backClosesDrawerAndScreenThenTwiceExits() {
        MainActivity activity = App.start().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        navigationButton(activity).performClick();
        frames(activity);
        // With the drawer open, back only closes it.
        activity.onBackPressed();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Settings opens as a second back stack entry. The drawer is locked closed and a back
        // arrow replaces the drawer icon. That arrow pops the entry and restores both.
        activity.findViewById(R.id.menuSettingsView).performClick();
        frames(activity);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable);
        navigationButton(activity).performClick();
        frames(activity);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable);
        assertEquals("Génesis 1", title(activity));
        // No exit toast has been shown so far.
        assertNull(ShadowToast.getLatestToast());

        // At the root, the first back only shows the exit toast, and the second finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.dialog_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Salmos 3 opens with a heading row; Juan 3:3 has red letters, drawn only while Settings asks.
     */
    @Test
    public void headingsNumbersAndRedLettersAsSettingsAsk() {
        // Page 5 is saved before start, so the reader opens at Salmos 3.
        Settings.getInstance().setLastPage(5);
        Settings.getInstance().save();
        MainActivity activity = App.start().get();
        assertEquals("Salmos 3", title(activity));
        // Row 0 is the psalm's heading, bold and centered, and verses begin at row 1.
        TextView heading = row(page(activity, 5), 0);
        assertTrue(heading.getText().toString().startsWith("Salmo de David"));
        assertEquals(Typeface.BOLD, heading.getTypeface().getStyle() & Typeface.BOLD);
        assertEquals(Gravity.CENTER_HORIZONTAL, heading.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        TextView verse = row(page(activity, 5), 1);
        assertTrue(verse.getText().toString().startsWith("1 "));
        // The text size in pixels is the font-size setting times scaledDensity, within 0.01.
        assertEquals(Settings.getInstance().getSettingsFontSize() * activity.getResources().getDisplayMetrics().scaledDensity,
                verse.getTextSize(), 0.01);
        assertEquals(Settings.getInstance().getTextColorDay(), verse.getCurrentTextColor());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Jumps to page 28, Juan 3, without animation.
        pager.setCurrentItem(28, false);
        App.idle(500);
        assertEquals("Juan 3", title(activity));
        RecyclerView page = page(activity, 28);
        // Row 2 holds one span of the red-letter color while the setting is on.
        assertEquals(1, redSpans(row(page, 2)));
        Settings.getInstance().setSettingsRedLetters(false);
        // The row learns of the change only through a SettingsChangeEvent posted on the default
        // EventBus. After it the row is drawn without the span.
        org.greenrobot.eventbus.EventBus.getDefault().post(new SettingsChangeEvent());
        App.idle(200);
        assertEquals(0, redSpans(row(page, 2)));
    }

    private static int redSpans(TextView row) {
        Spanned text = (Spanned) row.getText();
        int count = 0;
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // Only spans of this exact color count, so other foreground spans on the row are left
            // out.
            if (span.getForegroundColor() == 0xffbf360c) {
                count++;
            }
        }
        return count;
    }

    private static void swipeLeft(ViewPager pager) {
        // Ten steps, each a tenth of the width to the left (108 px at 1080), drag one whole page.
        // The idle after endFakeDrag lets the pager settle on page 1.
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-pager.getWidth() / 10f);
            App.idle(10);
        }
        pager.endFakeDrag();
        App.idle(1000);
    }

    /**
     * Draws the screen frame by frame, as a device does, so that the drawer's slide runs.
     */
    private static void frames(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The offscreen bitmap matches the decor's size. createBitmap rejects a zero width or
        // height, so the window must already have a size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms each, about 640 ms, with a draw after every wait.
        for (int i = 0; i < 40; i++) {
            App.idle(16);
            root.draw(canvas);
        }
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static View navigationButton(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is taken as the first ImageButton child of the toolbar.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static PageFragment pageFragment(MainActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PagesFragment) {
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    // Pages are matched by their positionPage argument, because the pager keeps
                    // neighbouring pages alive beside the current one.
                    if (page instanceof PageFragment && page.getArguments().getInt("positionPage") == position) {
                        return (PageFragment) page;
                    }
                }
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static RecyclerView page(MainActivity activity, int position) {
        RecyclerView recyclerView = pageFragment(activity, position).getView().findViewById(R.id.pageRecyclerView);
        // Measured and laid out here so that rows are bound; otherwise
        // findViewHolderForAdapterPosition returns null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 720, 1280);
        return recyclerView;
    }

    private static TextView row(RecyclerView page, int position) {
        // Throws if the position is not laid out within the 1280 px height.
        return page.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.contentTextView);
    }

    private static String rowText(RecyclerView page, int position) {
        return row(page, position).getText().toString();
    }
}
