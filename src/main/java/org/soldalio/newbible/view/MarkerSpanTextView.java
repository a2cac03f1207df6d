/*
 * Shows verse text with marker icons, styled spans and colored backgrounds, and turns taps and
 * selections into listener callbacks. When a simple listener is set, onSimpleTouchEvent turns a
 * short tap into a URL or view click. Otherwise the platform selection drives onSelectionChanged,
 * which feeds the private OnSelectionListener. That listener either shows or hides the marker
 * action panel, or routes a tap through clickSpan. positionLineRoot, positionLineEndRoot,
 * isOpenActionMode, min and max are shared across these calls. setSpanModels and
 * setFirstLineOffsetLength should come before setText, which places spans using both.
 */
package org.soldalio.newbible.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.util.ActionSelectedPopupUtil;
import org.soldalio.newbible.util.BitmapSpanUtil;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.UrlUtil;

public class MarkerSpanTextView extends MarkerTextView {

    /**
     * When set, onTouchEvent hands every event to onSimpleTouchEvent and skips the selection
     * handling.
     */
    private OnMarkerSimpleListener simpleListener;
    private OnSelectionListener listener;
    /**
     * Time of the last ACTION_DOWN in simple mode, used to tell a short tap from a long press.
     */
    private long startClickTime;
    private ActionMode.Callback callback;
    private ActionMode modeRoot;
    /**
     * In onSelectionListenerClickChanged, a false value while the action panel is shown makes the
     * next tap be consumed, and the flag is re-armed.
     */
    private boolean isOpenActionMode = true;
    /**
     * Holds the positionY of the last tap, or the start line of the last selection; -1 when
     * cleared.
     */
    private int positionLineRoot = -1;
    /**
     * End line of the last selection, -1 when there is none; hideActionMode finishes the mode only
     * in that case.
     */
    private int positionLineEndRoot = -1;
    /**
     * Selection bounds relative to the verse text (the first-line prefix subtracted), both clamped
     * at 0, filled by updateMinMax.
     */
    private int min = 0;
    private int max = 0;
    private MarkerSpanTextViewListener markerListener;
    /**
     * Item position passed back in every listener callback.
     */
    private int position;
    /**
     * Characters before the verse text on the first line; TextSpan positions are counted from
     * after them.
     */
    private int firstLineOffsetLength;
    private List<TextSpan> spanModels;
    /**
     * Text last given to setText; its URLSpans are looked up when a tap is checked for a link.
     */
    private SpannableString builder;
    /**
     * Cache of measured text widths keyed "start::end", emptied by setText.
     */
    private Map<String, Float> widthTextMap = new HashMap<>();
    /**
     * Kept here instead of passed to super, so the view background is untouched; 0 means no verse
     * background.
     */
    private int backgroundColor;

