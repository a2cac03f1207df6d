/*
 * Provides one DAO per entity type for a single database session. The constructor clones each
 * DaoConfig from DaoMaster's map and gives each clone its own identity scope, so sessions do not
 * share cached entities. It then builds each DAO over its clone and registers it under its entity
 * class, which is how the base session's generic insert, load and delete methods find the right
 * DAO. The getters return these same instances for the session's whole life.
 */
package org.soldalio.newbible.dao.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.DailyVerse;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, each holding this session's identity scope.
     */
    private final DaoConfig textDaoConfig;
    private final DaoConfig chapterDaoConfig;
    private final DaoConfig textSpanDaoConfig;
    private final DaoConfig folderDaoConfig;
    private final DaoConfig statPageDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig planDayDaoConfig;
    private final DaoConfig planChapterDayDaoConfig;
    private final DaoConfig dailyVerseDaoConfig;

    /**
     * Each DAO holds a back reference to this session through its constructor.
     */
    private final TextDao textDao;
    private final ChapterDao chapterDao;
    private final TextSpanDao textSpanDao;
    private final FolderDao folderDao;
    private final StatPageDao statPageDao;
    private final PlanDao planDao;
    private final PlanDayDao planDayDao;
    private final PlanChapterDayDao planChapterDayDao;
    private final DailyVerseDao dailyVerseDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and clone then throws
        // a NullPointerException; cloning keeps initIdentityScope from changing the master's
        // shared config.
        textDaoConfig = daoConfigMap.get(TextDao.class).clone();
        textDaoConfig.initIdentityScope(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        textSpanDaoConfig = daoConfigMap.get(TextSpanDao.class).clone();
        textSpanDaoConfig.initIdentityScope(type);

        folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);

        statPageDaoConfig = daoConfigMap.get(StatPageDao.class).clone();
        statPageDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        planDayDaoConfig = daoConfigMap.get(PlanDayDao.class).clone();
        planDayDaoConfig.initIdentityScope(type);

        planChapterDayDaoConfig = daoConfigMap.get(PlanChapterDayDao.class).clone();
        planChapterDayDaoConfig.initIdentityScope(type);

        dailyVerseDaoConfig = daoConfigMap.get(DailyVerseDao.class).clone();
        dailyVerseDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, and each receives this session.
        textDao = new TextDao(textDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        textSpanDao = new TextSpanDao(textSpanDaoConfig, this);
        folderDao = new FolderDao(folderDaoConfig, this);
        statPageDao = new StatPageDao(statPageDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        planDayDao = new PlanDayDao(planDayDaoConfig, this);
        planChapterDayDao = new PlanChapterDayDao(planChapterDayDaoConfig, this);
        dailyVerseDao = new DailyVerseDao(dailyVerseDaoConfig, this);

        // Maps each entity class to its DAO, so for example a generic insert of a DailyVerse is
        // routed to dailyVerseDao through DailyVerse.class.
        registerDao(Text.class, textDao);
        registerDao(Chapter.class, chapterDao);
        registerDao(TextSpan.class, textSpanDao);
        registerDao(Folder.class, folderDao);
        registerDao(StatPage.class, statPageDao);
        registerDao(Plan.class, planDao);
        registerDao(PlanDay.class, planDayDao);
        registerDao(PlanChapterDay.class, planChapterDayDao);
        registerDao(DailyVerse.class, dailyVerseDao);
    }

    public TextDao getTextDao() {
        return textDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public TextSpanDao getTextSpanDao() {
        return textSpanDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public StatPageDao getStatPageDao() {
        return statPageDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public PlanDayDao getPlanDayDao() {
        return planDayDao;
    }

    public PlanChapterDayDao getPlanChapterDayDao() {
        return planChapterDayDao;
    }

    public DailyVerseDao getDailyVerseDao() {
        return dailyVerseDao;
    }

}
