/*
 * Backs a RecyclerView list of DailyVerse items that all share one layout, whose resource id
 * doubles as the view type and is inflated directly in doCreateViewHolder. Each holder receives
 * the action listener given to the constructor, while item clicks go to the base class listener.
 * The list methods change models in place without notifying the adapter.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.holder.DailyVerseViewHolder;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.model.DailyVerseAction;

import santa.biblia.reina.valera.gratis.R;

public class DailyVerseAdapter extends BaseRecyclerViewAdapter<DailyVerse,DailyVerseViewHolder> {

    private List<DailyVerse> models = new ArrayList<>();
    private DailyVerseActionListener actionListener;


    public interface DailyVerseActionListener {
        void onDailyVerseAction(DailyVerse dailyVerse, DailyVerseAction action, int position);
    }


    public DailyVerseAdapter(OnItemClickListener listener, DailyVerseActionListener actionListener) {
        super(listener);
        this.actionListener = actionListener;
    }

    /**
     * Replaces the list reference itself, and no notify call is made here.
     */
    public void setModels(List<DailyVerse> models) {
        this.models = models;
    }


    @Override
    public int getItemViewType(int position) {
        return R.layout.item_daily_verse;
    }

    @Override
    protected DailyVerseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new DailyVerseViewHolder(v, actionListener);
    }


    @Override
    public DailyVerse getModel(int position) {
        return models.get(position);
    }


    @Override
    public int getItemCount() {
        return models.size();
    }



    /**
     * Unlike deleteModel, there is no bounds check here, so an out-of-range position throws from
     * List.set.
     */
    public void updateModel(int position, DailyVerse model){
        models.set(position, model);
    }


    public void deleteModel(int position) {
        if (models != null && !models.isEmpty() && position >= 0 && position < models.size()) {
            models.remove(position);
        }
    }


    /**
     * Scans the list in order and returns the first item with a matching id, or null when none
     * matches.
     */
    public DailyVerse getModelById(long id) {
        for (DailyVerse m : models
        ) {
            if (id == m.getId()) return m;
        }
        return null;
    }

}
