/*
 * Copies and sorts the verses by position, looks up the chapter id by the link's chapter name, and
 * passes both to ShareTextUtil to build the title. It then lists the same sorted verses through
 * TextRecyclerViewAdapter inside an AlertDialog in the current dialog theme.
 */
package org.soldalio.newbible.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.soldalio.newbible.adapter.recycler.dictionary.TextRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.ShareTextUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Shows the verses of a Bible link of a dictionary article under their reference. Its button hands
 * the link back to open the reader at that chapter.
 */
public class DictionaryDialog extends BaseDialog {

    public interface Listener {
        void onOpenChapter(Link link);
    }

    /**
     * Nothing is shown without a context or a link. textModels is copied, so the caller's list
     * keeps its own order.
     */
    public static void show(Context context, Link link, List<Text> textModels, Listener listener) {
        if (context == null || link == null) {
            return;
        }
        // Verses in order, as the reference "Book N:1-3,5" is built from them.
        List<Text> texts = new ArrayList<>(textModels);
        // Integer.compare orders by position without the overflow that subtracting two positions
        // could give.
        Collections.sort(texts, (t1, t2) -> Integer.compare(t1.getPosition(), t2.getPosition()));
        // The id and the link's chapter number go to ShareTextUtil, which prints the book and
        // chapter in the title.
        long chapterId = ChapterCache.getInstance().getChapterIdByName(link.getChapter());

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dictionary, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new TextRecyclerViewAdapter(texts));

        AlertDialog dialog = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId())
                .setTitle(ShareTextUtil.prepareText(texts, chapterId, link.getChapterNum(), false))
                .setView(view)
                .setPositiveButton(R.string.dictionary_open_chapter, (d, which) -> {
                    // With no listener the button only closes the dialog.
                    if (listener != null) {
                        listener.onOpenChapter(link);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        prepareBgColor(dialog);
    }
}
