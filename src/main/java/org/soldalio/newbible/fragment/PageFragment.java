/*
 * Shows one chapter page as a vertical list of verses and lets the reader select whole verses or
 * text ranges to colour, mark, annotate or play as sound. initActions reads the page position,
 * finds the chapter and starts an asynchronous load. When the models arrive, initAdapter binds the
 * adapter and postInit wires the action panel, bottom panel, sound button and read-state tracking.
 * Selection lives in the adapter's selected set, and the action panel scroller and bottom panel
 * holder are shown or hidden to match it. Event bus handlers on the main thread react to sound
 * playback, settings, sync, page changes and hide requests, many of them filtered by this page's
 * position.
 */
package org.soldalio.newbible.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.adapter.holder.TextPageViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.PageAdapter;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.dialog.NoteDialog;
import org.soldalio.newbible.event.HidePageSelectionsEvent;
import org.soldalio.newbible.event.HideSelectedEvent;
import org.soldalio.newbible.event.OnOpenFragmentEvent;
import org.soldalio.newbible.event.OnPageChangeEvent;
import org.soldalio.newbible.event.PlaySoundEvent;
import org.soldalio.newbible.event.SettingsChangeEvent;
import org.soldalio.newbible.event.SoundNextVerseEvent;
import org.soldalio.newbible.event.SoundStopPageEvent;
import org.soldalio.newbible.event.SyncCompleteEvent;
import org.soldalio.newbible.event.UpdateNoteTextEvent;
import org.soldalio.newbible.event.UpdatePagePositionEvent;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.LastChaptersService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.sound.holder.SoundButtonHolder;
import org.soldalio.newbible.sound.listener.page.SoundInitListener;
import org.soldalio.newbible.sound.listener.page.SoundPlayListener;
import org.soldalio.newbible.sound.listener.page.SoundVerseListener;
import org.soldalio.newbible.sound.model.SoundButtonModel;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.ScreenUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;
import org.soldalio.newbible.view.actionpanel.ActionPanelListener;
import org.soldalio.newbible.view.actionpanel.ActionPanelViewScroller;
import org.soldalio.newbible.view.animation.ScreenSlidePageBackgroundAnimator;
import org.soldalio.newbible.view.holder.BottomPanelHolder;

import santa.biblia.reina.valera.gratis.R;

/**
 * One instance handles one page, identified by positionPage. It acts as the listener for the
 * bottom panel, the action panel, Back presses, the three sound callback interfaces and the sound
 * button holder, so all of their callbacks arrive in this class. Page-specific sound and bus
 * callbacks compare their page number with positionPage. Any callback can arrive after onDestroy
 * has nulled the fields, which is why so many methods start with null checks.
 */
