/*
 * Drives a custom search toolbar. It binds the views, styles the icons, and turns text edits, the
 * keyboard search action, the cancel button and the menu button into Listener calls.
 * prepareCustomToolbar runs from the constructor and is the hook subclasses extend; onSearchChange
 * is the hook for text changes. Text is trimmed, and a change is reported only when the trimmed
 * value differs from the last one reported.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;

import org.soldalio.newbible.util.ColorUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Кастомное меню поиска
 */
public class SearchDictionaryToolbarHolder {
    public interface Listener {
        void onEditorActionSearch();

        void onMenuClick();

        /**
         * изменение текста для поиска
         */
        void onSearchChange(String text);
    }

    @BindView(R.id.toolbarContainer)
    View toolbarContainer;
    @BindView(R.id.menuIconContainer)
    View menuIconContainer;
    @BindView(R.id.menuIcon)
    ImageView menuIcon;
    @BindView(R.id.searchAutoCompleteTextView)
    AutoCompleteTextView searchAutoCompleteTextView;
    @BindView(R.id.customSearchCancelView)
    ImageView customSearchCancelView;
    @BindView(R.id.customSearchIconView)
    ImageView customSearchIconView;
    @BindView(R.id.divider)
    View divider;

    /**
     * Pixel size for typed text, read from dictionary_search_text_size in prepareCustomToolbar;
     * protected so subclasses can switch back to it.
     */
    protected float searchTextSize;

    /**
     * The last trimmed text passed on. It starts null, so the first emission, the current text
     * even when empty, is always reported.
     */
    private String lastSearch;
    private Listener listener;
    /**
     * The whole root view passed in; show and hide toggle it rather than just toolbarContainer.
     */
    private View rootView;

    /**
     * Binding must come before prepareCustomToolbar, which touches every bound view; a subclass
     * override runs here before the subclass constructor body.
     */
    public SearchDictionaryToolbarHolder(View rootView) {
        ButterKnife.bind(this, rootView);
        this.rootView = rootView;
        prepareCustomToolbar();
    }

    protected void prepareCustomToolbar() {
        searchTextSize = getDimenPixelSize(R.dimen.dictionary_search_text_size);

        toolbarContainer.setBackgroundResource(getToolBarBackgroundResource());
        ColorUtil.getInstance().setIconColorState(customSearchCancelView);
        ColorUtil.getInstance().setIconColorState(customSearchIconView);
        ColorUtil.getInstance().setIconColorStateBg(divider);
        // Example: editing " a" into " a " trims both to "a", so only the first edit reaches
        // onSearchChange.
        RxTextView.textChanges(searchAutoCompleteTextView)
                .map(CharSequence::toString)
                .map(String::trim)
                .filter(s -> !s.equals(lastSearch))
                .subscribe(s -> {
                    lastSearch = s;
                    onSearchChange(s);
                });

        customSearchCancelView.setOnClickListener(v -> clearSearchText());
        menuIconContainer.setOnClickListener(v -> {
            // With text present, the button only clears it and onMenuClick does not fire.
            // getSearchText trims, so whitespace-only text counts as empty and goes to the menu.
            if (!getSearchText().isEmpty()) {
                clearSearchText();
                return;
            }

            if (listener == null) {
                return;
            }
            listener.onMenuClick();
        });

        // Only IME_ACTION_SEARCH is consumed; other actions return false so their default handling
        // still runs.
        searchAutoCompleteTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onEditorActionSearch();
                return true;
            }
            return false;
        });
        // initial state is set like with some text
        menuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        searchAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize);
        updateMenuIconColor();
    }

    protected void updateMenuIconColor() {
        ColorUtil.getInstance().setIconColorState(menuIcon);
    }

    private void onEditorActionSearch() {
        if (listener == null) {
            return;
        }
        listener.onEditorActionSearch();
    }

    public String getSearchText() {
        return searchAutoCompleteTextView.getText().toString().trim();
    }

    /**
     * Checks the untrimmed text, so whitespace-only text is still cleared. The clear reaches
     * onSearchChange through the text stream only if the trimmed text was not already empty.
     */
    public void clearSearchText() {
        if (searchAutoCompleteTextView.getText().toString().isEmpty()) {
            return;
        }
        setSearchText("");
    }

    public void setSearchText(String text) {
        searchAutoCompleteTextView.setText(text);
        // Moves the cursor to the end of the new text.
        searchAutoCompleteTextView.setSelection(searchAutoCompleteTextView.getText().length());
    }

    /**
     * Reads resources through toolbarContainer's context, so it works only after binding.
     */
    protected int getDimenPixelSize(int resId) {
        return toolbarContainer.getContext().getResources().getDimensionPixelSize(resId);
    }

    protected void onSearchChange(String text) {
        if (listener == null) {
            return;
        }
        listener.onSearchChange(text);
    }

    /**
     * Overridable; the default takes the background from ColorUtil.
     */
    protected int getToolBarBackgroundResource() {
        return ColorUtil.getToolBarBackgroundResource();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }
}
