/*
 * super(target, source) runs the common note binding first, and then this constructor adds the
 * list row's date label, checked to be a TextView.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class NoteListViewHolder_ViewBinding extends CommonNoteViewHolder_ViewBinding {
    private NoteListViewHolder target;

    public NoteListViewHolder_ViewBinding(NoteListViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // Throws if dateTextView is absent from source, so a list row layout must include it.
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    }
}
