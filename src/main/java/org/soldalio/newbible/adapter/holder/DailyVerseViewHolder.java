/*
 * Shows one DailyVerse as a title, HTML-formatted text and chapter, with five action buttons. The
 * constructor colors the divider, icons and texts for the current mode and wires each button to
 * onAction. updateView stores the verse. onAction then passes that stored verse, the chosen action
 * and the holder's adapter position to the listener given at construction.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.DailyVerseAdapter;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.model.DailyVerseAction;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SpannedUtil;

import santa.biblia.reina.valera.gratis.R;

public class DailyVerseViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.backgroundView)
    View backgroundView;
    @BindView(R.id.buttonsContainer)
    View buttonsContainer;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.textTextView)
    TextView textTextView;
    @BindView(R.id.chapterTextView)
    TextView chapterTextView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.shareView)
    View shareView;
    @BindView(R.id.copyView)
    View copyView;
    @BindView(R.id.editView)
    View editView;
    @BindView(R.id.updateView)
    View updateView;
    @BindView(R.id.deleteView)
    View deleteView;
    /**
     * Set by updateView even when the item is null, so a button press after a null item reports
     * null.
     */
    private DailyVerse dailyVerse;
    /**
     * May be null, and then every button press is ignored.
     */
    private DailyVerseAdapter.DailyVerseActionListener actionListener;

    public DailyVerseViewHolder(View itemView, DailyVerseAdapter.DailyVerseActionListener actionListener) {
        super(itemView);
        this.actionListener = actionListener;

        initActions();

    }

    @Override
    protected View getBackgroundView() {
        return backgroundView;
    }

    private void initActions() {

        boolean dayMode = Settings.getInstance().isDayMode();
        // The day or night mode is read once at construction, so a holder keeps these colors until
        // it is recreated.
        int colorId = dayMode ? R.color.daily_verses_divider : R.color.divider_n;
        divider.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), colorId));

        shareView.setOnClickListener(v -> onAction(DailyVerseAction.SHARE));
        copyView.setOnClickListener(v -> onAction(DailyVerseAction.COPY));
        editView.setOnClickListener(v -> onAction(DailyVerseAction.EDIT));
        updateView.setOnClickListener(v -> onAction(DailyVerseAction.UPDATE));
        deleteView.setOnClickListener(v -> onAction(DailyVerseAction.DELETE));
        // Icon and text colors are applied only here; updateView does not apply them again.
        ColorUtil.prepareIconModeColor(buttonsContainer);
        prepareSettingsTextViewsColor(titleTextView, textTextView);

    }

    @Override
    public void updateView(Object obj) {
        dailyVerse = (DailyVerse) obj;
        // dailyVerse is already null at this point, so the old texts stay on screen while the
        // buttons now report a null verse.
        if (dailyVerse == null) {
            return;
        }

        titleTextView.setText(dailyVerse.getTitle());
        textTextView.setText(dailyVerse.getText());
        // This call replaces the plain text set just before, so the text shown is the HTML-parsed
        // version.
        textTextView.setText(SpannedUtil.fromHtml(dailyVerse.getText()));
        chapterTextView.setText(dailyVerse.getChapter());
    }

    private void onAction(DailyVerseAction action) {
        if (actionListener == null) {
            return;
        }
        // getAdapterPosition returns NO_POSITION (-1) when the holder has no bound position, for
        // example during a removal, and the listener receives that value unchanged.
        actionListener.onDailyVerseAction(dailyVerse, action, getAdapterPosition());
    }
}
