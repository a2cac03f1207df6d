/*
 * Lists the verses found for a word or phrase search, with a fixed header at position 0, a
 * return-back row at 1, and the matching Text models from position 2 on, so model index is
 * position minus 2. One constructor takes several search terms plus looking and notFound texts
 * (complex mode); the other wraps one phrase and leaves both texts empty (simple mode), and this
 * mode decides what the header shows. The search terms go to each word holder and into copied
 * text, and the base class's copy-mode selection drives getSelected, which joins the chosen verses
 * into one string.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.soldalio.newbible.adapter.holder.dictionary.ChapterBaseViewHolder;
import org.soldalio.newbible.adapter.holder.dictionary.ChapterHeaderViewHolder;
import org.soldalio.newbible.adapter.holder.dictionary.ChapterWordViewHolder;
import org.soldalio.newbible.adapter.holder.dictionary.ReturnBackViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.listener.OnCopyItemListener;
import org.soldalio.newbible.util.ShareTextUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;

import santa.biblia.reina.valera.gratis.R;

public class ChapterWordsRecyclerViewAdapter extends DictionaryDynamicRecyclerViewAdapter<Text> {

    /**
     * Chapter and verse counts that the header shows only in simple mode.
     */
    private int cCount, vCount;
    private ReturnBackViewHolder returnBackViewHolder;
    private ReturnBackViewHolder.OnItemBackClick onItemBackClick;
    private MarkerSpanTextView.OnMarkerSimpleListener markerSimpleListener;
    private OnCopyItemListener onCopyItemListener;
    private List<String> searchModels;
    /**
     * Header and return-back holders are created once and returned for every later request of
     * their type, so each adapter has one instance of each.
     */
    private ChapterHeaderViewHolder headerHolder;
    private boolean complexSearch = true;
    private String looking,notFound;

    public ChapterWordsRecyclerViewAdapter(List<String> searchModels, int cCount, int vCount, String looking, String notFound) {
        super(0, null);
        init(searchModels,cCount, vCount, looking, notFound);
    }

    public ChapterWordsRecyclerViewAdapter(String searchPhrase, int cCount, int vCount) {
        super(0, null);
        complexSearch = false;
        List<String> list = new ArrayList<>();
        list.add(searchPhrase);
        init(list, cCount, vCount, "", "");
    }

    private void init(List<String> searchModels, int cCount, int vCount, String looking, String notFound) {
        this.cCount = cCount;
        this.vCount = vCount;
        this.looking = looking;
        this.notFound = notFound;
        this.searchModels=searchModels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both generic bind entry points forward to the ChapterBaseViewHolder overload below, so
        // header and word-specific binding run whichever entry point is used.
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
        if (viewType == R.layout.item_chapter_list_header) {
            if (headerHolder == null)
                headerHolder = new ChapterHeaderViewHolder(v, complexSearch);
            holder = headerHolder;
        } else if (viewType == R.layout.item_chapter_word) {
            holder = new ChapterWordViewHolder(v,searchModels, markerSimpleListener,onCopyItemListener);
        } else {
            if (returnBackViewHolder == null)
                returnBackViewHolder = new ReturnBackViewHolder(v, R.string.chapter_list_return_back);
            holder = returnBackViewHolder;
        }
        return holder;
    }

    public void onBindViewHolder(ChapterBaseViewHolder holder, int position) {
        if (holder instanceof ChapterHeaderViewHolder) {
            ChapterHeaderViewHolder h = (ChapterHeaderViewHolder) holder;
            // Complex mode shows the looking and not-found texts; simple mode shows the chapter
            // and verse counts passed to the constructor.
            if (complexSearch) {
                h.updateView(looking, notFound,false);
            } else {
                h.updateView(cCount, vCount);
            }
        }
        if (holder != null) {
            if (holder instanceof ChapterWordViewHolder) {
                ChapterWordViewHolder h1 = (ChapterWordViewHolder) holder;
                // When the position has no loaded Text, the selection check is made with id -1.
                long id=-1;
                if(getModel(position) != null) id=getModel(position).getId();
                h1.updateView(isCopyMode(), isSelected(id));
            }
        }
        // Runs the base binding, which for a BackgroundHolder alternates the background by raw
        // position; with the two leading rows, position 2 gets the settings color and position 3
        // the alternate drawable.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public ChapterBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChapterBaseViewHolder holder = (ChapterBaseViewHolder) super.onCreateViewHolder(parent, viewType);
        if (viewType == R.layout.item_return_back) {
            // Only the return-back row gets a click handler; it reports the holder's current
            // adapter position and does nothing until setOnItemBackClick has supplied a callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemBackClick != null) onItemBackClick.onItemBackClick(holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public Text getModel(int adapterPosition) {
        Text model = null;
        // Header and return-back rows carry no model.
        if (adapterPosition == 0 || adapterPosition == 1) {
            model = null;
        } else
            model = super.getModel(adapterPosition - 2);
        return model;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows on top of the base modelsCount, which can be larger than the loaded list.
        return super.getItemCount() + 2;
    }

    @Override
    public void addAllSelected() {
        // Selects every loaded verse; rows beyond the loaded list have no id to add.
        for (Text m : models) addSelected(m.getId());
    }

    @Override
    public String getSelected() {
        StringBuilder builder=new StringBuilder();
        List<Long> list=new ArrayList<>();
        list.addAll(getSelectedIds());
        // Sorting orders the output by id, not by selection order: selecting 7 then 3 gives verse
        // 3, a blank line, verse 7, and a trailing blank line.
        Collections.sort(list);
        for(Long l:list){
            for(Text m:models){
                // Compared as primitive longs, since != between two Long objects would test
                // identity rather than value.
                if(m.getId().longValue()!=l.longValue()) continue;
                // The search terms are passed along with each verse to build its copied text.
                builder.append(ShareTextUtil.getChapterWordText(m, searchModels));
                builder.append("\n\n");
            }
        }
        return builder.toString();
    }

    public void setOnItemBackClick(ReturnBackViewHolder.OnItemBackClick onItemBackClick) {
        this.onItemBackClick = onItemBackClick;
    }

    public void setMarkerSimpleListener(MarkerSpanTextView.OnMarkerSimpleListener markerSimpleListener) {
        this.markerSimpleListener = markerSimpleListener;
    }

    public void setOnCopyItemListener(OnCopyItemListener onCopyItemListener) {
        this.onCopyItemListener = onCopyItemListener;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (position == 0) {
            viewType = R.layout.item_chapter_list_header;
        } else if (position == 1) {
            viewType = R.layout.item_return_back;
        } else {
            viewType = R.layout.item_chapter_word;
        }
        return viewType;
    }
}
