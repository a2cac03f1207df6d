/*
 * Checks the services from DaoServiceFactory and the caches by storing and reading back verses,
 * marks, folders, read statistics and plans. It also checks that the shipped database declares
 * every DAO column, and what happens when the copy fails. Most tests call App.start() first so
 * that services and caches exist. assetTablesHoldEveryDaoColumn opens the database file directly
 * in read-only mode. failedCopyShowsNoSpaceMessageAndIsRetried calls the application's onCreate
 * itself. Counts such as 9 rows, 2 folders, 7 plan days and 3 plans depend on the shipped data.
 */
package org.soldalio.newbible.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.activity.LaunchActivity;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.db.DaoMaster;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.FolderCache;
import org.soldalio.newbible.testutil.App;
import org.soldalio.newbible.util.ColorUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * The data layer through the app's own services, on the database that the app copied from its
 * assets at start.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Takes a raw Class so any service type can be requested; each caller casts the result to the
     * service it needs.
     */
    private static Object service(Class serviceClass) {
        return DaoServiceFactory.getInstance().getService(serviceClass);
    }

    @Test
    public void chapterVersesLoadInOrderWithTheirMarks() {
        App.start();
        TextDBService texts = (TextDBService) service(TextDBService.class);
        // Loads the rows for chapter id 19, number 3. Later indexes rely on that order: index 2 is
        // highlighted and index 3 is underlined.
        List<Text> psalm = texts.getPageModels(19, 3);
        Text verse2 = psalm.get(2);
        // The highlight is stored as the ordinal of ActionColor entry 3, which is 3.
        // page.get(2).getHighlight() must return that value further down.
        verse2.setHighlight(ColorUtil.ActionColor.values()[3].ordinal());
        verse2.setHighlight_folder_id(0L);
        texts.save(verse2);
        Text verse3 = psalm.get(3);
        ((TextSpanDBService) service(TextSpanDBService.class))
                .addSpan(verse3, 2, 9, verse3.getId(), ActionType.UNDERLINE, null, null);

        // Every chapter reachable by page position in mode 0 must load at least one row. Rank must
        // rise strictly and position must never fall from one row to the next.
        for (int p = 0; p < ChapterCache.getInstance().getCountPageByMode(0); p++) {
            Chapter chapter = ChapterCache.getInstance().getByPagePosition(p);
            List<Text> rows = texts.getPageModels(chapter.getId(), chapter.getNum());
            assertFalse(chapter.getTitle() + chapter.getNum(), rows.isEmpty());
            for (int i = 1; i < rows.size(); i++) {
                assertTrue(rows.get(i - 1).getRank() < rows.get(i).getRank());
                assertTrue(rows.get(i - 1).getPosition() <= rows.get(i).getPosition());
            }
        }
        // The same chapter is read again through the observable path, whose rows must carry the
        // highlight and span saved above.
        List<Text> page = texts.getPageModelsObservable(19, 3).blockingFirst();
        assertEquals(9, page.size());
        // The first row of this page carries head value 1.
        assertEquals(1, (int) page.get(0).getHead());
        assertEquals(3, (int) page.get(2).getHighlight());
        // The neighbouring row was not touched, so it has no highlight.
        assertFalse(page.get(1).isHighlight());
        List<TextSpan> spans = page.get(3).getTextSpanList();
        assertEquals(1, spans.size());
        assertEquals(ActionType.UNDERLINE, spans.get(0).getActionType());
        assertEquals(2, (int) spans.get(0).getStart_position());
        // The span was added to verse3 only, so the next row has an empty span list.
        assertTrue(page.get(4).getTextSpanList().isEmpty());
    }

    @Test
    public void folderReadPageAndPlanAreStoredAndReadBack() {
        App.start();
        FolderDBService folders = (FolderDBService) service(FolderDBService.class);
        long folderId = folders.saveByResult("Promesas");
        Folder folder = folders.readById(folderId);
        assertEquals("Promesas", folder.getTitle());
        // The cache is looked up by the folder's server id, not by the local id returned from
        // saveByResult.
        assertEquals("Promesas", FolderCache.getInstance().getNameById(folder.getServer_id()));
        // The count is 2 after one folder is added, so the data already held one folder.
        assertEquals(2, folders.readAll().size());

        TextDBService texts = (TextDBService) service(TextDBService.class);
        Text verse = texts.getPageModels(43, 3).get(15);
        verse.setBookmark(1);
        verse.setBookmark_folder_id(folder.getServer_id());
        texts.save(verse);
        // The bookmark is found through the folder's server id and resolves to the same verse id.
        assertEquals(verse.getId(), texts.getByFolderId(folder.getServer_id()).get(0).getText().getId());

        StatisticsDBService stats = (StatisticsDBService) service(StatisticsDBService.class);
        // Chapter 27 starts unread before it is marked.
        assertFalse(stats.isReadObservable(27).blockingFirst());
        stats.setReadObservable(27, 43, true).blockingFirst();
        stats.setReadObservable(27, 43, true).blockingFirst();
        assertTrue(stats.isReadObservable(27).blockingFirst());
        // Marking the chapter read twice still leaves a single statistics row.
        assertEquals(1, stats.readAllList().size());
        stats.setReadObservable(27, 43, false).blockingFirst();
        // Passing false clears the read state again.
        assertFalse(stats.isReadObservable(27).blockingFirst());

        PlanDBService plans = (PlanDBService) service(PlanDBService.class);
        Plan plan = plans.readAllModels().get(0);
        // Starts the first plan with the mode at index 4 of getPlansMode(). The stored plan then
        // has 7 days, each with chapters to read.
        plans.startPlan(1, plan, PlanModeUtil.getPlansMode().get(4));
        Plan stored = plans.getPlanById(plan.getId(), false);
        assertTrue(stored.isStarted());
        assertEquals(7, stored.getPlanDays().size());
        PlanDay day1 = stored.getPlanDays().get(0);
        assertEquals(1, day1.getDay());
        assertFalse(day1.getPlanChapterDays().isEmpty());
        plans.completeAll(day1, true);
        // The plan is read again from the service, so the readed flag is checked on the stored
        // day, not on the object passed in.
        assertTrue(plans.getPlanById(plan.getId(), false).getPlanDays().get(0).isReaded());
    }

    /**
     * Raw queries look columns up by their lower-case names, so each DAO column is in the shipped
     * table, declared in lower case.
     */
    @Test
    public void assetTablesHoldEveryDaoColumn() {
        File dbFile = RuntimeEnvironment.getApplication().getDatabasePath(BaseApplication.DB_NAME);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // A DaoMaster over the raw handle yields every generated DAO, each with its table name and
        // properties.
        for (AbstractDao<?, ?> dao : new DaoMaster(new StandardDatabase(db)).newSession().getAllDaos()) {
            List<String> columns = new ArrayList<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + dao.getTablename() + ")", null)) {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            }
            for (Property property : dao.getProperties()) {
                // contains is case sensitive, so a property column that has upper-case letters
                // passes only if the table declares it in lower case.
                assertTrue(dao.getTablename() + "." + property.columnName, columns.contains(property.columnName.toLowerCase()));
            }
        }
        db.close();
    }

    /**
     * A copy that cannot be written leaves no database, sets copyDbError and keeps the launch
     * screen on the low-space message; the next start copies again.
     */
    @Test
    public void failedCopyShowsNoSpaceMessageAndIsRetried() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        File dbFile = app.getDatabasePath(BaseApplication.DB_NAME);
        File tmpFile = new File(dbFile.getPath() + ".tmp");
        // The database copied at start is deleted so that onCreate must copy it again.
        assertTrue(dbFile.delete());
        // A directory at the .tmp path is in the way of the temporary file the copy writes, so the
        // copy fails.
        assertTrue(tmpFile.mkdirs());
        app.onCreate();
        assertTrue(MainActivity.copyDbError);
        assertFalse(dbFile.exists());
        // After the failure neither the database nor the .tmp path remains, so no partial copy is
        // left.
        assertFalse(tmpFile.exists());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        App.idle(900);
        // The launch screen starts no next activity while the copy error is set.
        assertNull(shadowOf(launch).getNextStartedActivity());
        TextView message = launch.findViewById(R.id.errorMessageTextView);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(app.getString(R.string.not_enough_free_space_message), message.getText().toString());

        // The failed run left no directory in the way, so the second onCreate copies successfully,
        // clears the flag, and the 3 shipped plans can be read.
        app.onCreate();
        assertFalse(MainActivity.copyDbError);
        assertEquals(3, ((PlanDBService) service(PlanDBService.class)).readAllModels().size());
    }
}
