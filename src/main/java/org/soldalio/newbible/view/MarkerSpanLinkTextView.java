/*
 * Displays spannable text and turns a tap inside a URL span into a Link callback.
 * setText(SpannableString) stores the text so that onSelectionChanged can look up the span under
 * the caret offset and pass its parsed URL to the registered listener.
 */
package org.soldalio.newbible.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.util.UrlUtil;

public class MarkerSpanLinkTextView extends AppCompatTextView {
    private OnMarkerSimpleListener simpleListener;
    /**
     * Set only by setText(SpannableString); other setText overloads leave it unchanged.
     */
    private SpannableString builder;

    public MarkerSpanLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSimpleListener(OnMarkerSimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    // A collapsed selection (a tap) on a link span reports that link to the listener.
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Equal ends mean a caret position, not a dragged range.
        if (selStart == selEnd) {
            Link wordLinkChanged = getWordLinkChanged(selStart);
            if (wordLinkChanged != null) {
                simpleListener.onUrlClick(wordLinkChanged);
            }
        }
    }

    protected Link getWordLinkChanged(int offset) {
        // Returning null here stops onSelectionChanged from calling a missing listener.
        if (simpleListener == null || builder == null) {
            return null;
        }
        if (offset < 0) {
            return null;
        }
        // A zero-length query range returns the spans that cover this offset; when several
        // overlap, only the first is used.
        URLSpan[] spans = builder.getSpans(offset, offset, URLSpan.class);
        if (spans.length < 1) {
            return null;
        }
        return UrlUtil.getBibleUrlModel(spans[0].getURL());
    }

    /**
     * Overloads rather than overrides, so plain CharSequence text never reaches the span lookup.
     */
    public void setText(SpannableString builder) {
        this.builder = builder;
        super.setText(this.builder);
    }

    public interface OnMarkerSimpleListener {
        void onUrlClick(Link urlModel);
    }
}
