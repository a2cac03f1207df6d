/*
 * Shows one dictionary word with an optional favourite star and, for concordance, a count after
 * the name. The constructor colours the divider by day or night mode and attaches a star click
 * handler that passes the letter id, word id and layout position to the favourite listener.
 * setShowFavoritesButton must be called before binding to take effect. updateView reads that flag
 * to choose between showing the star block or the divider, and to decide whether to append the
 * count. The star icon comes from a lookup in WordFavorites on each bind.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.fragment.dictionary.listener.OnFavoriteListener;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import santa.biblia.reina.valera.gratis.R;

public class WordViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder implements BackgroundHolder {
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.favoritesRelativeLayout)
    View favoritesRelativeLayout;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.favoritesImageView)
    ImageView favoritesImageView;

    private Word word;
    /**
     * Defaults to false, which shows the divider, hides the star block and never appends the
     * count.
     */
    private boolean showFavoritesButton;


    public WordViewHolder(View view, OnFavoriteListener onFavoriteListener) {
        super(view);
        prepareMode();
        // The handler reads this.word when clicked, so it reports whichever word was bound last;
        // clicks are ignored when there is no listener or no bound word.
        favoritesImageView.setOnClickListener(v -> {
            if (onFavoriteListener == null) {
                return;
            }
            if (this.word == null) {
                return;
            }
            onFavoriteListener.onFavoriteClick(this.word.getLetterId(), this.word.getId(), getLayoutPosition());
        });
    }

    /**
     *
     * @param showFavoritesButton if true show favoritesImageView button and set num parameter
     */
    public void setShowFavoritesButton(boolean showFavoritesButton) {
        this.showFavoritesButton = showFavoritesButton;
    }

    private void prepareMode() {
        int d = getTextColor();
        divider.setBackgroundResource(d);
    }

    /**
     * Returns a colour resource id chosen by day mode; prepareMode uses it as the divider
     * background.
     */
    private int getTextColor() {
        if (Settings.getInstance().isDayMode()) {
            return R.color.content_button_text;
        } else {
            return R.color.content_button_text_n;
        }
    }

    @Override
    public void updateView(Object model) {
        SettingsTextStyleUtil.prepareSettingsTextColor(nameTextView);

        word = (Word) model;
        nameTextView.setText("");
        // Reset to the empty star before the null check, so a reused row shows the filled star
        // only when its current word is a favourite.
        favoritesImageView.setImageResource(R.drawable.ic_star_border_24dp);
        if (word == null) {
            return;
        }
        if (isFavorites()) {
            favoritesImageView.setImageResource(R.drawable.ic_star_24dp);
        }

        ColorUtil.prepareIconModeColor(favoritesImageView);

        StringBuilder builder = new StringBuilder(word.getName());
        // The count is appended only when concordance is on and the favourites flag is set; for
        // example, name "Abba" with num 3 gives "Abba (3)".
        if (Settings.getInstance().isConcordance() && showFavoritesButton) {
            builder.append(" (").append(word.getNum()).append(")");
        }
        // The divider and the favourites block are mutually exclusive: exactly one of them is
        // visible after a non-null bind.
        divider.setVisibility(showFavoritesButton ? View.GONE : View.VISIBLE);
        favoritesRelativeLayout.setVisibility(!showFavoritesButton ? View.GONE : View.VISIBLE);
        nameTextView.setText(builder);
    }

    @Override
    public void updateBackground(int colorId) {
        itemView.setBackgroundResource(colorId);
    }

    @Override
    public void setSettingsBgColor() {
        itemView.setBackgroundColor(Settings.getInstance().getPageBgColor());
    }

    private boolean isFavorites() {
        // Looks up by letter id and word id together; word must be non-null, which updateView
        // checks before calling.
        return WordFavorites.instance().isInFavorites(word.getLetterId(), word.getId());
    }

}
