/*
 * Binds one saved verse entry into a list row: the verse text with its underline, highlight, note
 * or bookmark mark, a chapter reference, a formatted date and, optionally, the folder it sits in.
 * updateView first resets the reused row, then takes one of two paths. When the model carries an
 * action type, prepareActionView marks the whole verse for that action; otherwise prepareSpanView
 * draws the model's single stored text span. Each path returns the timestamp shown in the date
 * label and fills the folder name through FolderCache. The showFolder flag, fixed at construction,
 * decides on every bind whether the folder row is shown.
 */
package org.soldalio.newbible.adapter.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.TextViewModel;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.FolderCache;
import org.soldalio.newbible.util.DateUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SpannedUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;

import santa.biblia.reina.valera.gratis.R;

public class FolderFavoritesViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
    @BindView(R.id.textTextView) MarkerSpanTextView textTextView;
    @BindView(R.id.chapterTextView) TextView chapterTextView;
    @BindView(R.id.dateTextView) TextView dateTextView;
    @BindView(R.id.foldersView) View foldersView;
    @BindView(R.id.folderImageView) ImageView folderImageView;
    @BindView(R.id.foldersTextView) TextView foldersTextView;
    @BindView(R.id.noteTextView) TextView noteTextView;
    @BindView(R.id.iconView) View iconView;
    @BindView(R.id.bookmarkView) View bookmarkView;
    @BindView(R.id.noteView) View noteView;
    @BindView(R.id.divider) View divider;

    /**
     * Set once per holder; every updateView shows or hides foldersView from it.
     */
    private boolean showFolder;

    public FolderFavoritesViewHolder(View view, LongClickListener longClickListener, boolean showFolder) {
        super(view);
        this.showFolder = showFolder;

        // The adapter position is read when the long click happens, not here, because the holder
        // is rebound to other positions as the list scrolls. Returning false leaves the event
        // unconsumed for any other handler.
        view.setOnLongClickListener(view1 -> {
            if (longClickListener != null) {
                longClickListener.onLongItemClick(getAdapterPosition());
            }
            return false;
        });
        // The divider color is picked once from the day/night setting at creation, so a holder
        // keeps the color of the mode it was created in.
        int color = Settings.getInstance().isDayMode() ? R.color.content_divider : R.color.divider_n;
        divider.setBackgroundColor(ContextCompat.getColor(view.getContext(), color));
        prepareSettingsTextViewsColor(chapterTextView, dateTextView, textTextView);
    }

    @Override
    public void updateView(Object model) {
        // Runs before the null check so a reused row never keeps the previous item's highlight or
        // its note and bookmark markers.
        clearView();
        TextViewModel textViewModel = (TextViewModel) model;
        if (textViewModel == null) {
            return;
        }

        // An action type means the whole verse carries one mark; without it the row stands for the
        // single TextSpan on the model. Either path hands back the date to display.
        long time = textViewModel.getActionType() != null ? prepareActionView(textViewModel)
                : prepareSpanView(textViewModel);
        // Builds the reference from chapter name, chapter number and verse position, e.g. number 3
        // and position 16 give the chapter name followed by "3:16".
        String chapter = ChapterCache.getInstance().getChapterNameById(textViewModel.getText().getChapter_id())
                + " " + textViewModel.getText().getChapter_num() + ":" + textViewModel.getText().getPosition();
        chapterTextView.setText(chapter);

        dateTextView.setText(DateUtil.getInstance().getActionTypeTime(time, itemView.getContext()));

        foldersView.setVisibility(showFolder ? View.VISIBLE : View.GONE);

        if (showFolder) {
            folderImageView.setImageResource(R.drawable.ic_folder_large);
        }
    }

    private long prepareActionView(TextViewModel textViewModel) {
        // Passes an empty span model list so spans set by an earlier span-view bind of this holder
        // are not drawn over this action view.
        textTextView.setSpanModels(new ArrayList<>());
        SpannableString spannedString = SpannedUtil.fromHtml(textViewModel.getText().getText());
        // Stays 0 if the action type matches none of the four cases below.
        long time = 0;

        switch (textViewModel.getActionType()) {
            case UNDERLINE:
                // Underlines the full text, from index 0 to its length, because this mark covers
                // the whole verse.
                spannedString.setSpan(new UnderlineSpan(), 0, spannedString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                time = textViewModel.getText().getUnderline_date();
                setFolderName(textViewModel.getText().getUnderline_folder_id());
                break;
            case COLOR:
                textTextView.setHighlight(textViewModel.getText().getHighlight(), 0);
                time = textViewModel.getText().getHighlight_date();
                setFolderName(textViewModel.getText().getHighlight_folder_id());
                break;
            case NOTE:
                noteView.setVisibility(View.VISIBLE);

                time = textViewModel.getText().getNote_date();
                // The note is wrapped in italics markup before parsing, so it renders slanted
                // under the verse.
                noteTextView.setText(SpannedUtil.fromHtml("<i>" + textViewModel.getText().getNote() + "</i>"));
                setFolderName(textViewModel.getText().getNote_folder_id());
                break;
            case BOOKMARK:
                iconView.setVisibility(View.VISIBLE);
                bookmarkView.setVisibility(View.VISIBLE);

                time = textViewModel.getText().getBookmark_date();
                setFolderName(textViewModel.getText().getBookmark_folder_id());
                break;
        }

        // Set after the switch so the underline added to spannedString in the UNDERLINE case is
        // part of the shown text.
        textTextView.setText(spannedString);
        return time;
    }

    private long prepareSpanView(TextViewModel textViewModel) {
        SpannableString spannedText = SpannedUtil.fromHtml(textViewModel.getText().getText());
        List<TextSpan> textSpans = new ArrayList<>();
        // Wraps the model's one span in a list, since both the text view and
        // updateUnderlineSpanList take lists.
        textSpans.add(textViewModel.getTextSpan());
        textTextView.setSpanModels(textSpans);
        textTextView.setFirstLineOffsetLength(0);
        // Offset 0 because the span positions count from the start of this verse's own text.
        updateUnderlineSpanList(spannedText, textSpans, 0);
        textTextView.setText(spannedText);

        setFolderName(textViewModel.getTextSpan().getFolder_id());
        return textViewModel.getTextSpan().getDate();
    }

    /**
     * Adds an UnderlineSpan for each underline-type span, shifting its bounds by offset and
     * clamping them to the text. For a 20-character text and a span from 5 to 30, start stays 5
     * and end becomes 19; a negative start becomes 0. Spans of other action types are skipped.
     */
    private void updateUnderlineSpanList(SpannableString spannableString, List<TextSpan> spanModels, int offset) {
        List<TextSpan> underlineSpans = Stream.of(spanModels)
                .filter(textSpan -> textSpan.getActionType() == ActionType.UNDERLINE)
                .toList();
        for (TextSpan textSpan : underlineSpans) {
            UnderlineSpan span = new UnderlineSpan();
            int start = textSpan.getStart_position() + offset;
            int end = textSpan.getEnd_position() + offset;
            // Keep the span bounds inside the text
            start = start >= 0 ? start : 0;
            start = start <= spannableString.length() ? start : spannableString.length() - 1;
            end = end < 0 || end > spannableString.length() ? spannableString.length() - 1 : end;
            // Bounds can still be invalid after clamping, such as end below start, or end of -1
            // for empty text; setSpan then throws, and the error is logged so the remaining spans
            // and the rest of the bind still go ahead.
            try {
                spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }
        }
    }

    private void clearView() {
        // Clears the highlight and hides the optional marker views; the note text itself is left
        // in place but hidden along with noteView.
        textTextView.setHighlight(null, 0);
        iconView.setVisibility(View.GONE);
        bookmarkView.setVisibility(View.GONE);
        noteView.setVisibility(View.GONE);
    }

    /**
     * Looks up the folder's display name by id in FolderCache and shows it through the string
     * overload.
     */
    private void setFolderName(long folderId) {
        setFolderName(FolderCache.getInstance().getNameById(folderId));
    }

    private void setFolderName(String folderName) {
        // Wraps the name in italics markup before parsing it into styled text.
        foldersTextView.setText(SpannedUtil.fromHtml("<i>" + folderName + "</i>"));
    }
}
