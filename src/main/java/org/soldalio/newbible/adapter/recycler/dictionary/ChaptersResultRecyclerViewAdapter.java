/*
 * Shows chapter search results under a header at position 0, so result model index is position
 * minus 1. In simple mode, from the constructor that takes cCount, the header shows that chapter
 * count and the sum of getNum over loaded results; in complex mode it shows the looking and
 * notFound texts plus whether nothing has loaded yet. The header holder is kept in a field so
 * addModels can refresh it directly as results arrive, besides the normal bind.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.soldalio.newbible.adapter.holder.dictionary.ChapterBaseViewHolder;
import org.soldalio.newbible.adapter.holder.dictionary.ChapterHeaderViewHolder;
import org.soldalio.newbible.adapter.holder.dictionary.ChapterResultViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.model.dictionary.ChapterShortNameAndMode;

import santa.biblia.reina.valera.gratis.R;

public class ChaptersResultRecyclerViewAdapter extends DictionaryDynamicRecyclerViewAdapter<ChapterShortNameAndMode> {

    private String looking, notFound;
    private int cCount;
    private ChapterHeaderViewHolder headerHolder;
    /**
     * Set by the constructor: true unless a chapter count was given.
     */
    private boolean complexSearch=true;

    public ChaptersResultRecyclerViewAdapter(OnItemClickListener listener, int cCount) {
        super(0, listener);
        complexSearch=false;
        init(cCount, "", "");
    }

    public ChaptersResultRecyclerViewAdapter(OnItemClickListener listener) {
        super(0, listener);
        complexSearch=true;
        // Complex mode starts with both texts set to "0" until updateLooking supplies others.
        init(0, "0", "0");
    }

    private void init(int cCount, String looking, String notFound) {
        this.cCount = cCount;
        this.looking = looking;
        this.notFound = notFound;
    }

    public void updateLooking(String looking, String notFound) {
        // Also zeroes cCount, which only simple mode shows; the header picks up the new texts on
        // its next bind or addModels call.
        init(0, looking, notFound);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both generic entry points forward to the ChapterBaseViewHolder overload, so the header
        // update runs before the base binding.
        onBindViewHolder((ChapterBaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        onBindViewHolder((ChapterBaseViewHolder) holder, position);
    }

    @Override
    protected ChapterBaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ChapterBaseViewHolder holder;

        // Any view type other than the result layout yields the header holder, created once per
        // adapter and then reused.
        if (viewType == R.layout.item_chapter_result){
            holder = new ChapterResultViewHolder(v);
        } else{
            if (headerHolder == null)
                headerHolder = new ChapterHeaderViewHolder(v,complexSearch);
            holder = headerHolder;
        }
        return holder;
    }

    public void onBindViewHolder(ChapterBaseViewHolder holder, int position) {
        if (holder instanceof ChapterHeaderViewHolder) {
            ChapterHeaderViewHolder h = (ChapterHeaderViewHolder) holder;
           if(complexSearch){
               // The last argument is true while no results are loaded.
               h.updateView(looking, notFound,getRealItemCount() == 0);
           } else{
               h.updateView(cCount, getCurrentVCount());
           }
        }
        super.onBindViewHolder(holder, position);
    }

    public int getCurrentVCount() {
        int res = 0;
        // Example: results with getNum 3 and 5 give 8.
        for (ChapterShortNameAndMode h : models) res += h.getNum();
        return res;
    }

    @Override
    public void addModels(List<ChapterShortNameAndMode> models) {
        // Appending does not change modelsCount, so the row count stays what setModels or
        // setModelsCount set; positions past the loaded list get a null model.
        super.addModels(models);
        // Before the header row has been created there is nothing to refresh; its first bind reads
        // the same state.
        if(headerHolder==null) return;
        if (complexSearch) {
            headerHolder.updateView(looking, notFound,getRealItemCount() == 0);
        } else {
            headerHolder.updateView(cCount, getCurrentVCount());
        }
    }

    @Override
    public ChapterShortNameAndMode getModel(int adapterPosition) {
        ChapterShortNameAndMode model = null;
        if (adapterPosition == 0) {
            model = null;
        } else
            model = super.getModel(adapterPosition - 1);
        return model;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (position == 0) {
            viewType = R.layout.item_chapter_list_header;
        } else {
            viewType = R.layout.item_chapter_result;
        }
        return viewType;
    }
}
