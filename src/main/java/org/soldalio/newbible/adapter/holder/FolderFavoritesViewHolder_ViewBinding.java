/*
 * Connects a FolderFavoritesViewHolder to its row layout by looking up each of its eleven view
 * fields by id in the given root view and assigning them, and later releases them. The constructor
 * has to run before the holder's view fields are used; unbind clears the link and succeeds only
 * once.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.soldalio.newbible.view.MarkerSpanTextView;

import santa.biblia.reina.valera.gratis.R;

public class FolderFavoritesViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; unbind sets it to null, which marks this binding as cleared.
     */
    private FolderFavoritesViewHolder target;

    public FolderFavoritesViewHolder_ViewBinding(FolderFavoritesViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from source, naming the field in the
        // message; the AsType variant also casts the found view to the given class.
        target.iconView = Utils.findRequiredView(source, R.id.iconView, "field 'iconView'");
        target.bookmarkView = Utils.findRequiredView(source, R.id.bookmarkView, "field 'bookmarkView'");
        target.noteView = Utils.findRequiredView(source, R.id.noteView, "field 'noteView'");
        target.noteTextView = Utils.findRequiredViewAsType(source, R.id.noteTextView, "field 'noteTextView'", TextView.class);
        target.chapterTextView = Utils.findRequiredViewAsType(source, R.id.chapterTextView, "field 'chapterTextView'", TextView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        target.textTextView = Utils.findRequiredViewAsType(source, R.id.textTextView, "field 'textTextView'", MarkerSpanTextView.class);
        target.foldersView = Utils.findRequiredView(source, R.id.foldersView, "field 'foldersView'");
        target.folderImageView = Utils.findRequiredViewAsType(source, R.id.folderImageView, "field 'folderImageView'", ImageView.class);
        target.foldersTextView = Utils.findRequiredViewAsType(source, R.id.foldersTextView, "field 'foldersTextView'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled before the holder's views are cleared.
        FolderFavoritesViewHolder target = this.target;
        if (target == null) {
            // A second unbind call lands here, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iconView = null;
        target.bookmarkView = null;
        target.noteView = null;
        target.noteTextView = null;
        target.chapterTextView = null;
        target.dateTextView = null;
        target.textTextView = null;
        target.foldersView = null;
        target.folderImageView = null;
        target.foldersTextView = null;
        target.divider = null;
    }
}
