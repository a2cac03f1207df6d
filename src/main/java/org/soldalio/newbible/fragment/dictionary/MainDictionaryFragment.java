/*
 * Main dictionary screen that switches between a letter grid and a word result list, both driven
 * by the text in its own toolbar. initActions builds the toolbar holder, LettersViewHolder and
 * WordsViewHolder, then shows the letters. A letter tap writes the letter into the search text;
 * non-empty text goes to setWordsView and empty text goes back to setLetterView. While words are
 * shown the drawer is locked and the back listener clears the search. A word tap opens its detail
 * screen once, guarded by lockClickWord until the screen resumes.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.event.MenuOpenFragmentEvent;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.fragment.dictionary.holder.LettersViewHolder;
import org.soldalio.newbible.fragment.dictionary.holder.MainDictionaryToolbarHolder;
import org.soldalio.newbible.fragment.dictionary.holder.WordsViewHolder;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.service.db.dictionary.cache.LetterCache;
import org.soldalio.newbible.util.ScreenUtil;

import santa.biblia.reina.valera.gratis.R;

public class MainDictionaryFragment extends BaseFragment {

    @BindView(R.id.toolbarContainer)
    View toolbarContainer;
    @BindView(R.id.letterContainer)
    View letterContainer;
    @BindView(R.id.wordsContainer)
    View wordsContainer;

    private MainDictionaryToolbarHolder toolbarHolder;


    private LettersViewHolder lettersHolder;
    private WordsViewHolder wordsHolder;
    private boolean lockClickWord = false;


    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        setToolbarShadowVisibility(false);
        mNavigationHandler.setToolbarMode(NavigationHandler.ToolbarMode.OVERLAP);
        mToolbar.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_main_dictionary;
    }

    @Override
    protected void initActions() {
        // Keeps the soft keyboard hidden when the screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        prepareCustomToolbar();
        initLettersView();

        initWordsView();

        setLetterView();
    }

    private void prepareCustomToolbar() {
        if (toolbarHolder == null) {
            toolbarHolder = new MainDictionaryToolbarHolder(toolbarContainer);
        }
        // The background is applied again on every call, including the call from
        // onResumeFromBackStack.
        toolbarContainer.setBackgroundResource(getToolBarBackgroundResource());

        toolbarHolder.setListener(new MainDictionaryToolbarHolder.Listener() {
            @Override
            public void onMenuClick() {
                mNavigationHandler.openDrawer();
            }

            @Override
            public void onFavoritesClick() {
                openFavorites();
            }

            @Override
            public void onSearchChange(String searchText) {
                if (searchText.isEmpty()) {
                    setLetterView();
                } else {
                    setWordsView(searchText);
                }
            }

            @Override
            public void onEditorActionSearch() {
                // The editor search action opens the first result, at position 0, only when
                // wordsHolder reports a complex search.
                if (wordsHolder.isComplexSearch()) {
                    onClickWord(wordsHolder.getModel(0));
                }
            }
        });
        updateBackPressedListener();
        toolbarContainer.postDelayed(this::updateBackPressedListener, 350);
    }

    private void updateBackPressedListener() {
        if (isDetached() || getActivity() == null) {
            return;
        }
        // Falls back to the activity itself, which must implement NavigationHandler or the cast
        // throws.
        if (mNavigationHandler == null) {
            mNavigationHandler = (NavigationHandler) getActivity();
        }

        // While the letter grid is hidden, a back press clears the search text and returns true;
        // with the grid visible it returns false.
        mNavigationHandler.setBackPressedListener(() -> {
            if (letterContainer.getVisibility() != View.VISIBLE) {
                toolbarHolder.clearSearchText();
                return true;
            }
            return false;
        });
    }

    private void openFavorites() {
        // The back listener is removed before leaving, so this screen's handler does not act on
        // the favorites screen; prepareCustomToolbar sets it again on resume.
        clearBackPressedListener();
        settings.clearNeedToBackMode();
        mNavigationHandler.openFragment(FavoritesFragment.class, true, null);
    }

    private void clearBackPressedListener() {
        mNavigationHandler.setBackPressedListener(null);
        ScreenUtil.hideKeyboard(getActivity());
    }

    private void initLettersView() {

        lettersHolder = new LettersViewHolder(letterContainer);
        // The letter is not shown directly: its upper-cased name goes into the toolbar search
        // text.
        lettersHolder.setListener(letter -> {
            settings.clearNeedToBackMode();
            toolbarHolder.setSearchText(letter.getName().toUpperCase());
        });
    }

    private void initWordsView() {
        wordsHolder = new WordsViewHolder(wordsContainer);
        wordsHolder.setListener(this::onClickWord);
    }


    /**
     * The lock is checked before the keyboard is hidden, unlike FavoritesFragment. A word id of 0
     * selects the complex-search branch, which sends the current toolbar text as complexSearchText
     * in place of letterId and chapterNum.
     */
    private void onClickWord(Word item) {
        if (lockClickWord) {
            return;
        }
        ScreenUtil.hideKeyboard(getActivity());
        lockClickWord = true;
        Bundle args = new Bundle();
        args.putLong("wordId", item.getId());
        args.putString("wordName", item.getName());
        if (item.getId() == 0) {
            args.putBoolean("complexSearch", true);
            args.putString("complexSearchText", toolbarHolder.getSearchText());
        } else {
            args.putLong("letterId", item.getLetterId());
            args.putInt("chapterNum", item.getNum());
        }
        clearBackPressedListener();
        mNavigationHandler.openFragment(settings.isDictionary() ? WordDictionaryFragment.class : ChaptersListFragment.class, true, args);
    }


    private void setLetterView() {
        lettersHolder.show();
        wordsHolder.hide();
        // mNavigationHandler may still be null here; updateBackPressedListener is the only place
        // in this class that fills it in.
        if (mNavigationHandler != null) {
            mNavigationHandler.lockDrawer(false);
        }
    }


    private void setWordsView(String searchText) {
        // LetterCache turns the search text into a letter id for the current dictionary mode. The
        // click lock is cleared so that taps on the new results are accepted.
        long letterId = LetterCache.getInstance().getModelIdByLetter(searchText, settings.isDictionary());
        lettersHolder.hide();
        lockClickWord = false;
        wordsHolder.show();
        settings.clearNeedToBackMode();
        wordsHolder.onNewSearchText(letterId, searchText);
        if (mNavigationHandler != null) {
            mNavigationHandler.lockDrawer(true);
        }
    }

    /**
     * Sets the back listener again through prepareCustomToolbar, because opening favorites or a
     * word cleared it. If the word list is showing, it refreshes the list and locks the drawer
     * again. It also shows the toolbar that a menu event may have hidden.
     */
    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        lockClickWord = false;
        prepareCustomToolbar();
        if (wordsContainer.getVisibility() == View.VISIBLE) {
            wordsHolder.update();
            if (mNavigationHandler != null) {
                mNavigationHandler.lockDrawer(true);
            }
        }
        if (toolbarHolder != null) {
            toolbarHolder.show();
        }
        if (mToolbar != null) {
            mToolbar.setTitle("");
        }
        updateSettingsColor();
    }

    /**
     * The null checks cover calls made before initActions has built the holders.
     */
    @Override
    protected void updateSettingsColor() {
        if (lettersHolder != null) {
            lettersHolder.updateSettingsColor();
        }
        if (wordsHolder != null) {
            wordsHolder.updateSettingsColor();
        }
    }


    /**
     * Hides the custom toolbar when a menu fragment opens; onResumeFromBackStack shows it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuOpenFragmentEvent event) {
        if (toolbarHolder != null) {
            toolbarHolder.hide();
        }
    }

}