public class PageFragment extends BaseFragment implements BottomPanelHolder.BottomPanelListener,
        ActionPanelListener, BaseFragment.NavigationHandler.BackPressedListener, SoundInitListener, SoundVerseListener, SoundPlayListener, SoundButtonHolder.SoundButtonHolderListener {

    /**
     * Views injected by view binding. onDestroy sets only pageRecyclerView and
     * actionPanelViewScroller to null; the other bound views keep their references.
     */
    @BindView(R.id.pageContainer)
    ViewGroup pageContainer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.pageRecyclerView)
    RecyclerView pageRecyclerView;
    @BindView(R.id.actionPanelViewScroller)
    ActionPanelViewScroller actionPanelViewScroller;
    @BindView(R.id.actionPanelBackground)
    View actionPanelBackground;
    @BindView(R.id.bottomPanel)
    View bottomPanel;
    @BindView(R.id.completeButton)
    FloatingActionButton completeButton;

    /**
     * Read from the "positionPage" argument, which is -1 when the key is missing. With no
     * arguments bundle at all, the field keeps its default of 0 and the page loads as position 0.
     */
    private int positionPage;
    private TextDBService textDBService;
    private TextSpanDBService textSpanDBService;
    /**
     * Fetched in postInit, after the first models are delivered. A non-null value therefore marks
     * a page that has finished its first load, and the sync handler relies on that.
     */
    private StatisticsDBService statisticsDBService;

    private PageAdapter pageAdapter;
    private Chapter chapter;
    private MarkerSpanTextView.MarkerSpanTextViewListener markerListener;
    /**
     * Holds the item decorations added in initActions, so that onDestroy can remove exactly those
     * decorations from the list.
     */
    private List decorationList;
    private LinearLayoutManager layoutManager;
    private BottomPanelHolder bottomPanelHolder;
    private SoundButtonHolder soundButtonHolder;

    //----------------------------- init
    @Override
    protected void initActions() {
        if (getArguments() != null) {
            positionPage = getArguments().getInt("positionPage", -1);
        }

        // A negative position stops initialisation here. Services, chapter, layout manager and
        // decorations then stay unset, and the null checks further down make the later callbacks
        // do nothing.
        if (positionPage < 0) {
            return;
        }

        textDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
        // The chapter comes from the cache by page position. Its id and number are what the text
        // service queries to load the verses.
        chapter = ChapterCache.getInstance().getByPagePosition(positionPage);

        // The marker listener has to exist before loadData runs, because the adapter is
        // constructed with it inside the stream.
        initMarkerSpanTextViewListener();
        loadData();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        pageRecyclerView.setLayoutManager(layoutManager);
        decorationList = new ArrayList();
        // Top spacing in pixels, taken from the page_top_space dimension.
        decorationList.add(BaseRecyclerViewAdapter.addTopSpaceDecoration(pageRecyclerView, getDimenPixelSize(R.dimen.page_top_space)));

        // Bottom spacing equals the action button size plus the xlarge and xmedium indents. With
        // sizes of 56, 32 and 16 px that gives 104 px of space after the last row.
        decorationList.add(BaseRecyclerViewAdapter.addButtonSpaceDecoration(pageRecyclerView,
                getDimenPixelSize(R.dimen.button_action_size) + getDimenPixelSize(R.dimen.indent_xlarge) +
                        getDimenPixelSize(R.dimen.indent_xmedium)));
    }

    private void loadData() {
        showProgress();
        // Null emissions are filtered out, and a fresh adapter is built on the io scheduler with
        // no list yet. Scheduling for the subscriber is then left to RxUtil.applyNetSchedulers.
        // initAdapter touches views, so that composition has to deliver on the UI thread. The
        // disposable is registered through addDisposable with the base fragment.
        addDisposable(textDBService.getPageModelsObservable(chapter.getId(), chapter.getNum())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(models -> models != null)
                .doOnNext(models -> {
                    // Rows created by the adapter report taps through onItemClick(int), which
                    // always uses clear mode.
                    pageAdapter = new PageAdapter(null, this::onItemClick, markerListener);
                })
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(models -> initAdapter(models)));
    }

    /**
     * hideProgress runs first so the spinner goes away even when the view is gone.
     * pageRecyclerView is null after onDestroy, and in that case the models are dropped.
     */
    private void initAdapter(List models) {
        hideProgress();
        if (pageRecyclerView == null) {
            return;
        }
        pageAdapter.setTextList(models);
        pageRecyclerView.setAdapter(pageAdapter);
        pageAdapter.notifyDataSetChanged();
        postInit();
        // A page created by a jump from another screen scrolls to its verse once loaded.
        updatePagePosition();
    }

    /**
     * Fetches the span and statistics services, creates the sound button holder with this page and
     * rank 0, and creates the bottom panel holder for the chapter. It then computes the
     * complete-button state twice: once from the layout straight away, and once from the database
     * read flag. The scroll listener recomputes the layout-based state on every scroll.
     */
    private void postInit() {
        initScroller();
        textSpanDBService = (TextSpanDBService) DaoServiceFactory.getInstance().getService(TextSpanDBService.class);
        statisticsDBService = (StatisticsDBService) DaoServiceFactory.getInstance().getService(StatisticsDBService.class);
        soundButtonHolder = SoundButtonHolder.create(bottomPanel, new SoundButtonModel(positionPage, 0), this, this);
        soundButtonHolder.setSoundPlayListener(this);
        updateSoundListener();
        bottomPanelHolder = new BottomPanelHolder(bottomPanel, completeButton, this, chapter);
        updateCompleteButtonState();
        updateCompleteReadButton();
        pageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateCompleteButtonState();
            }
        });
    }

    private void updateSoundListener() {
        // Registers this fragment with SoundHelper under its page position. onItemTextClick calls
        // it again before each verse tap, and onDestroy clears it by the same key.
        SoundHelper.getInstance().addSoundVerseListener(positionPage, this);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        // Also reached from the sync handler, so it tolerates a progress bar that is not bound.
        if (progressBar == null) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
    }

    private void updateCompleteReadButton() {
        // Asks the statistics service whether this page is marked read. The result goes to
        // updateCompleteButtonState(boolean).
        addDisposable(statisticsDBService.isReadObservable(positionPage)
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(read -> updateCompleteButtonState(read)));
    }

    /**
     * Both holders must exist, so nothing happens before postInit. An empty or missing adapter
     * reports (0, 0, true). Otherwise the first completely visible row is used. When no row fits
     * fully, for example a verse taller than the screen, the layout manager returns -1 and the
     * first partly visible row is used instead. Example: 40 rows with row 5 the first fully
     * visible gives (40, 5, isFullPageContent()).
     */
    private void updateCompleteButtonState() {
        if (bottomPanelHolder == null) {
            return;
        }

        if (layoutManager == null) {
            return;
        }

        if (pageAdapter == null || pageAdapter.getItemCount() < 1) {
            bottomPanelHolder.updateCompleteButtonState(0, 0, true);
            return;
        }

        int position = layoutManager.findFirstCompletelyVisibleItemPosition() >= 0
                ? layoutManager.findFirstCompletelyVisibleItemPosition() : layoutManager.findFirstVisibleItemPosition();

        bottomPanelHolder.updateCompleteButtonState(pageAdapter.getItemCount(), position, isFullPageContent());
    }

    private boolean isFullPageContent() {
        int positionStart = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        // True unless the last row is on screen while one of rows 0 to 3 is also visible. Example
        // with 10 rows: visible 0..9 gives positionStart 0 and lastPosition 9, which equals 10 -
        // 1, so the result is false. Visible 5..9 gives 5 > 3, so the result is true.
        return positionStart > 3 || lastPosition != pageAdapter.getItemCount() - 1;
    }

    /**
     * The read flag is applied only when the adapter has rows. In every case the layout-based
     * overload runs again 300 ms later, posted on the bottom panel, so positions measured after
     * layout are passed on.
     */
    private void updateCompleteButtonState(boolean read) {
        if (bottomPanelHolder == null) {
            return;
        }
        if (pageAdapter != null && pageAdapter.getItemCount() > 0) {
            bottomPanelHolder.setRead(read);
        }

        bottomPanel.postDelayed(() -> updateCompleteButtonState(), 300);
    }

    private void initMarkerSpanTextViewListener() {
        // Connects MarkerSpanTextView callbacks from each row to the fragment's selection and
        // action-panel logic.
        markerListener = new MarkerSpanTextView.MarkerSpanTextViewListener() {
            @Override
            public boolean isShowSelectedAction(int position) {
                // An unknown position answers false. For an existing row, the answer is simply
                // whether the action panel is currently shown.
                if (pageAdapter == null || pageAdapter.getModel(position) == null) {
                    return false;
                }
                return actionPanelViewScroller.isShow();
            }

            @Override
            public void showMarkerActionPanel(int position, String selectWords, int start, int end) {
                // The selected words are not used; only the row and the character range are passed
                // on.
                markerListenerShowMarkerActionPanel(position, start, end);
            }

            @Override
            public void hideMarkerActionPanel(int itemPosition) {
                if (pageAdapter == null) {
                    return;
                }

                // Decision tree. With nothing selected, it only clears highlights. If the tapped
                // row is not selected, the row is selected. If the tapped row is the only selected
                // row, the whole selection is cancelled. Otherwise only that row is deselected.
                if (pageAdapter.getSelectedSet().isEmpty()) {
                    markerListenerHideMarkerActionPanel();
                } else {
                    if (!pageAdapter.isSelectByPosition(itemPosition)) {
                        //выделить
                        onItemTextClick(itemPosition);
                        adapterNotifyDataSetChanged();
                        return;
                    } else {
                        if (pageAdapter.getSelectedSet().size() == 1 && pageAdapter.isSelectByPosition(itemPosition)) {
                            //убрать все
                            onActionCancel();
                            return;
                        } else {
                            //убрать одну по номеру
                            hideItem(itemPosition);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onLinkClick(int itemPosition, Link link) {
            }

            @Override
            public void onTextSpanClick(int itemPosition, TextSpan span) {
                markerListenerTextSpanClick(itemPosition, span);
            }

            @Override
            public void onItemTextClick(int position) {
                if (actionPanelViewScroller == null) {
                    return;
                }

                // In selectable mode the toggle waits 700 ms. If the activity is gone, or the
                // action panel opened in the meantime (for example from a text-range selection),
                // the tap is dropped.
                if (actionPanelViewScroller.isSelectableMode()) {
                    actionPanelViewScroller.postDelayed(() -> {
                        if (getActivity() == null || actionPanelViewScroller.isShow()) {
                            return;
                        }

                        // Resets the range to (-1, -1). The action callbacks treat the request as
                        // a range only when start > 0 or end > 0, so the next action applies to
                        // whole verses.
                        actionPanelViewScroller.updateSelectionPositions(-1, -1);
                        onItemClick(position, false);
                    }, 700);
                } else {
                    actionPanelViewScroller.updateSelectionPositions(-1, -1);
                    onItemClick(position, false);
                }
            }
        };
    }

    /**
     * Clears the selection look on view holders only; the adapter's selected set is left
     * unchanged. The scan goes one position past each end of the visible range. Positions with no
     * holder, such as -1, fail the instanceof check and are skipped. An exception on one row is
     * logged and the loop carries on.
     */
    private void hideSelectedVisibleRange() {
        if (layoutManager == null) {
            return;
        }

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        RecyclerView.ViewHolder holder;

        for (int i = firstPosition - 1; i <= lastPosition + 1; i++) {
            try {
                holder = pageRecyclerView.findViewHolderForLayoutPosition(i);
                if (!(holder instanceof TextPageViewHolder)) {
                    continue;
                }
                TextPageViewHolder textHolder = (TextPageViewHolder) holder;
                if (textHolder.isSelected()) {
                    textHolder.updateSelectionState(false);
                }
            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }
        }
    }

    /**
     * Starts a text-range selection. It clears the visible highlights and the adapter set, records
     * start and end, and hides the bottom panel. If the row's rank is not yet selected,
     * onItemClick(pos, false) selects it and can show the bottom panel through
     * updateBottomPanelHolderState. That is why the range and the hidden bottom panel are applied
     * again after it.
     */
    private void markerListenerShowMarkerActionPanel(int itemPosition, int start, int end) {
        hideSelectedVisibleRange();
        if (actionPanelViewScroller == null) {
            return;
        }
        pageAdapter.clearSelectSet(false);
        actionPanelViewScroller.updateSelectionPositions(start, end);
        bottomPanelHolder.hidePanel();

        if (!pageAdapter.isSelect(pageAdapter.getModel(itemPosition).getRank())) {
            onItemClick(itemPosition, false);
            actionPanelViewScroller.updateSelectionPositions(start, end);
            bottomPanelHolder.hidePanel();
            updateCursorsForShow();
        }
    }

    private void updateCursorsForShow() {

        // Runs only on devices whose Build.BRAND followed by Build.MODEL contains this string. On
        // all other devices the method returns at once.
        if (!(Build.BRAND + Build.MODEL).contains("samsungSM-G920")) {
            return;
        }

        pageRecyclerView.postDelayed(() -> {
            if (getActivity() == null || pageRecyclerView == null) {
                return;
            }

            // After 300 ms, issues four one-pixel smooth scrolls. With a scroll Y of 0 they are
            // +1, -1, -1 and +1, so the net movement is zero.
            pageRecyclerView.smoothScrollBy(0, pageRecyclerView.getScrollY() + 1);
            pageRecyclerView.smoothScrollBy(0, pageRecyclerView.getScrollY() - 1);
            pageRecyclerView.smoothScrollBy(0, pageRecyclerView.getScrollY() - 1);
            pageRecyclerView.smoothScrollBy(0, pageRecyclerView.getScrollY() + 1);
        }, 300);
    }

    private void markerListenerHideMarkerActionPanel() {
        hideSelectedVisibleRange();
        // When reached from hideMarkerActionPanel the set is already empty, so only the visible
        // highlights are cleared there.
        if (pageAdapter == null || pageAdapter.getSelectedSet().isEmpty()) {
            return;
        }

        updateBackPressedListener();
        bottomPanelHolder.hidePanel();
        actionPanelViewScroller.hide();
    }

    private void markerListenerTextSpanClick(int itemPosition, TextSpan span) {
        if (pageAdapter == null) {
            return;
        }

        // The fragment becomes the Back listener first, then the verse selection is dropped. Note
        // spans open NoteDialog with this fragment as its listener. Any other span type shows the
        // remove-span view in the action panel.
        updateBackPressedListener();
        pageAdapter.getSelectedSet().clear();
        if (span.getActionType() == ActionType.NOTE) {
            NoteDialog.show(getContext(), itemPosition, span, this);
        } else {
            pageAdapter.clearSelectSet();
            actionPanelViewScroller.showRemoveSpanView(itemPosition, span);
        }
    }

    private void updatePagePosition() {
        // Acts only on the page saved as the last page in settings, and only when the back stack
        // holds a text id of 1 or more.
        if (settings.getLastPage() != positionPage) {
            return;
        }

        if (BackStackService.getInstance().getTextId() < 1) {
            return;
        }

        LastChaptersService.getInstance().clearFirstChapter();
        int position = pageAdapter.getPositionById(BackStackService.getInstance().getTextId());
        // The id is consumed by setting it to -1, so later calls from sync or
        // UpdatePagePositionEvent do not scroll again. If the text is not on this page, position
        // is -1 and no scroll happens.
        BackStackService.getInstance().setTextId(-1);
        if (position >= 0) {
            scrollToPosition(position, BackStackService.getInstance().isAnimate(), false);
        }
    }

    public void scrollToPosition(int position, boolean animate, boolean scrollPanel) {
        // Without animate the list is not scrolled at all; only the optional panel scroll runs.
        // With animate the row is placed 20 px from the top, and the highlight starts 750 ms
        // later.
        if (animate) {
            layoutManager.scrollToPositionWithOffset(position, 20);
            pageRecyclerView.postDelayed(() -> animateItem(position), 750);
        }
        if (scrollPanel) {
            scrollActionPanel(position);
        }
    }

    /**
     * The offset is the panel's measured height plus 20. Positions 0 and 1 are moved one row down
     * and use half the height. Example: height 300 and position 1 give position 2 with offset 170;
     * position 5 gives offset 320. The scroll happens only when position is at least firstVisible
     * - 2. With firstVisible 10, position 8 scrolls and 7 does not.
     */
    private void scrollActionPanel(int position) {
        if (actionPanelViewScroller == null) {
            return;
        }
        int scrollTop = actionPanelViewScroller.getMeasuredHeight();
        if (position <= 1) {
            position += 1;
            scrollTop = scrollTop / 2;
        }
        scrollTop += 20;

        if (layoutManager != null) {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            firstVisiblePosition -= 2;
            if (firstVisiblePosition <= position) {
                layoutManager.scrollToPositionWithOffset(position, scrollTop);
            }
        }
    }

    /**
     * getChildAt takes an index among the attached children. It matches the position only while
     * the row is on screen. The highlight is cancelled, and its listener removed, once the first
     * visible row changes.
     */
    private void animateItem(int position) {
        if (layoutManager == null || pageRecyclerView == null) {
            return;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // Example: with firstVisible 4 and position 6, child index 2 is used. An index outside the
        // attached children gives null, and then no highlight is shown.
        View child = pageRecyclerView.getChildAt(position - firstVisible);
        if (child != null) {
            ScreenSlidePageBackgroundAnimator animator = new ScreenSlidePageBackgroundAnimator(child);
            animator.start();
            pageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (firstVisible != layoutManager.findFirstVisibleItemPosition()) {
                        animator.cancel();
                        recyclerView.removeOnScrollListener(this);
                    }
                }
            });
        }
    }

    /**
     * If inflating panel_page_action throws, the error is logged and the panel is left without a
     * listener or a recycler view attached.
     */
    private void initScroller() {
        if (actionPanelViewScroller == null) {
            return;
        }
        try {
            actionPanelViewScroller.setViewsToUse(R.layout.panel_page_action);
        } catch (Exception error) {
            Log.e(error.getMessage(), error.getMessage(), error);
            return;
        }
        actionPanelViewScroller.setActionPanelListener(this);
        actionPanelViewScroller.setRecyclerView(pageRecyclerView);
        actionPanelViewScroller.hide();
    }

    //---------------------------------- events

    private void onItemClick(int position) {
        // This is the adapter's row tap, which runs in clear mode.
        onItemClick(position, true);
    }

    /**
     * Missing models and heading rows (head non-null and not 0) are ignored. The keyboard is
     * hidden before the selection changes.
     */
    private void onItemClick(int position, boolean clear) {
        Text text = pageAdapter.getModel(position);

        if (text == null) {
            return;
        }

        if (text.getHead() != null && text.getHead() != 0) {
            return;
        }

        ScreenUtil.hideKeyboard(getActivity());

        onItemTextClick(position, clear);
    }

    /**
     * Pauses sound, keeps this page registered for sound and shows the sound buttons. With clear
     * set, a tap on an already selected rank does not toggle it, but all rows are refreshed.
     * Without clear, the tap always toggles, and a full refresh happens only when the rank ends up
     * deselected. The action panel then points at the tapped row, or at the last selected row if
     * the tapped one was deselected. The sound button takes the action model's rank.
     */
    private void onItemTextClick(int position, boolean clear) {
        updateSoundListener();
        SoundHelper.getInstance().pause();
        updateSoundButtons();
        if (!clear || !pageAdapter.isSelect(pageAdapter.getModel(position).getRank())) {
            pageAdapter.onItemClickEvent(pageAdapter.getModel(position).getRank());
        }
        boolean isSelect = pageAdapter.isSelect(pageAdapter.getModel(position).getRank());

        if (clear || !isSelect) {
            adapterNotifyDataSetChanged();
        }

        updateBackPressedListener();

        if (pageAdapter.isEmptySelectedSet()) {
            actionPanelViewScroller.hide();
        } else {
            if (!pageAdapter.isSelect(pageAdapter.getModel(position).getRank())) {
                position = pageAdapter.getLastSelectPosition();
            }

            Text type = pageAdapter.getActionModel();
            actionPanelViewScroller.showAdd(position, type);
            actionPanelViewScroller.setSelectTextModel(pageAdapter.getModel(position));
            actionPanelViewScroller.updateSelectColor(pageAdapter.getSelectColor());
            soundButtonHolder.setRank(type.getRank());
        }

        updateBottomPanelHolderState();
    }

    private void adapterNotifyDataSetChanged() {
        try {
            // RecyclerView throws IllegalStateException when notified while it is computing a
            // layout or scrolling. Here that error is logged instead of crashing.
            pageAdapter.notifyDataSetChanged();
        } catch (Exception error) {
            Log.e(error.getMessage(), error.getMessage(), error);
        }
    }

    /**
     * Deselects one rank. If it was not selected, the method only refreshes the rows. Otherwise
     * the panel moves to the last remaining selected row, with the colour and rank of the new
     * action model.
     */
    private void hideItem(int position) {
        int rank = pageAdapter.getModel(position).getRank();
        if (!pageAdapter.isSelect(rank)) {
            adapterNotifyDataSetChanged();
            return;
        }
        pageAdapter.onItemClickEvent(rank);
        adapterNotifyDataSetChanged();

        Text type = pageAdapter.getActionModel();

        actionPanelViewScroller.showAdd(pageAdapter.getLastSelectPosition(), type);
        actionPanelViewScroller.updateSelectColor(pageAdapter.getSelectColor());
        soundButtonHolder.setRank(type.getRank());
    }

    /**
     * Takes the activity as NavigationHandler lazily, into the base class field, and registers
     * this fragment. skipBackPressed is then asked first when Back is pressed.
     */
    private void updateBackPressedListener() {
        if (mNavigationHandler == null && getActivity() instanceof NavigationHandler) {
            mNavigationHandler = (NavigationHandler) getActivity();
        }
        if (mNavigationHandler != null) {
            mNavigationHandler.setBackPressedListener(this);
        }
    }

    private void updateBottomPanelHolderState() {
        // Changes the panel only when its visibility disagrees with the selection: a non-empty
        // selection with a hidden panel shows it, and an empty selection with a shown panel hides
        // it.
        if ((!pageAdapter.isEmptySelectedSet() && bottomPanelHolder.isShow()) ||
                (pageAdapter.isEmptySelectedSet() && !bottomPanelHolder.isShow())) {
            return;
        }

        if (pageAdapter.isEmptySelectedSet()) {
            bottomPanelHolder.hidePanel();
        } else {
            showButtonPanel();
        }
    }

    @Override
    public List getSelectedList() {
        // Returns the shared immutable empty list when nothing is selected or the adapter does not
        // exist yet.
        if (pageAdapter == null || pageAdapter.getSelectedList().isEmpty()) {
            return Collections.EMPTY_LIST;
        }

        return pageAdapter.getSelectedList();
    }

    @Override
    public void onCompleteReadClick() {
        // Stores the opposite of the holder's current read flag. The value emitted back then
        // updates the button.
        addDisposable(statisticsDBService.setReadObservable(positionPage,
                chapter.getId(), !bottomPanelHolder.isRead())
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(read -> updateCompleteButtonState(read)));
    }

    @Override
    public void onOpenSettingsClick() {
        if (mNavigationHandler == null && getActivity() instanceof NavigationHandler) {
            mNavigationHandler = (NavigationHandler) getActivity();
        }
        if (mNavigationHandler == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The settings screen receives a flag asking it to scroll to the sound section.
        bundle.putBoolean("scrollToSoundSettings", true);
        mNavigationHandler.openFragment(SettingsFragment.class, true, bundle);
    }

    @Override
    public boolean skipBackPressed() {
        if (pageAdapter == null) {
            return false;
        }

        if (actionPanelViewScroller.isShow() || !pageAdapter.isEmptySelectedSet()) {
            pageAdapter.clearSelectSet();
            actionPanelViewScroller.hide();
            bottomPanelHolder.hidePanel();
            return true;
        }

        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HidePageSelectionsEvent event) {
        if (pageAdapter != null) {
            pageAdapter.getSelectedSet().clear();
        }
        if (actionPanelViewScroller != null && actionPanelViewScroller.isShow()) {
            actionPanelViewScroller.hide();
        }

        if (bottomPanelHolder != null && bottomPanelHolder.isShow()) {
            bottomPanelHolder.hidePanelWithoutAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateNoteTextEvent event) {
        // Texts with an id below 1 are ignored.
        if (getActivity() == null || event.getText() == null || event.getText().getId() < 1) {
            return;
        }

        int position = pageAdapter.getPositionById(event.getText().getId());
        // Only the page that holds the text saves it, and only that row is refreshed.
        if (position >= 0) {
            textDBService.save(event.getText());
            pageAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onActionClearTypeAll(int start, int end) {
        if (pageAdapter == null) {
            return;
        }

        // A range request removes every span of the last selected verse, both from the database
        // and from the in-memory list. Without a range, all action types are cleared from the
        // selected verses, which are then saved, and the selection is cancelled.
        if (start > 0 || end > 0) {
            Text text = pageAdapter.getLastSelectModel();
            actionPanelViewScroller.hide();
            if (text != null) {
                textSpanDBService.removeAllByTextId(text.getId());
                text.getTextSpanList().clear();
            }
            hidePanelsBySpan();
            return;
        }

        pageAdapter.setSelectionActionClearAll();
        textDBService.saveAll(pageAdapter.getSelectedList());
        pageAdapter.notifyDataSetChanged();
        onActionCancel();
    }

    @Override
    public void onActionClearType(ActionType type) {
        // Clears one action type from the selected verses and saves them. Clearing colour closes
        // the panels. Any other type keeps the panel open with the updated model.
        pageAdapter.setSelectionActionClearType(type);
        textDBService.saveAll(pageAdapter.getSelectedList());
        if (type == ActionType.COLOR) {
            hidePanelsBySpan();
            return;
        } else {
            pageAdapter.notifyDataSetChanged();
            actionPanelViewScroller.updateModel(pageAdapter.getActionModel());
        }
    }

    @Override
    public void onActionAddType(int position, ActionType type, long textId, int start, int end) {
        // A range adds a span to one verse. Otherwise the type is set on every selected verse and
        // saved. postSelectType refreshes the panel, and onActionCancel then clears the selection
        // and hides it.
        if (start > 0 || end > 0) {
            addItemSpan(position, textId, start, end, type, null, null);
            return;
        }

        pageAdapter.setSelectionActionAddType(type, textId);
        textDBService.saveAll(pageAdapter.getSelectedList());

        postSelectType();
        onActionCancel();
    }

    /**
     * Uses the last selected verse first and the given position second, and stops if neither is
     * available. The verse's span list is replaced by the list returned from the span service.
     */
    private void addItemSpan(int position, long textId, int start, int end, ActionType type, ColorUtil.ActionColor color, String note) {
        Text text = pageAdapter.getLastSelectModel();
        if (text == null) {
            if (position < 0) {
                return;
            }
            text = pageAdapter.getModel(position);
        }
        text.getTextSpanList().clear();
        text.getTextSpanList().addAll(textSpanDBService.addSpan(text, start, end, textId, type, color, note));
        actionPanelViewScroller.hide();
        hidePanelsBySpan();
    }

    /**
     * Cancels the selection now and again after 300 ms, on a Handler bound to the calling thread's
     * looper. The delayed run first checks pageAdapter, which is null after onDestroy.
     */
    private void hidePanelsBySpan() {
        onActionCancel();
        new Handler().postDelayed(
                () -> {
                    if (pageAdapter == null)
                        return;

                    pageAdapter.clearSelectSet();
                    bottomPanelHolder.hidePanel();
                    actionPanelViewScroller.hide();
                    onActionCancel();

                }, 300);
    }

    @Override
    public void onActionAddColor(int position, ColorUtil.ActionColor color, long textId, int start, int end) {
        if (start > 0 || end > 0) {
            addItemSpan(position, textId, start, end, ActionType.COLOR, color, null);
            return;
        }
        pageAdapter.setSelectionActionAddColor(color, textId);
        textDBService.saveAll(pageAdapter.getSelectedList());

        postSelectType();
        onActionCancel();
    }

    @Override
    public void onActionAddNote(int position, String note, long textId, int start, int end) {
        if (pageAdapter == null) {
            return;
        }
        if (start > 0 || end > 0) {
            addItemSpan(position, textId, start, end, ActionType.NOTE, null, note);
            return;
        }

        // Unlike colour and type, a whole-verse note skips postSelectType. The selection is
        // cleared, the panel hidden and all rows refreshed.
        pageAdapter.setSelectionActionAddNote(note, textId);
        textDBService.saveAll(pageAdapter.getSelectedList());
        clearSelected();
        actionPanelViewScroller.hide();
        pageAdapter.notifyDataSetChanged();
        onActionCancel();
    }

    @Override
    public void onActionSaveSpanNote(int position, TextSpan span) {
        // Only spans already stored, with an id of 1 or more, are saved.
        if (span == null || span.getId() < 1) {
            return;
        }
        Text text = pageAdapter.getLastSelectModel();
        if (text == null) {
            if (position < 0) {
                return;
            }
            text = pageAdapter.getModel(position);
        }
        text.getTextSpanList().clear();
        actionPanelViewScroller.hide();
        text.getTextSpanList().addAll(textSpanDBService.saveNoteSpan(span));
        hidePanelsBySpan();
    }

    @Override
    public void onHideCursors() {
        // Uses the same window of one extra row on each side as hideSelectedVisibleRange, but
        // calls hideTextSelection on each text holder instead.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        RecyclerView.ViewHolder holder;

        for (int i = firstPosition - 1; i <= lastPosition + 1; i++) {
            try {
                holder = pageRecyclerView.findViewHolderForLayoutPosition(i);
                if (!(holder instanceof TextPageViewHolder)) {
                    continue;
                }
                ((TextPageViewHolder) holder).hideTextSelection();
            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }
        }
    }

    @Override
    public void onShowFullMode() {
        // Full mode only toggles the action panel background between VISIBLE and GONE.
        actionPanelBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideFullMode() {
        actionPanelBackground.setVisibility(View.GONE);
    }

    private void postSelectType() {
        // A null action model means the adapter has nothing left to act on. The selection is then
        // dropped and both panels hidden; otherwise the panel shows the updated model.
        Text model = pageAdapter.getActionModel();
        if (model == null) {
            pageAdapter.getSelectedSet().clear();
            updateBackPressedListener();
            bottomPanelHolder.hidePanel();
            actionPanelViewScroller.hide();
        } else {
            actionPanelViewScroller.updateModel(model);
        }
        pageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActionCancel() {
        // Clears visible highlights, the selection and the bottom panel, then hides the action
        // panel.
        clearSelected();

        actionPanelViewScroller.hide();
    }

    /**
     * Needs a loaded page, because pageAdapter and bottomPanelHolder are used here without null
     * checks.
     */
    private void clearSelected() {
        hideSelectedVisibleRange();
        pageAdapter.clearSelectSet();
        bottomPanelHolder.hidePanel();
    }

    @Override
    public void onRemoveSpan(TextSpan textSpan) {
        onRemoveSpan(textSpan, true);
    }

    @Override
    public void onRemoveSpan(TextSpan textSpan, boolean hidePanel) {
        // Finds the verse by the span's text id. With hidePanel false the action panel stays open
        // and only that row is refreshed.
        int position = pageAdapter.getPositionById(textSpan.getText_id());
        Text text = pageAdapter.getModel(position);
        text.getTextSpanList().clear();
        if (hidePanel) {
            actionPanelViewScroller.hide();
        }
        text.getTextSpanList().addAll(textSpanDBService.removeSpan(textSpan));
        if (hidePanel) {
            hidePanelsBySpan();
        } else {
            pageAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void startInitService(int rank) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (soundButtonHolder == null || soundButtonHolder.getSoundButton() == null) {
                return;
            }

            soundButtonHolder.getSoundButton().postDelayed(() -> {
                try {
                    soundButtonHolder.showProgress();
                } catch (Exception error) {
                    Log.e(error.getMessage(), error.getMessage(), error);
                }
            }, 300);
        });
    }

    @Override
    public void completeInitService(int rank) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (getActivity() == null || soundButtonHolder == null || soundButtonHolder.getSoundButton() == null) {
                return;
            }

            soundButtonHolder.getSoundButton().postDelayed(() -> {
                try {
                    soundButtonHolder.hideProgress();
                } catch (Exception error) {
                    Log.e(error.getMessage(), error.getMessage(), error);
                }
            }, 300);
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_page;
    }

    /**
     * Does nothing when the rank is not on this page. Otherwise it selects only that rank, hides
     * the action panel and shows the play state on the sound button.
     */
    public void onNextVerse(int page, int rank) {
        getActivity().runOnUiThread(() -> {
            if (pageAdapter.getModelBySelectRank(rank) == null) {
                return;
            }
            pageAdapter.clearSelectSet();
            pageAdapter.onItemClickEvent(rank);
            Text type = pageAdapter.getActionModel();
            actionPanelViewScroller.hide();
            soundButtonHolder.setRank(type.getRank());
            pageAdapter.notifyDataSetChanged();
            soundButtonHolder.preparePlayBackground();
        });

    }

    @Override
    public void onPlayError(String error) {

    }

    @Override
    public void onPauseSound(int rank) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (soundButtonHolder == null || soundButtonHolder.getSoundButton() == null) {
                return;
            }

            soundButtonHolder.getSoundButton().postDelayed(() -> {
                try {
                    if (soundButtonHolder != null) {
                        soundButtonHolder.preparePauseBackground();
                        soundButtonHolder.prepareRepeatPauseBackground();
                    }
                } catch (Exception error) {
                    Log.e(error.getMessage(), error.getMessage(), error);
                }
            }, 300);
        });
    }

    /**
     * Clears the selection and the panels on the UI thread.
     */
    public void onStopPage(int page) {
        getActivity().runOnUiThread(() -> {
            clearSelected();
            actionPanelViewScroller.hide();
            pageAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void prepareBackgroundColor(View pageView) {
    }

    @Override
    public void onDestroy() {
        SoundHelper.getInstance().clearSoundVerseListener(positionPage);
        if(bottomPanelHolder != null){
            bottomPanelHolder.clearAnimations();
            bottomPanelHolder.clearListeners();
            bottomPanelHolder.setPanelListener(null);
            bottomPanelHolder = null;
        }

        if(soundButtonHolder != null){
            soundButtonHolder.setSoundInitListener(null);
            soundButtonHolder.setSoundPlayListener(null);
            soundButtonHolder.clearClickListeners();
            soundButtonHolder = null;
        }

        markerListener = null;

        if(pageAdapter != null){
            pageAdapter.clear();
            pageAdapter.notifyDataSetChanged();
            pageAdapter = null;
        }

        if(pageRecyclerView != null){
            if(decorationList == null){
                decorationList = new ArrayList();
            }
            for(Object object : decorationList){
                pageRecyclerView.removeItemDecoration((RecyclerView.ItemDecoration)object);
            }
            decorationList.clear();
            pageRecyclerView.setAdapter(null);
            pageRecyclerView.destroyDrawingCache();
            pageRecyclerView.removeAllViewsInLayout();
        }

        if(actionPanelViewScroller != null){
            actionPanelViewScroller.clearListeners();
            actionPanelViewScroller.setActionPanelListener(null);
            actionPanelViewScroller.setRecyclerView(null);
            pageContainer.removeView(actionPanelViewScroller);
        }

        pageRecyclerView = null;
        actionPanelViewScroller = null;

        textDBService = null;
        statisticsDBService = null;
        layoutManager = null;
        chapter = null;
        super.onDestroy();
    }

    //---------------------------------- events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaySoundEvent event) {
        hideActionPanelByPlay();

    }

    private void hideActionPanelByPlay() {
        if (actionPanelViewScroller == null) {
            return;
        }
        actionPanelViewScroller.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SoundStopPageEvent event) {
        if (getActivity() == null) {
            return;
        }
        if (event.getPage() == positionPage) {
            onStopPage(event.getPage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SoundNextVerseEvent event) {
        if (getActivity() == null) {
            return;
        }
        if (event.getPage() != positionPage) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (getActivity() == null) {
                return;
            }
            try {
                onSoundNextVerseEvent(event);
            } catch (Exception error) {
                Log.e(error.getMessage(), error.getMessage(), error);
            }
        });
    }

    /**
     * Selects the next rank, shows the bottom panel and the play state, then repeats the selection
     * through onNextVerse.
     */
    private void onSoundNextVerseEvent(SoundNextVerseEvent event) {
        updateBackPressedListener();

        scrollByEvent(event);

        int rank = event.getNextPosition();
        pageAdapter.clearSelectSet();
        pageAdapter.onItemClickEvent(rank);
        Text type = pageAdapter.getActionModel();
        actionPanelViewScroller.hide();
        soundButtonHolder.setRank(type.getRank());
        pageAdapter.notifyDataSetChanged();
        showButtonPanel();
        soundButtonHolder.preparePlayBackground();
        onNextVerse(event.getPage(), rank);

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // Rank minus one is used as the adapter position. With first visible row 10, rank 12 gives
        // 11, which lies in 10..13, so there is no scroll. Rank 16 gives 15, which is above 13, so
        // the list scrolls to row 15 with an offset of 40.
        rank--;
        if (rank > firstPosition + 3 || rank < firstPosition) {
            layoutManager.scrollToPositionWithOffset(rank, 40);
        }

    }

    private void showButtonPanel() {
        updateSoundButtons();
        bottomPanelHolder.showPanel();
    }

    /**
     * Shows the sound button now and again after 3.5 s, skipping the second call if the fragment
     * is detached or the holder has been released.
     */
    private void updateSoundButtons() {
        soundButtonHolder.showButton();

        bottomPanel.postDelayed(() -> {
            if (isDetached() || bottomPanel == null || soundButtonHolder == null) {
                return;
            }

            soundButtonHolder.showButton();
        }, 3500);
    }

    private void scrollByEvent(SoundNextVerseEvent event) {
        // Only a move to a new page resets the list. After 600 ms the list is scrolled back to the
        // top.
        if (!event.isNextPage()) {
            return;
        }
        pageRecyclerView.postDelayed(() -> {
            if (getActivity() == null || pageRecyclerView == null) {
                return;
            }
            pageRecyclerView.scrollToPosition(0);
            pageRecyclerView.setScrollY(0);
        }, 600);
    }

    @Override
    public void onSoundPlay(int rank) {
        if (getActivity() == null || pageAdapter == null) {
            return;
        }

        pageAdapter.clearSelectSet();
        pageAdapter.onItemClickEvent(rank);
        Text type = pageAdapter.getActionModel();
        actionPanelViewScroller.hide();
        soundButtonHolder.setRank(type.getRank());
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public Set getSelectedSoundRepeatSet() {
        // Hands the sound button holder the adapter's selected set. This requires a loaded
        // adapter.
        return pageAdapter.getSelectedSet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideSelectedEvent event) {
        if (positionPage == event.getCurrentPage()) {
            if (pageAdapter == null || pageAdapter.isEmptySelectedSet()) {
                return;
            }
            hideSelected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnOpenFragmentEvent event) {
        if (SoundHelper.getInstance().isPlay()) {
            return;
        }
        hideSelected();
    }

    /**
     * Does nothing unless both panels have been created.
     */
    private void hideSelected() {
        if (actionPanelViewScroller == null || bottomPanelHolder == null) {
            return;
        }

        actionPanelViewScroller.hide();
        hidePanelsBySpan();
        bottomPanelHolder.hidePanel();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingsChangeEvent event) {
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
        if (soundButtonHolder != null) {
            soundButtonHolder.showButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdatePagePositionEvent event) {
        updatePagePosition();
    }

    /**
     * Reloads this page after a sync and keeps the existing adapter. A page whose first load has
     * not been delivered, or that stopped initialising, has nothing to reload yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncCompleteEvent event) {
        if (statisticsDBService == null) return;
        showProgress();
        // The button is refreshed from the current layout first and from the database read flag
        // second, before the text reload starts.
        updateCompleteButtonState();
        updateCompleteReadButton();
        addDisposable(textDBService.getPageModelsObservable(chapter.getId(), chapter.getNum())
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(models -> updateAdapter(models)));
    }

    /**
     * Keeps the existing adapter and swaps in the reloaded list. It then scrolls again if a
     * pending jump targets this page.
     */
    private void updateAdapter(List models) {
        hideProgress();
        if (pageRecyclerView == null || pageAdapter == null) {
            return;
        }

        pageAdapter.setTextList(models);
        pageAdapter.notifyDataSetChanged();
        updatePagePosition();

    }

    @Override
    public void updateSoundPlay(boolean play) {
        if (getActivity() == null || pageAdapter == null) {
            return;
        }

        if (actionPanelViewScroller.isSelectableMode()) {
            return;
        }

        if (bottomPanelHolder == null || !bottomPanelHolder.isShow()) {
            return;
        }

        try {
            pageAdapter.notifyDataSetChanged();
        } catch (Exception error) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnPageChangeEvent event) {
        if (layoutManager == null || positionPage != event.getPosition()) {
            return;
        }

        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            return;
        }

        pageRecyclerView.setNestedScrollingEnabled(false);

        pageRecyclerView.postDelayed(() -> {
            if (pageRecyclerView == null) {
                return;
            }
            pageRecyclerView.setNestedScrollingEnabled(true);
        }, 300);
    }
}
