/*
 * Hosts a stack of fragments in one container under a shared toolbar, and acts as the navigation
 * handler those fragments call back into. onCreate inflates the subclass layout, binds views and
 * wires the toolbar, then either opens the default fragment on a fresh launch or rebinds fragments
 * the system restored. Fragments are looked up by back-stack entry name, so the code relies on
 * each entry's name being its fragment's tag. Only the top entry is kept visible and lower ones
 * are hidden. Back presses go to the top fragment's onClose, and closeFragment shows the fragment
 * underneath before popping.
 */
package org.soldalio.newbible.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

public abstract class BaseFragmentNavigatorActivity extends AppCompatActivity implements BaseFragment.NavigationHandler {

    protected String mTAG = this.getClass().getSimpleName();
    protected ViewGroup mContentContainer;
    protected Toolbar mToolbar;

    private View progressView;

    /**
     * Set by fragments through setBackPressedListener; while it returns true from skipBackPressed,
     * onBackPressed does nothing at all.
     */
    protected BackPressedListener backPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflation fails, the activity is finished and returns before mapViews, which would
        // otherwise look up views that do not exist.
        try {
            setContentView(getContentViewId());
        } catch (Exception E) {
            Log.e(E.getMessage(), E.getMessage(), E);
            finish();
            return;
        }
        mapViews();
        initActions();
        // A null bundle means a fresh launch; otherwise the FragmentManager has already recreated
        // the fragments, and opening the default again would stack a second copy.
        if (savedInstanceState == null) {
            openDefaultFragment();
        } else {
            restoreFragments();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart is paired with removal in onStop, so events arrive only while
        // the activity is started; EventBus rejects a second register, so the pair must stay
        // balanced, and onEvent's @Subscribe is what lets this class register at all.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected  @LayoutRes
    abstract int getContentViewId();

    protected abstract void openDefaultFragment();

    protected void mapViews() {
        mContentContainer = findViewById(R.id.container);
        mToolbar = findViewById(R.id.toolbar);

        progressView = findViewById(R.id.progressView);

        // The background colour is chosen once, when views are bound, from the day/night setting.
        mContentContainer.setBackgroundColor(ContextCompat.getColor(this, Settings.getInstance().isDayMode() ? R.color.window_background : R.color.window_background_n));

    }

    protected void initActions() {
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The arrow hides the keyboard and then takes the same path as the system back button.
        mToolbar.setNavigationOnClickListener(v -> {
            hideKeyboard();
            onBackPressed();
        });
    }

    protected void restoreFragments() {
        final FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                // Restored fragments are new instances, so the handler and toolbar have to be
                // bound to them again.
                baseFragment.setNavigationHandler(this);
                baseFragment.initToolbar(mToolbar);
                baseFragment.updateToolbarState();
            }
        }
        // Only the top fragment of the back stack stays visible
        FragmentTransaction ft = fm.beginTransaction();
        // The loop stops one short of the count, so the top entry stays visible; with 3 entries,
        // indexes 0 and 1 are hidden.
        for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
            Fragment fr = fm.findFragmentByTag(fm.getBackStackEntryAt(i).getName());
            ft.hide(fr);
        }

        ft.commitAllowingStateLoss();
    }

    @Override
    public void openRootFragment(Class cls, Bundle bundle) {
        try {
            final FragmentManager fm = getSupportFragmentManager();
            // A failure while popping is logged, and the new fragment is still opened below.
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception E){
            Log.e(E.getMessage(), E.getMessage(), E);
        }
        // Added with saveToBackStack true, so it becomes the bottom entry, and a later back press
        // on it finishes the activity.
        openFragment(cls, true, bundle);
    }

    @Override
    public void closeFragment(BaseFragment fragment) {
        try {
            // The fragment underneath is shown and given the toolbar before the pop, so it is
            // ready when the top one leaves.
            updateFromBackPressed();
            hideKeyboard();
        } catch (Exception E){
            Log.e(E.getMessage(), E.getMessage(), E);
        }
        // Calls the superclass method rather than this class's override, so the listener and the
        // onClose path are skipped and the top entry is simply popped.
        super.onBackPressed();
    }

    @Override
    public void setToolbarMode(final ToolbarMode mode) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();

        switch (mode) {
            case OVER:
                TypedArray a = obtainStyledAttributes(new int[]{R.attr.actionBarSize});
                a.recycle();
                break;
            default:
                break;
        }

        mContentContainer.invalidate();
    }

    protected String getTag(final Fragment fragment) {
        // Appending the hash code gives two instances of one class distinct tags, for example
        // "Foo_1234" and "Foo_5678".
        return fragment.getClass().getSimpleName() + "_" + fragment.hashCode();
    }

    @Override
    public void setBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    @Override
    public void onBackPressed() {
        if(backPressedListener == null || !backPressedListener.skipBackPressed()){

            final FragmentManager fm = getSupportFragmentManager();

            // With one entry or none, back closes the activity instead of popping, so the
            // container is never left empty.
            if (fm.getBackStackEntryCount() <= 1) {
                finish();
                return;
            }

            // The top fragment decides how to close through onClose; if it is not a BaseFragment,
            // the press has no effect.
            Fragment f = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());

            if(f  instanceof BaseFragment){
                ((BaseFragment) f).onClose();
            }
        }
    }

    /**
     * After the delay, hides the fragment second from the top, the one just covered by a new
     * entry; the isFinishing check covers a callback that fires after the activity began
     * finishing.
     */
    protected void hideLastFragment(long delay) {

        // new Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread such as the main thread.
        new Handler().postDelayed(() -> {
            if (isFinishing()) {
                return;
            }

            try {
                final FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 1) {
                    final Fragment last = getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getName());
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(last);
                    ft.commitAllowingStateLoss();
                }
            } catch (Exception E) {
                Log.e(E.getMessage(), E.getMessage(), E);
            }
        }, delay);
    }

    protected void updateFromBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            // Index count minus 2 is the entry that becomes the top once the current top is
            // popped.
            final Fragment last = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getName());
            if (last instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) last;
                baseFragment.onResumeFromBackStack();
                baseFragment.initToolbar(mToolbar);
                baseFragment.updateToolbarState();
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(last);
            ft.commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final Object params) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

        // Every attached fragment receives every result, so each fragment must filter by
        // requestCode.
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    protected void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, there is no window token and nothing to hide.
        if (getCurrentFocus() != null) {
            final IBinder windowToken = getCurrentFocus().getWindowToken();
            if (windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    @Override
    public void showProgress() {
        // Checked both before posting and inside the runnable, since the activity can begin
        // finishing in between; runOnUiThread runs at once when already on the UI thread.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {

            if (isFinishing()) {
                return;
            }
            progressView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void hideProgress() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            progressView.setVisibility(View.GONE);
        });
    }

    @Override
    public abstract void openFragment(Class cls, boolean saveToBackStack, Bundle data);
}
