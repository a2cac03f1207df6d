package org.soldalio.newbible.actions;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.fragment.PageFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity activity = App.start().get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("F " + f + " " + f.isResumed());
            if (f instanceof PagesFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    System.out.println("  P " + p + " resumed=" + p.isResumed() + " " + p.getArguments());
                }
            }
        }
        PageFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PagesFragment) for (Fragment p : f.getChildFragmentManager().getFragments()) if (p.isResumed()) page = (PageFragment) p;
        }
        RecyclerView list = page.getView().findViewById(R.id.pageRecyclerView);
        System.out.println("count=" + list.getAdapter().getItemCount() + " children=" + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.contentTextView);
            System.out.println(i + ": " + tv.getText() + " h=" + tv.getHeight() + " lines=" + tv.getLineCount());
        }
        TextView tv = list.getChildAt(1).findViewById(R.id.contentTextView);
        System.out.println("=====TAP");
        try {
            java.lang.reflect.Field fm0 = org.soldalio.newbible.view.MarkerSpanTextView.class.getDeclaredField("markerListener"); fm0.setAccessible(true);
            Object real = fm0.get(list.getChildAt(1).findViewById(R.id.contentTextView));
            Object proxy = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{org.soldalio.newbible.view.MarkerSpanTextView.MarkerSpanTextViewListener.class}, (pr, m, a) -> { System.out.println("CALL " + m.getName() + " " + java.util.Arrays.toString(a)); return m.invoke(real, a); });
            fm0.set(list.getChildAt(1).findViewById(R.id.contentTextView), proxy);
        } catch (Exception e) { throw new RuntimeException(e); }
        long t = SystemClock.uptimeMillis();
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 10, 0));
        System.out.println("after up, panel " + page.getView().findViewById(R.id.actionPanelViewScroller).getVisibility());
        for (int k = 0; k < 20; k++) { App.idle(50); System.out.println("k" + k + " panel " + page.getView().findViewById(R.id.actionPanelViewScroller).getVisibility()); }
        System.out.println("sel " + tv.getSelectionStart() + " " + tv.getSelectionEnd());
        try {
            java.lang.reflect.Field fa = PageFragment.class.getDeclaredField("pageAdapter"); fa.setAccessible(true);
            Object ad = fa.get(page);
            System.out.println("selected " + ((org.soldalio.newbible.adapter.recycler.PageAdapter) ad).getSelectedSet());
            java.lang.reflect.Field fp = org.soldalio.newbible.view.MarkerSpanTextView.class.getDeclaredField("position"); fp.setAccessible(true);
            System.out.println("pos " + fp.get(tv));
            java.lang.reflect.Field fr = org.soldalio.newbible.view.MarkerSpanTextView.class.getDeclaredField("positionLineRoot"); fr.setAccessible(true);
            System.out.println("root " + fr.get(tv));
            java.lang.reflect.Field fm = org.soldalio.newbible.view.MarkerSpanTextView.class.getDeclaredField("markerListener"); fm.setAccessible(true);
            System.out.println("ml " + fm.get(tv));
            ((org.soldalio.newbible.view.MarkerSpanTextView.MarkerSpanTextViewListener) fm.get(tv)).onItemTextClick(1);
            System.out.println("selected " + ((org.soldalio.newbible.adapter.recycler.PageAdapter) ad).getSelectedSet());
        } catch (Exception e) { throw new RuntimeException(e); }
        View panel = page.getView().findViewById(R.id.actionPanelViewScroller);
        System.out.println("panel vis " + panel.getVisibility());
    }
}
