package org.soldalio.newbible.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.event.HideSelectedEvent;
import org.soldalio.newbible.event.OnPageChangeEvent;
import org.soldalio.newbible.event.SoundNextVerseEvent;
import org.soldalio.newbible.event.UpdatePagePositionEvent;
import org.soldalio.newbible.service.LastChaptersService;
import org.soldalio.newbible.service.db.cache.ChapterCache;

import santa.biblia.reina.valera.gratis.R;

/**
 * The reading screen: a pager over every chapter of every book, one PageFragment per page, in the
 * order of ChapterCache. It opens at Settings' last page and keeps the page the user swipes to as
 * the last page, so the next start opens there. The toolbar shows the book and chapter.
 */
public class PagesFragment extends BaseFragment {
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private int currentPage;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_pages;
    }

    @Override
    protected void initActions() {
        int count = ChapterCache.getInstance().getCountPageByMode(0);
        viewPager.setAdapter(new PagesAdapter(getChildFragmentManager(), count));
        currentPage = getLastPage(count);
        viewPager.setCurrentItem(currentPage, false);
        LastChaptersService.getInstance().setFirstChapter(currentPage);
        updateTitle(currentPage);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChange(position);
            }
        });
    }

    /**
     * The last page, kept inside the pages: 0 with no pages.
     */
    private int getLastPage(int count) {
        int lastPage = settings.getLastPage();
        if (lastPage >= count) {
            lastPage = count - 1;
        }
        return Math.max(lastPage, 0);
    }

    private void onPageChange(int position) {
        int previous = currentPage;
        currentPage = position;
        settings.setLastPage(position);
        settings.save();
        updateTitle(position);
        // the page left behind drops its selection
        EventBus.getDefault().post(new HideSelectedEvent(previous));
        EventBus.getDefault().post(new OnPageChangeEvent(position));
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        updateTitle(settings.getLastPage());
    }

    /**
     * Example: the third chapter of Génesis gives "Génesis 3".
     */
    private void updateTitle(int position) {
        if (mToolbar == null) {
            return;
        }
        Chapter chapter = ChapterCache.getInstance().getByPagePosition(position);
        mToolbar.setTitle(chapter == null ? "" : chapter.getTitle() + " " + chapter.getNum());
    }

    /**
     * Another screen chose a page to read: the pager moves there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdatePagePositionEvent event) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int page = getLastPage(viewPager.getAdapter().getCount());
        if (viewPager.getCurrentItem() != page) {
            viewPager.setCurrentItem(page, false);
        }
    }

    /**
     * Reading aloud went on into the next chapter: the pager follows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SoundNextVerseEvent event) {
        if (event.isNextPage() && viewPager != null && viewPager.getCurrentItem() != event.getPage()) {
            viewPager.setCurrentItem(event.getPage());
        }
    }

    private static class PagesAdapter extends FragmentStatePagerAdapter {
        private final int count;

        PagesAdapter(FragmentManager fm, int count) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.count = count;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt("positionPage", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
