/*
 * Robolectric tests of the daily reading plans screen. They cover previewing a plan's modes;
 * starting, reading, marking and stopping a plan; starting from a chosen day; and the reminder and
 * the notification that opens the plans. open and layout show the screen in a tall 1080 by 4000
 * window so that its rows are attached. row walks those rows to find a plan's header by its
 * localized title, and then that plan's day rows below it. Assertions check both the visible rows
 * and the stored Plan read through PlanDBService, and one test restarts the activity to show the
 * state is kept.
 */
package org.soldalio.newbible.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanChapterDayDBService;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.testutil.App;
import org.soldalio.newbible.util.PlanChapterUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * The shipped plans: 1 the whole Bible (30 or 7 days), 2 the Old Testament and 3 the New
 * Testament (7 days each).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReadingTest {

    private static RecyclerView open(MainActivity activity) {
        activity.findViewById(R.id.menuDailyReadingView).performClick();
        App.idle(300);
        return layout(activity);
    }

    private static RecyclerView layout(MainActivity activity) {
        // Waits before layout. The 4000 px height keeps more rows attached than a phone screen
        // would, so row can reach day rows further down the list.
        App.idle(400);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return activity.findViewById(R.id.recyclerView);
    }

    /** The row view of the given plan's header, or of its day (day > 0). */
    private static View row(RecyclerView list, long planId, int day) {
        // planRow holds the header whose title matched last. A header of another plan resets it to
        // null, so only the day rows below the wanted plan are considered.
        View planRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.titleTextView);
            if (title != null) {
                // Plan ids are 1-based indexes into the titles array: plan 2 matches titles[1].
                String[] titles = child.getResources().getStringArray(R.array.daily_reading_plan_titles);
                planRow = title.getText().toString().equals(titles[(int) planId - 1]) ? child : null;
                if (planRow != null && day == 0) return planRow;
            } else if (planRow != null && day > 0) {
                String dayTitle = ((TextView) child.findViewById(R.id.dayTitle)).getText().toString();
                // The pattern accepts "Día n" alone or followed by a space and a suffix, such as
                // "Día 1 · hoy". It keeps day 1 from matching "Día 10".
                if (dayTitle.matches("Día " + day + "( .*)?")) return child;
            }
        }
        // Reached when the header or the day row is not among the attached children.
        throw new AssertionError("no row for plan " + planId + " day " + day);
    }

    private static PlanDBService service() {
        return (PlanDBService) DaoServiceFactory.getInstance().getService(PlanDBService.class);
    }

    private static Plan plan(long id) {
        // Reads the plan from the service on every call, so assertions see stored state and not a
        // copy held by the test.
        return service().getPlanById(id, false);
    }

    @Test
    public void planNotStartedShowsItsModesAndThePreview() {
        MainActivity activity = App.start().get();
        RecyclerView list = open(activity);
        // A plan that is not started shows its mode choice. Plan 1 offers two modes, 30 and 7
        // days.
        RadioGroup modes = row(list, 1, 0).findViewById(R.id.modesRadioGroup);
        assertEquals(View.VISIBLE, modes.getVisibility());
        assertEquals(2, modes.getChildCount());
        assertEquals("30 días", ((RadioButton) modes.getChildAt(0)).getText().toString());
        assertEquals("7 días", ((RadioButton) modes.getChildAt(1)).getText().toString());

        // moreView expands the preview: 3 plan headers plus 30 day rows make 33 items.
        row(list, 1, 0).findViewById(R.id.moreView).performClick();
        list = layout(activity);
        assertEquals(3 + 30, list.getAdapter().getItemCount());
        assertEquals("Génesis 1", ((TextView) row(list, 1, 1).findViewById(R.id.chapterTextView)).getText().toString());
        // Preview days have no checkbox, because the plan is not started.
        assertEquals(View.GONE, row(list, 1, 1).findViewById(R.id.selectCheckBox).getVisibility());

        ((RadioButton) ((RadioGroup) row(list, 1, 0).findViewById(R.id.modesRadioGroup)).getChildAt(1)).performClick();
        list = layout(activity);
        assertEquals(3 + 7, list.getAdapter().getItemCount());
        assertEquals("Génesis 1-3, Salmos 1", ((TextView) row(list, 1, 1).findViewById(R.id.chapterTextView)).getText().toString());
        // Previewing or switching modes does not start the plan.
        assertFalse(plan(1).isStarted());
    }

    @Test
    @Config(qualifiers = "w200dp")
    public void startedPlanOpensChaptersKeepsReadDaysAndStops() {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        RecyclerView list = open(activity);
        // Starting plan 2 stores it as started with its 7 days and shows the progress block in its
        // header.
        row(list, 2, 0).findViewById(R.id.startButton).performClick();
        list = layout(activity);
        assertTrue(plan(2).isStarted());
        assertEquals(7, plan(2).getPlanDays().size());
        assertEquals(View.VISIBLE, row(list, 2, 0).findViewById(R.id.progressContainer).getVisibility());

        // Day 1 (today) with its three chapters as buttons in lines of PlanChapterUtil: two fit in
        // a line on this narrow screen.
        View day1 = row(list, 2, 1);
        assertEquals("Día 1 · hoy", ((TextView) day1.findViewById(R.id.dayTitle)).getText().toString());
        assertEquals("Génesis 1-3", ((TextView) day1.findViewById(R.id.chapterTextView)).getText().toString());
        // Three chapter buttons at two per line make two lines. The first line holds Gén 1 and Gén
        // 2 and the second holds Gén 3 alone.
        ViewGroup buttons = day1.findViewById(R.id.buttonsContainer);
        assertEquals(2, PlanChapterUtil.getLineItemCount(activity));
        assertEquals(2, buttons.getChildCount());
        assertEquals(2, ((ViewGroup) buttons.getChildAt(0)).getChildCount());
        assertEquals("Gén\n3", ((TextView) ((ViewGroup) buttons.getChildAt(1)).getChildAt(0)).getText().toString());
        View second = ((ViewGroup) buttons.getChildAt(0)).getChildAt(1);
        assertEquals("Gén\n2", ((TextView) second).getText().toString());

        // Tapping Génesis 2 moves the reader to the position ChapterCache gives for book 1,
        // chapter 2. It also marks that chapter day as viewed.
        second.performClick();
        App.idle(500);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(ChapterCache.getInstance().getPosition(1, 2), pager.getCurrentItem());
        // Index 1 of day 1's chapter days is Génesis 2, the button that was tapped.
        PlanChapterDay viewed = plan(2).getPlanDays().get(0).getPlanChapterDays().get(1);
        assertTrue(viewed.isViewed());

        // Back returns to the plans; day 1 marked read is kept across a restart.
        activity.onBackPressed();
        list = layout(activity);
        ((CheckBox) row(list, 2, 1).findViewById(R.id.selectCheckBox)).performClick();
        App.idle(300);
        activity = App.restart(controller).get();
        list = open(activity);
        assertTrue(((CheckBox) row(list, 2, 1).findViewById(R.id.selectCheckBox)).isChecked());
        // One of 7 days read is 1/7 ≈ 14.3%, shown as 14%.
        assertEquals("Leídos 1 de 7 días (14%)", ((TextView) row(list, 2, 0).findViewById(R.id.countTextView)).getText().toString());
        // Marking the day read also marks each of its chapters viewed.
        for (PlanChapterDay pcd : plan(2).getPlanDays().get(0).getPlanChapterDays()) assertTrue(pcd.isViewed());

        // Stopping asks for confirmation, which is given with the positive button.
        row(list, 2, 0).findViewById(R.id.stopButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list = layout(activity);
        assertFalse(plan(2).isStarted());
        assertEquals(View.VISIBLE, row(list, 2, 0).findViewById(R.id.startContainer).getVisibility());
        // A stopped plan shows no day rows, so only the 3 plan headers remain.
        assertEquals(3 + 0, list.getAdapter().getItemCount());
        PlanChapterDayDBService chapterDays = (PlanChapterDayDBService) DaoServiceFactory.getInstance().getService(PlanChapterDayDBService.class);
        // Stopping clears the viewed flags: the map built for plan 2 with argument 4 has no viewed
        // chapter at key 1.
        for (PlanChapterDay pcd : chapterDays.createPlanChapterDaysMap(2, 4).get(1)) assertFalse(pcd.isViewed());
    }

    @Test
    public void startFromAChosenDayAndReminder() {
        MainActivity activity = App.start().get();
        RecyclerView list = open(activity);
        // startDayButton asks for the start day in a NumberPicker whose maximum is the plan's 7
        // days.
        row(list, 3, 0).findViewById(R.id.startDayButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = findPicker((ViewGroup) dialog.getWindow().getDecorView());
        assertEquals(7, picker.getMaxValue());
        // Starting at day 3 stores days 1 and 2 as read and titles day 3 as today.
        picker.setValue(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list = layout(activity);
        Plan plan = plan(3);
        assertTrue(plan.isStarted());
        for (PlanDay day : plan.getPlanDays()) assertEquals(day.getDay() < 3, day.isReaded());
        assertEquals("Día 3 · hoy", ((TextView) row(list, 3, 3).findViewById(R.id.dayTitle)).getText().toString());

        // Reminder on, then its time: kept by updateNotifyTime; switching on asks for the permission.
        row(list, 3, 0).findViewById(R.id.notifySwitchCompat).performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        row(list, 3, 0).findViewById(R.id.notificationTimeTextView).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:15 is stored as milliseconds since midnight: 21 × 3,600,000 + 15 × 60,000 =
        // 76,500,000.
        time.updateTime(21, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        plan = plan(3);
        assertTrue(plan.isNotify());
        assertEquals(21 * 3600000L + 15 * 60000L, plan.getNotifyTime());

        // The plan's notification opens the plans at today's day.
        Intent intent = new Intent(activity, MainActivity.class).putExtra("mode", "PLAN").putExtra("itemId", 3L);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        App.idle(1000);
        list = activity.findViewById(R.id.recyclerView);
        // Adapter position 3 is expected to be the first visible row after the screen scrolls to
        // today's day.
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /**
     * Searches the dialog's view tree depth first and returns the first NumberPicker found, or
     * null if there is none.
     */
    private static NumberPicker findPicker(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) return (NumberPicker) child;
            if (child instanceof ViewGroup) {
                NumberPicker found = findPicker((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
