package org.soldalio.newbible.view.holder;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.ColorUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * The bottom of a reading page: the panel, whose controls slide in while verses are selected, the
 * read-aloud controls, which stay as SoundButtonHolder shows them, and the round button that marks
 * the page read (green when read, grey when not). The button shows when the page has verses: at
 * once on a page that fits the screen, and once the reader has scrolled past the first row on a
 * longer one.
 */
public class BottomPanelHolder {

    private static final long ANIMATION_DURATION = 200;

    private final View bottomPanel;
    private final FloatingActionButton completeButton;
    private final String chapterName;
    private BottomPanelListener panelListener;
    private boolean show;
    private boolean read;
    private boolean completeButtonVisible = true;

    public BottomPanelHolder(View bottomPanel, FloatingActionButton completeButton, BottomPanelListener panelListener, Chapter chapter) {
        this.bottomPanel = bottomPanel;
        this.completeButton = completeButton;
        this.panelListener = panelListener;
        this.chapterName = ChapterCache.getInstance().getChapterNameById(chapter.getId()) + " " + chapter.getNum();
        completeButton.setImageResource(R.drawable.ic_page_read);
        completeButton.setOnClickListener(v -> {
            if (this.panelListener != null) {
                this.panelListener.onCompleteReadClick();
            }
        });
        hidePanelWithoutAnimation();
        setRead(false);
    }

    public void setPanelListener(BottomPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
        completeButton.setBackgroundTintList(ColorStateList.valueOf(ColorUtil.getColorByResId(read ? R.color.page_read : R.color.page_unread)));
        completeButton.setContentDescription(completeButton.getContext().getString(read ? R.string.page_read_done : R.string.page_read_mark, chapterName));
    }

    /**
     * itemCount rows with position the first one on screen; fullPageContent is false when the
     * whole page fits the screen.
     */
    public void updateCompleteButtonState(int itemCount, int position, boolean fullPageContent) {
        setCompleteButtonVisible(itemCount > 0 && (!fullPageContent || position > 0));
    }

    private void setCompleteButtonVisible(boolean visible) {
        if (completeButtonVisible == visible) {
            return;
        }
        completeButtonVisible = visible;
        if (visible) {
            completeButton.show();
        } else {
            completeButton.hide();
        }
    }

    public void showPanel() {
        if (show) {
            return;
        }
        show = true;
        for (View view : getPanelViews()) {
            view.animate().cancel();
            view.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        }
    }

    public void hidePanel() {
        if (!show) {
            return;
        }
        show = false;
        for (View view : getPanelViews()) {
            view.animate().cancel();
            view.animate().translationY(getHiddenOffset()).setDuration(ANIMATION_DURATION).start();
        }
    }

    public void hidePanelWithoutAnimation() {
        show = false;
        for (View view : getPanelViews()) {
            view.animate().cancel();
            view.setTranslationY(getHiddenOffset());
        }
    }

    /**
     * The panel's controls are its children other than the complete button and the read-aloud
     * controls, which stay. They slide below the panel's bottom edge, where the panel clips them
     * and takes no touches for them, and keep the visibility that their own holders give them.
     */
    private List<View> getPanelViews() {
        List<View> views = new ArrayList<>();
        if (bottomPanel instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) bottomPanel;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) != completeButton && group.getChildAt(i).getId() != R.id.soundButtonContainer) {
                    views.add(group.getChildAt(i));
                }
            }
        }
        return views;
    }

    /**
     * The screen height, which takes a control out of sight before the panel is laid out too.
     */
    private float getHiddenOffset() {
        return bottomPanel.getResources().getDisplayMetrics().heightPixels;
    }

    public void clearAnimations() {
        for (View view : getPanelViews()) {
            view.animate().cancel();
        }
        completeButton.clearAnimation();
    }

    public void clearListeners() {
        completeButton.setOnClickListener(null);
    }

    public interface BottomPanelListener {
        void onCompleteReadClick();
    }
}
