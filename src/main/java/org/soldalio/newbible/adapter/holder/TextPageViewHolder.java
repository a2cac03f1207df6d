/*
 * Renders one Text model into the row's MarkerSpanTextView, bookmark strip and note view. It takes
 * the heading path when head is non-null and non-zero, and the verse path otherwise. The text view
 * is reused between rows, so each path resets what the other sets: selectability, gravity, span
 * models, first-line offset and highlight. The selected flag is separate from binding and changes
 * only through updateSelectionState. setPosition passes the row's position to the view.
 */
package org.soldalio.newbible.adapter.holder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SettingsTextUtil;
import org.soldalio.newbible.util.SpannedUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;

import santa.biblia.reina.valera.gratis.R;

/**
 * One row of a reading page. A verse shows its number, then its text with red letters and italics
 * as Settings asks, in the font, size and colours of Settings; its marks are drawn on it (colour,
 * underline, the stretches of TextSpan, a bookmark strip, the note below). A heading row shows
 * its text bold and centred, without number.
 */
public class TextPageViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
    @BindView(R.id.contentTextView)
    MarkerSpanTextView contentTextView;
    @BindView(R.id.bookmarkView)
    View bookmarkView;
    @BindView(R.id.noteTextView)
    TextView noteTextView;

    /**
     * Whether the row is drawn as selected; only updateSelectionState changes it.
     */
    private boolean selected;

    public TextPageViewHolder(View itemView, MarkerSpanTextView.MarkerSpanTextViewListener markerListener) {
        super(itemView);
        // Set once. The same listener serves every row this holder later shows.
        contentTextView.setMarkerListener(markerListener);
    }

    public void setPosition(int position) {
        // Hands the row's position to the text view; the holder does not store it itself.
        contentTextView.updatePosition(position);
    }

    @Override
    public void updateView(Object model) {
        Text text = (Text) model;
        if (text == null) {
            return;
        }
        boolean dayMode = Settings.getInstance().isDayMode();
        // Font, size and colour from Settings are applied before either path, which may then
        // override the colour or typeface.
        SettingsTextStyleUtil.prepareSettingsText(contentTextView);
        // A null head counts as a verse, the same as 0.
        if (text.getHead() != null && text.getHead() != 0) {
            updateHeading(text, dayMode);
        } else {
            updateVerse(text, dayMode);
        }
        // Forces a redraw so the marks are drawn with the new span models and highlight.
        contentTextView.invalidate();
    }

    private void updateHeading(Text text, boolean dayMode) {
        // Headings cannot be selected; updateVerse turns selection back on when the view is
        // reused.
        contentTextView.setTextIsSelectable(false);
        contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Keeps the typeface family set by prepareSettingsText and only adds bold.
        contentTextView.setTypeface(contentTextView.getTypeface(), Typeface.BOLD);
        contentTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                dayMode ? R.color.verse_heading_color : R.color.verse_heading_color_n));
        // Clears the marks, first-line offset and highlight that a verse may have left on this
        // reused view.
        contentTextView.setSpanModels(new ArrayList<>());
        contentTextView.setFirstLineOffsetLength(0);
        contentTextView.setHighlight(null, 0);
        // Heading markup goes through the same text preparation and HTML parsing as verse text.
        contentTextView.setText(SpannedUtil.fromHtml(SettingsTextUtil.prepareText(text.getText())));
        bookmarkView.setVisibility(View.GONE);
        noteTextView.setVisibility(View.GONE);
    }

    private void updateVerse(Text text, boolean dayMode) {
        contentTextView.setTextIsSelectable(true);
        contentTextView.setGravity(Gravity.START);
        // Example: verse 16 gives the prefix "16 "; span positions count from after it.
        String prefix = text.getPosition() + " ";
        SpannableString body = SpannedUtil.fromHtml(SettingsTextUtil.prepareText(text.getText()));
        // TextUtils.concat keeps the body's HTML spans; the number is coloured separately below.
        SpannableString content = new SpannableString(TextUtils.concat(prefix, body));
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(),
                        dayMode ? R.color.verse_number_color : R.color.verse_number_color_n)),
                0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A whole-verse underline covers only the body, never the number.
        if (text.isUnderline()) {
            content.setSpan(new UnderlineSpan(), prefix.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        List<TextSpan> spans = text.getTextSpanList() != null ? text.getTextSpanList() : new ArrayList<>();
        for (TextSpan span : spans) {
            // Only underline stretches become spans here; other kinds reach the view only through
            // setSpanModels below.
            if (span.getActionType() != ActionType.UNDERLINE) {
                continue;
            }
            // Stored positions are shifted past the number and clamped. With prefix "16 " (3
            // chars), a span from 5 to 12 covers 8 to 15. An end past the text stops at its
            // length, and a start at or beyond the end draws nothing.
            int start = Math.max(0, span.getStart_position()) + prefix.length();
            int end = Math.min(content.length(), span.getEnd_position() + prefix.length());
            if (start < end) {
                content.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The whole list, underlines included, is handed to the view for drawing its marks.
        contentTextView.setSpanModels(spans);
        // Tells the view how many leading characters are the verse number.
        contentTextView.setFirstLineOffsetLength(prefix.length());
        // The highlight starts after the verse number.
        contentTextView.setHighlight(text.getHighlight(), contentTextView.getPaint().measureText(prefix));
        contentTextView.setText(content);

        // The bookmark and note are set on every bind, so a reused view never keeps another
        // verse's marks.
        bookmarkView.setVisibility(text.isBookmark() ? View.VISIBLE : View.GONE);
        if (text.isNote()) {
            noteTextView.setVisibility(View.VISIBLE);
            // The note is wrapped in <i> and parsed as HTML, so any markup inside the note is
            // interpreted too.
            noteTextView.setText(SpannedUtil.fromHtml("<i>" + text.getNote() + "</i>"));
            noteTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    dayMode ? R.color.note_text_color : R.color.note_text_color_n));
        } else {
            noteTextView.setVisibility(View.GONE);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A selected verse is drawn on the selection colour of the day or night mode.
     */
    public void updateSelectionState(boolean selected) {
        // Only the background changes; the text keeps its spans and colours.
        this.selected = selected;
        int color = Color.TRANSPARENT;
        if (selected) {
            color = ContextCompat.getColor(itemView.getContext(),
                    Settings.getInstance().isDayMode() ? R.color.verse_select_color : R.color.verse_select_color_n);
        }
        contentTextView.setBackgroundColor(color);
        contentTextView.invalidate();
    }

    /**
     * Drops a selection of words in the verse, with its popup and action mode.
     */
    public void hideTextSelection() {
        contentTextView.hideActionSelectedPopup();
        contentTextView.destroyActionMode();
        // The selection can only be removed from Spannable text; for other text this step is
        // skipped.
        if (contentTextView.getText() instanceof android.text.Spannable) {
            Selection.removeSelection((android.text.Spannable) contentTextView.getText());
        }
        contentTextView.clearFocus();
    }
}
