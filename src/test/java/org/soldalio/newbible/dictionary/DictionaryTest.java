package org.soldalio.newbible.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Test
    public void dictionaryLetterPrefixArticle() {
        ActivityController<MainActivity> c = App.start();
        MainActivity a = c.get();
        a.findViewById(R.id.menuDictionaryView).performClick();
        App.idle(500);
        RecyclerView letters = a.findViewById(R.id.letterRecyclerView);
        System.out.println("letters " + letters.getAdapter().getItemCount() + " children " + letters.getChildCount());
        letters.getChildAt(2).performClick();
        App.idle(800);
        TextView search = a.findViewById(R.id.searchAutoCompleteTextView);
        TextView count = a.findViewById(R.id.countTextView);
        RecyclerView words = a.findViewById(R.id.wordsRecyclerView);
        System.out.println("search " + search.getText() + " count " + count.getText() + " rows " + words.getChildCount());
        for (int i = 0; i < words.getChildCount(); i++) System.out.println(((TextView) words.getChildAt(i).findViewById(R.id.nameTextView)).getText());
        search.setText("Cor");
        App.idle(800);
        System.out.println("search " + search.getText() + " count " + count.getText() + " rows " + words.getChildCount());
        words.getChildAt(0).performClick();
        App.idle(800);
    }
}
