/*
 * Extends the search toolbar with a favorites button and a menu icon that follows the search text.
 * Empty text shows the menu icon with the hint text size; non-empty text shows a back arrow with
 * the search text size. The class keeps its own Listener reference next to the parent's so it can
 * call onFavoritesClick.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import org.soldalio.newbible.util.ColorUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * главный вид словаря
 */
public class MainDictionaryToolbarHolder extends SearchDictionaryToolbarHolder {
    public interface Listener extends SearchDictionaryToolbarHolder.Listener {
        void onFavoritesClick();
    }

    @BindView(R.id.favoritesIconContainer)
    View favoritesIconContainer;
    @BindView(R.id.favoritesIcon)
    ImageView favoritesIcon;

    /**
     * These fields have no initializers, so the value that prepareCustomToolbar sets here while
     * the parent constructor runs is kept.
     */
    private float searchHintTextSize;
    private Listener listener;

    public MainDictionaryToolbarHolder(View rootView) {
        super(rootView);
    }

    /**
     * super runs first so searchTextSize and the parent's views are ready. The final
     * updateMenuIcon("") replaces the parent's arrow initial state with the empty-text look.
     */
    @Override
    protected void prepareCustomToolbar() {
        super.prepareCustomToolbar();
        searchHintTextSize = getDimenPixelSize(R.dimen.dictionary_search_hint_text_size);
        ColorUtil.getInstance().setIconColorState(favoritesIcon);
        favoritesIconContainer.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            listener.onFavoritesClick();
        });
        updateMenuIcon("");
    }

    /**
     * Overrides without calling super, so the change goes to this class's listener; after
     * setListener it is the same object the parent holds.
     */
    @Override
    protected void onSearchChange(String text) {
        updateMenuIcon(text);
        if (listener != null) {
            listener.onSearchChange(text);
        }
    }

    private void updateMenuIcon(String text) {
        if (text.length() == 0) {
            menuIcon.setImageResource(R.drawable.ic_menu_24dp);
            searchAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchHintTextSize);
        } else {
            menuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            searchAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize);
        }
        updateMenuIconColor();
    }

    /**
     * Stores the listener in both classes: the parent uses it for menu, search action and text
     * changes, this class for favorites and text changes.
     */
    public void setListener(Listener listener) {
        super.setListener(listener);
        this.listener = listener;
    }
}
