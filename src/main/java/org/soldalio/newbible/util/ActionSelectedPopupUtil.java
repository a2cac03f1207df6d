package org.soldalio.newbible.util;

import android.os.Build;
import android.util.Log;
import android.view.ActionMode;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Hides the system's floating toolbar (copy, select all, ...) of a text selection, so that the
 * page's own action panel is the one that shows. The selection itself stays.
 */
public abstract class ActionSelectedPopupUtil {

    /**
     * The longest time a floating action mode may be hidden for; callers hide it again as needed.
     */
    private static final long HIDE_DURATION = 3000;

    /**
     * The floating toolbar exists from API 23. Its action mode is held by the view's editor, which
     * has no public access, so it is reached by reflection; where that is refused nothing is
     * hidden.
     */
    public static void hideActionSelectedPopup(TextView textView) {
        if (textView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(textView);
            if (editor == null) {
                return;
            }
            Field modeField = editor.getClass().getDeclaredField("mTextActionMode");
            modeField.setAccessible(true);
            ActionMode mode = (ActionMode) modeField.get(editor);
            if (mode != null && mode.getType() == ActionMode.TYPE_FLOATING) {
                mode.hide(HIDE_DURATION);
            }
        } catch (Exception e) {
            Log.w(ActionSelectedPopupUtil.class.getSimpleName(), e.getMessage(), e);
        }
    }
}
