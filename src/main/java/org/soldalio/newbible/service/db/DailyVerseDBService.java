package org.soldalio.newbible.service.db;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.TextDao;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.util.ShareTextUtil;

/**
 * Daily verses. A card is made from verses chosen on one page of the reader: its text is their
 * HTML and its chapter the reference ("Juan 3:16-17"). Update renews a card with a verse drawn at
 * random from the text, keeping its title and reminder.
 */
public class DailyVerseDBService extends BaseDBService<DailyVerse> {

    protected DailyVerseDBService(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<DailyVerse, Long> getDaoObject(DaoSession session) {
        return session.getDailyVerseDao();
    }

    public Single readAllObservable() {
        return Single.defer(() -> Single.just(readAll()));
    }

    /**
     * Saves the verse (a new one gets its id) and returns it.
     */
    public Single saveObservable(DailyVerse dailyVerse) {
        return Single.defer(() -> {
            saveByResult(dailyVerse);
            return Single.just(dailyVerse);
        });
    }

    public Single deleteObservable(DailyVerse dailyVerse) {
        return Single.defer(() -> {
            delete(dailyVerse);
            return Single.just(dailyVerse);
        });
    }

    public Single updateObservable(DailyVerse dailyVerse) {
        return Single.defer(() -> Single.just(update(dailyVerse)));
    }

    /**
     * Takes the first of two random verses whose text differs from the card's; with no verse in
     * the text the card stays as it is.
     */
    private DailyVerse update(DailyVerse dailyVerse) {
        List<Text> texts = getSession().getTextDao().queryBuilder()
                .where(TextDao.Properties.Head.eq(0))
                .orderRaw("RANDOM()")
                .limit(2)
                .list();
        for (Text text : texts) {
            if (text.getText() != null && !text.getText().equals(dailyVerse.getText())) {
                setVerses(dailyVerse, Collections.singletonList(text));
                saveByResult(dailyVerse);
                break;
            }
        }
        return dailyVerse;
    }

    /**
     * Sets the card's text and reference from verses of one chapter, sorted by position. Several
     * verses are joined, each after its number in bold.
     */
    public static void setVerses(DailyVerse dailyVerse, List<Text> selected) {
        if (selected.isEmpty()) return;
        Text first = selected.get(0);
        StringBuilder sb = new StringBuilder();
        if (selected.size() == 1) {
            sb.append(first.getText());
        } else {
            for (int i = 0; i < selected.size(); i++) {
                if (i > 0) sb.append(" ");
                sb.append("<b>").append(selected.get(i).getPosition()).append("</b> ").append(selected.get(i).getText());
            }
        }
        dailyVerse.setText(sb.toString());
        dailyVerse.setChapter(ShareTextUtil.prepareText(selected, first.getChapter_id(), first.getChapter_num(), false));
    }
}
