/*
 * Looks up the four view fields of a FolderViewHolder by id in the row view and assigns them, and
 * unbind sets them back to null. A second unbind throws IllegalStateException, because the first
 * one nulls target.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class FolderViewHolder_ViewBinding implements Unbinder {
    private FolderViewHolder target;

    public FolderViewHolder_ViewBinding(FolderViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent from source; findRequiredViewAsType also casts
        // to the given class.
        target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
        target.moreView = Utils.findRequiredView(source, R.id.moreView, "field 'moreView'");
    }

    @Override
    public void unbind() {
        FolderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated call is caught by the check above.
        this.target = null;

        target.backgroundView = null;
        target.titleTextView = null;
        target.countTextView = null;
        target.moreView = null;
    }
}
