/*
 * Draws a per-line highlight bitmap behind the text and offers drawing helpers to subclasses.
 * setHighlight picks the color by index, or turns it off for null or a negative value, and sets a
 * first-line left margin. onDraw runs onDrawBackground first and logs any exception from it, so
 * the text is still drawn by super.onDraw on top.
 */
package org.soldalio.newbible.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import org.soldalio.newbible.util.BitmapSpanUtil;
import org.soldalio.newbible.util.ColorUtil;

public class MarkerTextView extends AppCompatTextView {
    /**
     * Null means no highlight is drawn.
     */
    private ColorUtil.ActionColor actionColor;
    /**
     * Left shift applied only to the first line's highlight.
     */
    protected float leftMarginFirst;

    public MarkerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            onDrawBackground(canvas);
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }

        super.onDraw(canvas);
    }

    /**
     * Rows are placed at the top padding plus j line heights from the left padding, not from the
     * layout's line positions.
     */
    protected void onDrawBackground(Canvas canvas) {
        if (actionColor == null) return;

        float lineLeft = getPaddingLeft();
        float lineTop = getPaddingTop();

        for (int j = 0; j < getLineCount(); j++) {

            int lineStart = getLayout().getLineStart(j);
            int lineEnd = getLayout().getLineEnd(j);

            int textWidth = (int) getPaint().measureText(getText(), lineStart, lineEnd);
            // A line that measures 0 wide, such as a blank one, gets no highlight.
            if (textWidth == 0) continue;

            float newLineTop = getLineHeight() * j + lineTop;
            int textHeight = getLineHeight() > 0 ? getLineHeight() : 1;
            float firstMargin = j == 0 ? leftMarginFirst : 0;

            drawBitmap(canvas, actionColor, textWidth, textHeight, lineLeft + firstMargin, newLineTop);
        }
    }

    /**
     * The bitmap comes from BitmapSpanUtil at the requested size and is drawn with no paint.
     */
    protected void drawBitmap(Canvas canvas, ColorUtil.ActionColor actionColor, int textWidth, int textHeight, float lineLeft, float lineTop) {

        Bitmap bitmap = BitmapSpanUtil.getInstance().getBitmapFromResource(actionColor, textWidth, textHeight);

        canvas.drawBitmap(bitmap, lineLeft, lineTop, null);
    }

    /**
     * The stroke width is the band thickness and the line is horizontal at lineTop, so the band is
     * centered on lineTop.
     */
    protected void drawColorLine(Canvas canvas, int backgroundColor, float lineLeft, float lineTop, float lineRight, float textHeight) {
        Paint paint = new Paint();

        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textHeight);

        canvas.drawLine(lineLeft, lineTop, lineRight, lineTop, paint);

    }

    /**
     * Only stores the values; the change appears on the next draw.
     */
    public void setHighlight(Integer action, float leftMarginFirst) {
        if (action == null || action < 0) {
            this.leftMarginFirst = 0;
            this.actionColor = null;
        } else {
            this.leftMarginFirst = leftMarginFirst;
            this.actionColor = ColorUtil.getColorByPosition(action);
        }
    }
}
