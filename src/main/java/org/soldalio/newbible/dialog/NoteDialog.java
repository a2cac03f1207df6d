package org.soldalio.newbible.dialog;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.event.UpdateNoteTextEvent;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.view.actionpanel.ActionPanelListener;

import santa.biblia.reina.valera.gratis.R;

/**
 * Edits or deletes a note: the note of a marked stretch, handed back to the page's listener, or
 * the note of a whole verse, handed to the page showing it through UpdateNoteTextEvent.
 */
public class NoteDialog {

    /**
     * A stretch note: saving stores the new text, deleting removes the stretch and only redraws
     * its row. An emptied note is not saved.
     */
    public static void show(Context context, int position, TextSpan span, ActionPanelListener listener) {
        if (context == null || span == null) {
            return;
        }
        show(context, span.getText(), note -> {
            if (listener == null) {
                return;
            }
            span.setText(note);
            listener.onActionSaveSpanNote(position, span);
        }, () -> {
            if (listener != null) {
                listener.onRemoveSpan(span, false);
            }
        });
    }

    /**
     * A verse note: the edited or cleared text is posted for the page to save and redraw.
     */
    public static void show(Context context, Text text) {
        if (context == null || text == null) {
            return;
        }
        show(context, text.getNote(), note -> {
            text.setNote(note);
            EventBus.getDefault().post(new UpdateNoteTextEvent(text));
        }, () -> {
            text.clearNote();
            EventBus.getDefault().post(new UpdateNoteTextEvent(text));
        });
    }

    private static void show(Context context, String note, OnSaveListener onSave, Runnable onDelete) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId());
        // Built in the dialog's theme, so the text keeps the day or night colours of the dialog.
        EditText editText = new EditText(builder.getContext());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setHint(R.string.action_note_hint);
        editText.setText(note);
        if (note != null) {
            editText.setSelection(note.length());
        }
        int padding = context.getResources().getDimensionPixelSize(R.dimen.indent_large);
        FrameLayout container = new FrameLayout(builder.getContext());
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(editText);
        AlertDialog dialog = builder
                .setTitle(R.string.note_dialog_title)
                .setView(container)
                .setPositiveButton(R.string.action_save, (d, which) -> {
                    String newNote = editText.getText().toString().trim();
                    if (!newNote.isEmpty()) {
                        onSave.onSave(newNote);
                    }
                })
                .setNegativeButton(R.string.action_delete, (d, which) -> onDelete.run())
                .setNeutralButton(R.string.cancel, null)
                .create();
        dialog.show();
        BaseDialog.prepareBgColor(dialog);
    }

    private interface OnSaveListener {
        void onSave(String note);
    }
}