    public MarkerSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initActionModeCallback();
        initOnSelectionListener();
    }

    private void initActionModeCallback() {
        isOpenActionMode = true;
        callback = new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return onPrepareActionModeCustom(menu);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                onCreateActionModeCallback(mode, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                onDestroyActionModeCallback();
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return onActionItemClickedCustom(mode, item);
            }
        };

        // From O_MR1 on the callback is not installed, so it is reached only through
        // destroyActionMode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            setCustomSelectionActionModeCallback(callback);
        }
    }


    /**
     * Returning false tells the platform the menu was not updated after its items were disabled
     * and blanked.
     */
    public boolean onPrepareActionModeCustom(Menu menu) {
        isOpenActionMode = true;
        hideMenu(menu);
        return false;
    }

    /**
     * Instead of acting on the item, it attaches a listener that finishes the mode on the item's
     * next click, and reports the click as handled.
     */
    private boolean onActionItemClickedCustom(ActionMode mode, MenuItem item) {

        item.setOnMenuItemClickListener(item1 -> {
            try {
                mode.finish();
            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }
            return false;
        });

        return true;
    }

    /**
     * The mode is kept in modeRoot so hideActionMode and destroyActionMode can finish it later;
     * the menu is hidden now and again 300 ms later on this thread's Handler.
     */
    private void onCreateActionModeCallback(ActionMode mode, Menu menu) {
        isOpenActionMode = true;
        hideMenu(menu);

        modeRoot = mode;
        mode.setTitle("");
        mode.setSubtitle("");

        new Handler().postDelayed(() -> hideMenu(menu), 300);
    }

    /**
     * Clears both roots so the next tap on any row is treated as a first tap.
     */
    private void onDestroyActionModeCallback() {
        positionLineRoot = -1;
        positionLineEndRoot = -1;
        isOpenActionMode = false;

        if (modeRoot != null) {
            modeRoot.setTitle("");
            modeRoot.setSubtitle("");
        }
    }

    public void onSelectedChange() {
    }

    /**
     * Disables each item and its group and blanks its title; when the menu has more than two
     * items, every group seen is also removed, e.g. four items in groups 0 and 1 end with both
     * groups removed.
     */
    private void hideMenu(Menu menu) {
        List<Integer> groupDelete = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            menu.setGroupEnabled(menu.getItem(i).getGroupId(), false);

            if (!groupDelete.contains(menu.getItem(i).getGroupId()))
                groupDelete.add(menu.getItem(i).getGroupId());
            menu.getItem(i).setEnabled(false);
            menu.getItem(i).setTitle("");
        }

        if (menu.size() > 2) {
            for (Integer groupItem : groupDelete) {
                menu.removeGroup(groupItem);
            }
        }
    }

    /**
     * Selection events go to onLocalSelectionChanged without their positionY, taps to
     * onSelectionListenerClickChanged.
     */
    private void initOnSelectionListener() {
        listener = new OnSelectionListener() {
            @Override
            public void onSelectionChanged(int start, int end, int positionY) {
                onLocalSelectionChanged(start, end);
            }

            @Override
            public void onClickChanged(int start, int positionY) {
                onSelectionListenerClickChanged(start, positionY);
            }
        };

    }

    private void onSelectionListenerClickChanged(int start, int positionY) {
        // With no action panel showing the flag is forced true; if a panel is shown and the flag
        // is false, this tap is swallowed and the flag re-armed.
        isOpenActionMode = !isShowSelectedAction() || isOpenActionMode;
        if (!isOpenActionMode) {
            isOpenActionMode = true;
            return;
        }

        // A second tap on the same row (the same positionY from onClickChangedHandle) of the same
        // verse clears the root and hides the panel instead of clicking.
        if (positionY == positionLineRoot) {
            positionLineRoot = -1;
            positionLineEndRoot = -1;
            hideAdd();
        } else {
            positionLineRoot = positionY;

            // A tap whose offset lies between min and max from the last showAdd hides the panel
            // before the click is routed.
            if (max >= start && start >= min)
                hideAdd();

            clickSpan(start);
        }
    }

    private void onLocalSelectionChanged(int start, int end) {
        int currentLine;
        // Mirrors the clamp in onSelectionChanged, so events that match the current selection
        // compare equal and any other event is ignored.
        if (getPositionLineStart(getSelectionStart()) > -1) {
            currentLine = getPositionLineStart(getSelectionStart());
        } else currentLine = 0;

        isOpenActionMode = true;
        if (currentLine != start) {
            return;
        }

        // A selection on the first two lines with no root and no end line only shows the panel.
        if (start == 0 && positionLineRoot == -1 && end == -1) {
            showAdd();
            return;
        }
        positionLineRoot = start;

        if (end != -1) {
            showAdd();
        }
        positionLineEndRoot = end;

        // Finishes the action mode only when end is -1, so a selection with an end line keeps its
        // mode.
        hideActionMode();
    }

    public void setFirstLineOffsetLength(int firstLineOffsetLength) {
        this.firstLineOffsetLength = firstLineOffsetLength;
    }

    public int getPositionLineStart(int index) {// index of the line before the one holding index, -1 if none
        Layout layout = getLayout();
        int positionLine = -1;
        for (int i = 0; i < getLineCount(); i++) {
            if (layout.getLineEnd(i) >= index && index >= layout.getLineStart(i)) {
                positionLine = i - 1;
                break;
            }
        }
        return positionLine;
    }




    public void setMarkerListener(MarkerSpanTextViewListener markerListener) {
        this.markerListener = markerListener;
    }

    public void setSimpleListener(OnMarkerSimpleListener onMarkerSimpleListener) {
        this.simpleListener = onMarkerSimpleListener;
    }

    public void updatePosition(int position) {
        // The last tap's row belongs to the verse, not to the view that a refresh hands on.
        if (this.position != position) positionLineRoot = -1;
        this.position = position;
    }

    /**
     * False when no marker listener is set.
     */
    private boolean isShowSelectedAction() {
        return markerListener != null && markerListener.isShowSelectedAction(position);
    }

    private void hideAdd() {
        if (markerListener == null) return;

        markerListener.hideMarkerActionPanel(position);
    }

    private void hideActionMode() {
        if (positionLineEndRoot == -1 && modeRoot != null) {
            try {
                modeRoot.finish();
            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }
        }
    }

    /**
     * The bounds are refreshed first so the panel receives the current selection.
     */
    private void showAdd() {
        if (markerListener == null) return;

        updateMinMax();
        markerListener.showMarkerActionPanel(position, "", min, max);
    }

    /**
     * Example: selection 15..8 with a prefix of 5 gives min 3 and max 10; an unfocused view gives
     * 0 and 0, and a selection inside the prefix is clamped to 0.
     */
    private void updateMinMax() {
        min = 0;
        max = 0;

        if (isFocused()) {
            min = Math.max(0, Math.min(getSelectionStart() - firstLineOffsetLength, getSelectionEnd() - firstLineOffsetLength));
            max = Math.max(0, Math.max(getSelectionStart() - firstLineOffsetLength, getSelectionEnd() - firstLineOffsetLength));
        }


    }

    /**
     * Checks run in order: a link at a tap inside the selection, then the first TextSpan covering
     * the offset, then the whole item. A span's range, moved by the first line's offset like its
     * drawing, includes one offset past its end position.
     */
    private void clickSpan(int start) {
        // The root is cleared so a later tap on the same row is not taken as a second tap.
        if (markerListener == null) {
            positionLineRoot = -1;
            return;
        }


        // A collapsed selection at the tap offset passes this inclusive check, so a plain tap on a
        // link can reach onLinkClick.
        if(start <=getSelectionEnd()&& start>=getSelectionStart()) {
            URLSpan[] spans = builder.getSpans(start, start, URLSpan.class);
            if (spans.length > 0) {
                Link link = UrlUtil.getLinkUrlModel(spans[0].getURL());
                // A URL that UrlUtil cannot turn into a Link falls through to the span checks.
                if (link!=null) {
                    markerListener.onLinkClick(position, link);
                    return;
                }
            }
        }

        // Example: a span 3..7 with prefix 5 matches offsets 8..13, where 12..13 holds the icon
        // that setText places after the span.
        for (TextSpan span : spanModels) {
            if (span.getStart_position() + firstLineOffsetLength <= start && span.getEnd_position() + firstLineOffsetLength + 1 >= start) {
                onTextSpanClick(span);
                return;
            }
        }

        onItemTextClick();
    }

    private void onTextSpanClick(TextSpan span) {
        if (span != null && markerListener != null) {
            markerListener.onTextSpanClick(position, span);
        }
    }

    private void onItemTextClick() {
        if (markerListener == null) return;

        markerListener.onItemTextClick(position);
    }

    /**
     * The popup is hidden on every selection change; selEnd 0, i.e. no selection or a cursor at
     * the very start, is ignored.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        hideActionSelectedPopup();

        if (listener != null) {
            if (selEnd > 0) {
                if (selEnd > selStart) {
                    Layout layout = getLayout();
                    int positionLineStart = getPositionLineStart(selStart);

                    int positionLineEnd = -1;
                    for (int i = 0; i < getLineCount(); i++) {
                        if (layout.getLineEnd(i) >= selEnd && selEnd >= layout.getLineStart(i)) {
                            positionLineEnd = i - 1;
                            break;
                        }
                    }

                    int positionY = (positionLineStart + 1) * getLineHeight();
                    if (positionLineStart < 1) {
                        positionLineStart = 0;
                        positionY = getLineHeight();
                    }
                    listener.onSelectionChanged(positionLineStart, positionLineEnd, positionY);
                } else {
                    // A collapsed selection is a tap and goes the click path.
                    onClickChangedHandle(selStart, selEnd);
                }
            }
        }
    }

    private void onClickChangedHandle(int selStart, int selEnd) {
        if (listener != null) {
            if (selEnd > 0 && selEnd == selStart) {

                Layout layout = getLayout();
                int positionLineStart = -1;
                for (int i = 0; i < getLineCount(); i++) {
                    if (layout.getLineEnd(i) >= selStart && selStart >= layout.getLineStart(i)) {
                        positionLineStart = i - 1;
                        break;
                    }
                }
                int positionY = (positionLineStart + 1) * getLineHeight();
                if (positionLineStart < 1) {
                    positionY = getLineHeight();
                }
                listener.onClickChanged(selStart, positionY);

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (simpleListener != null) {
            return onSimpleTouchEvent(event);
        }

        int action = event.getAction();
        // The popup is hidden on down, up and cancel before the platform handles the event.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            hideActionSelectedPopup();
        }

        // An exception from the platform handler is logged and the event reported as consumed.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        return true;
    }


    /**
     * Returning true for ACTION_DOWN is what makes the view receive the matching ACTION_UP; a
     * press held 1200 ms or more fires nothing.
     */
    public boolean onSimpleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startClickTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - startClickTime < 1200) {
                    onClick(event);
                }
                break;
        }
        return true;
    }

    private void onClick(MotionEvent event) {

        if (simpleListener == null || event == null) return;
        int off = getOffsetForPosition(event.getX(), event.getY());
        // An offset of 0 is not treated as a click.
        if (off > 0) {

            Link link = getWordLinkChanged(off);
            if (link == null) {
                simpleListener.onTextViewClick((View) getParent(), position);
            } else {
                simpleListener.onUrlClick(link, position);
            }
        }


    }

    /**
     * Returns the Link for the first URLSpan at the offset, or null when there is no text, no
     * span, or UrlUtil gives none.
     */
    protected Link getWordLinkChanged(int off) {
        if (simpleListener == null || builder == null) return null;

        if (off < 0) return null;

        URLSpan urlSpan[] = builder.getSpans(off, off, URLSpan.class);
        if (urlSpan.length < 1) return null;

        return UrlUtil.getLinkUrlModel(urlSpan[0].getURL());
    }

    /**
     * The popup is hidden now and again 210 ms later, so one shown within that window is also
     * removed.
     */
    public void hideActionSelectedPopup() {
        ActionSelectedPopupUtil.hideActionSelectedPopup(this);
        postDelayed(() -> ActionSelectedPopupUtil.hideActionSelectedPopup(MarkerSpanTextView.this), 210);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From P on nothing is done on attach; below it the selectable state is reapplied through
        // updateSelectable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return;
        }
        updateSelectable();
    }


    @Override
    public void setTextIsSelectable(boolean selectable) {
        super.setTextIsSelectable(selectable);
        updateSelectable();
    }

    /**
     * The enabled toggle runs only for selectable, enabled text and leaves the view enabled.
     */
    private void updateSelectable() {
        if (isTextSelectable() && isEnabled()) {
            setEnabled(false);
            setEnabled(true);
        }
    }


    /**
     * Mutates the given SpannableString: each span that is neither a color span nor an underline
     * gets an icon on the character at its end and a style over start..end, italic for bookmarks
     * and bold italic otherwise.
     */
    public void setText(SpannableString text) {
        builder = text;
        // Widths measured for the earlier text or text size are dropped.
        widthTextMap.clear();

        float lineSpacing = Settings.getInstance().getSettingsLineSpacing();
        // Reads this.spanModels, so setSpanModels must have run; the local list shadows the field.
        List<TextSpan> spanModels = Stream.of(this.spanModels)
                .filter(textSpan -> !textSpan.isColor() && textSpan.getActionType() != ActionType.UNDERLINE).toList();
        for (TextSpan span : spanModels) {
            CenterImageSpan imageSpan = new CenterImageSpan(getContext(), BitmapSpanUtil.getInstance().getTextSpanBitmap(getLineHeight(), span.getActionType()), lineSpacing);
            StyleSpan styleSpan = new StyleSpan(span.getActionType() == ActionType.BOOKMARK ? Typeface.ITALIC : Typeface.BOLD_ITALIC);
            // A span whose shifted range falls outside the text throws; it is logged and only that
            // span is skipped.
            try {
                int start = span.getStart_position() + firstLineOffsetLength;
                int end = span.getEnd_position() + firstLineOffsetLength;

                builder.setSpan(imageSpan, end, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }

        }

        super.setText(builder);
    }

    /**
     * A null list becomes empty, so the loops in setText, clickSpan and onDrawBackground have a
     * list to walk.
     */
    public void setSpanModels(List<TextSpan> spanModels) {
        this.spanModels = spanModels;
        if (spanModels == null) {
            this.spanModels = new ArrayList<>();
        }

    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Drawn in layers before the text: the base highlight, then the verse background, then each
     * color span on top.
     */
    @Override
    protected void onDrawBackground(Canvas canvas) {
        super.onDrawBackground(canvas);
        onDrawBackgroundColor(canvas);

        List<TextSpan> colorSpans = Stream.of(spanModels).filter(TextSpan::isColor).toList();
        for (TextSpan span : colorSpans) {
            onDrawBackgroundSpan(canvas, span);
        }
    }

    /**
     * While sound is playing or repeating, only the first-line prefix is marked; otherwise the
     * verse text lines are.
     */
    private void onDrawBackgroundColor(Canvas canvas) {
        if (backgroundColor == 0) return;

        if (SoundHelper.getInstance().isPlay() || SoundHelper.getInstance().isPlayRepeat()) {
            onDrawSoundBackgroundColor(canvas);
        } else {
            onDrawSelectedBackgroundColor(canvas);
        }
    }

    /**
     * The strip runs from the line's left edge across the width of the first firstLineOffsetLength
     * characters; drawColorLine centers it on half a line height down, h + 5 thick.
     */
    private void onDrawSoundBackgroundColor(Canvas canvas) {

        float lineLeft = getLayout().getLineLeft(0);
        float lineTop = getLayout().getLineTop(0);
        float lineRight = lineLeft + getWidthText(0, firstLineOffsetLength);

        int textHeight = getLineHeight() > 0 ? getLineHeight() : 1;
        drawColorLine(canvas, backgroundColor, lineLeft, lineTop + (textHeight / 2), lineRight, textHeight + 5);
    }

    private void onDrawSelectedBackgroundColor(Canvas canvas) {
        int start = firstLineOffsetLength;
        int length = getText().length();

        for (int i = 0; i < getLineCount(); i++) {
            int lineStart = getLayout().getLineStart(i);
            int lineEnd = getLayout().getLineEnd(i);
            if (lineStart < start && start > lineEnd || length < lineStart || lineEnd == start) {
                continue;
            }

            onDrawBackgroundColor(i, canvas, backgroundColor, lineStart, lineEnd);
        }
    }

    private void onDrawBackgroundColor(int i, Canvas canvas, int backgroundColor, int lineStart, int lineEnd) {
        int textWidth = (int) getPaint().measureText(getText(), lineStart, lineEnd);
        if (textWidth == 0) return;

        float lineLeft = getLayout().getLineLeft(i);
        float lineTop = getLayout().getLineTop(i);
        float lineRight = getLayout().getLineRight(i);

        int textHeight = getLineHeight() > 0 ? getLineHeight() : 1;
        float newLineLeft = i == 0 ? lineLeft + getWidthText(0, firstLineOffsetLength) : lineLeft;

        drawColorLine(canvas, backgroundColor, newLineLeft, lineTop + (textHeight / 2), lineRight, textHeight + 5);
    }

    /**
     * Uses the same skip rule as the verse background, with the span's shifted start and end, so
     * only lines touching the span are painted.
     */
    protected void onDrawBackgroundSpan(Canvas canvas, TextSpan colorSpan) {

        int start = colorSpan.getStart_position() + firstLineOffsetLength;
        int end = colorSpan.getEnd_position() + firstLineOffsetLength;

        for (int i = 0; i < getLineCount(); i++) {
            int lineStart = getLayout().getLineStart(i);
            int lineEnd = getLayout().getLineEnd(i);
            if (lineStart < start && start > lineEnd || end < lineStart || lineEnd == start) {
                continue;
            }

            onDrawBackgroundSpanItem(i, canvas, colorSpan.getActionColor(), lineStart, lineEnd, start, end);
        }
    }

    private void onDrawBackgroundSpanItem(int j, Canvas canvas, ColorUtil.ActionColor actionColor, int lineStart, int lineEnd,
                                          int start, int end) {

        float textWidth = getPaint().measureText(getText(), lineStart, lineEnd);
        if ((int) textWidth == 0) return;

        float lineLeft = getLayout().getLineLeft(j);
        float lineTop = getLayout().getLineTop(j);
        float lineRight = getLayout().getLineRight(j);

        int textHeight = getLineHeight() > 0 ? getLineHeight() : 1;
        float firstMargin = j == 0 ? leftMarginFirst : 0;
        float newLineLeft = lineLeft + firstMargin;

        if (start > lineStart && start < lineEnd) {
            textWidth = getWidthText(start, lineEnd);
            newLineLeft = lineRight - textWidth;
        } else {
            textWidth -= firstMargin;
        }

        if (end < lineEnd && end > lineStart) {
            textWidth = textWidth - getWidthText(end, lineEnd);
        }

        drawBitmap(canvas, actionColor, (int) textWidth, textHeight, newLineLeft + 5, lineTop);
    }

    /**
     * The cache is keyed only on offsets, so it relies on setText clearing it when text or size
     * changes.
     */
    private float getWidthText(int start, int end) {
        String key = start + "::" + end;
        if (!widthTextMap.containsKey(key)) {
            float w= getPaint().measureText(getText(), start, end);
            widthTextMap.put(key, w);
        }
        return widthTextMap.get(key);
    }

    /**
     * The reset of roots and flag runs first, even when no mode is open; then the menu is closed
     * and the mode finished, with errors logged.
     */
    public void destroyActionMode() {
        callback.onDestroyActionMode(modeRoot);
        if (modeRoot != null) {
            try {
                modeRoot.getMenu().close();
                modeRoot.finish();

            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }
        }
    }

    private interface OnSelectionListener {
        void onSelectionChanged(int positionStart, int positionLineEnd, int positionY);

        void onClickChanged(int positionStart, int positionY);
    }

    public interface OnMarkerSimpleListener {
        void onTextViewClick(View view, int position);

        void onUrlClick(Link link, int position);
    }

    /**
     * Every callback carries the item position given by updatePosition.
     */
    public interface MarkerSpanTextViewListener {
        boolean isShowSelectedAction(int position);

        void showMarkerActionPanel(int position, String text, int min, int max);

        void hideMarkerActionPanel(int position);

        void onTextSpanClick(int position, TextSpan span);

        void onItemTextClick(int position);

        void onLinkClick(int position, Link link);
    }
}
