/*
 * super(target, source) runs the common note binding first, and then this constructor adds the
 * grid row's divider.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class NoteGridViewHolder_ViewBinding extends CommonNoteViewHolder_ViewBinding {
    private NoteGridViewHolder target;

    public NoteGridViewHolder_ViewBinding(NoteGridViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }
}
