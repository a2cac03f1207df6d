package org.soldalio.newbible.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LruCache;

import org.soldalio.newbible.model.ActionType;

import santa.biblia.reina.valera.gratis.R;

/**
 * Makes the bitmaps that mark text: the highlight bar behind a line and the small sign placed
 * after a marked stretch. Bitmaps are cached by kind and size, as the same sizes repeat line by
 * line.
 */
public class BitmapSpanUtil {

    /**
     * The highlight is drawn part transparent so that the text stays readable in day and night mode.
     */
    private static final int HIGHLIGHT_ALPHA = 170;

    private static final int CACHE_BYTES = 4 * 1024 * 1024;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_BYTES) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private BitmapSpanUtil() {
    }

    public static BitmapSpanUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * A rounded bar of the highlight colour, width by height pixels (at least 1 by 1).
     */
    public Bitmap getBitmapFromResource(ColorUtil.ActionColor actionColor, int width, int height) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        String key = actionColor.name() + ":" + w + ":" + h;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ColorUtil.getColorByResId(ColorUtil.getInstance().getColorResId(actionColor)));
            paint.setAlpha(HIGHLIGHT_ALPHA);
            float radius = h / 4f;
            new Canvas(bitmap).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
            cache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * The sign of a marked stretch, two thirds of the line height: a red bar for a bookmark, a
     * blue circle for a note, a grey circle for any other kind.
     */
    public Bitmap getTextSpanBitmap(int lineHeight, ActionType type) {
        int size = Math.max(1, lineHeight * 2 / 3);
        String key = type + ":" + size;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (type == ActionType.BOOKMARK) {
                paint.setColor(ColorUtil.getColorByResId(R.color.span_marker_bookmark));
                canvas.drawRect(size / 4f, 0, size * 3 / 4f, size, paint);
            } else {
                paint.setColor(ColorUtil.getColorByResId(type == ActionType.NOTE ? R.color.span_marker_note : R.color.span_marker_other));
                canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            }
            cache.put(key, bitmap);
        }
        return bitmap;
    }

    private static class SingletonHelper {

        private final static BitmapSpanUtil INSTANCE = new BitmapSpanUtil();
    }
}
