package org.soldalio.newbible.fragment;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.event.SettingsChangeEvent;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.ScreenUtil;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * Base of the app's screens. It inflates getLayoutResourceId(), binds the views, colours the
 * background from Settings and then runs initActions(). The hosting activity hands it the shared
 * toolbar (initToolbar) and itself as NavigationHandler. Subscriptions registered through
 * addDisposable end with the fragment, and EventBus events arrive while it is started.
 */
public abstract class BaseFragment extends Fragment {
    private static final float TOOLBAR_ELEVATION_DP = 4;

    protected Toolbar mToolbar;
    protected NavigationHandler mNavigationHandler;
    protected Settings settings = Settings.getInstance();

    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract @LayoutRes int getLayoutResourceId();

    /**
     * Runs once the views are bound.
     */
    protected abstract void initActions();

    /**
     * A style applied to this screen's views; 0 keeps the activity theme.
     */
    protected int getFragmentTheme() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = inflater;
        if (getFragmentTheme() != 0) {
            layoutInflater = inflater.cloneInContext(new ContextThemeWrapper(requireActivity(), getFragmentTheme()));
        }
        View view = layoutInflater.inflate(getLayoutResourceId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareBackgroundColor(view);
        initActions();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public void setNavigationHandler(NavigationHandler navigationHandler) {
        this.mNavigationHandler = navigationHandler;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected int getDimenPixelSize(int dimenResId) {
        return getResources().getDimensionPixelSize(dimenResId);
    }

    protected void hideKeyBoard() {
        ScreenUtil.hideKeyboard(getActivity());
    }

    //----------------------------- colours

    /**
     * The page background colour of the current day or night mode.
     */
    protected int getBackgroundColor() {
        return ColorUtil.getBackgroundColor();
    }

    protected void prepareBackgroundColor(View view) {
        if (view != null) {
            view.setBackgroundColor(getBackgroundColor());
        }
    }

    /**
     * Applies the colours of the current settings to the open views.
     */
    protected void updateSettingsColor() {
        prepareBackgroundColor(getView());
        if (isVisible()) {
            updateToolbarState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingsChangeEvent event) {
        updateSettingsColor();
    }

    //----------------------------- toolbar

    /**
     * Called by the activity before the fragment is added, so it must not need a context.
     */
    public void initToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
            setToolbarShadowVisibility(true);
        }
    }

    public void updateToolbarState() {
        if (mToolbar != null) {
            updateToolbarState(mToolbar);
        }
    }

    protected void updateToolbarState(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        updateToolbarBackground(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.getContext(), getToolbarTextColor()));
    }

    protected void updateToolbarBackground(Toolbar toolbar) {
        toolbar.setBackgroundResource(getToolBarBackgroundResource());
    }

    protected int getToolBarBackgroundResource() {
        return ColorUtil.getToolBarBackgroundResource();
    }

    /**
     * A colour resource.
     */
    protected int getToolbarTextColor() {
        return settings.isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n;
    }

    protected void setToolbarShadowVisibility(boolean visible) {
        if (mToolbar == null) {
            return;
        }
        float density = mToolbar.getResources().getDisplayMetrics().density;
        ViewCompat.setElevation(mToolbar, visible ? TOOLBAR_ELEVATION_DP * density : 0);
    }

    //----------------------------- navigation

    /**
     * The screen is on top of the back stack again. A back listener left by the screen above is
     * dropped.
     */
    public void onResumeFromBackStack() {
        if (mNavigationHandler != null) {
            mNavigationHandler.setBackPressedListener(null);
        }
    }

    /**
     * Back was pressed on this screen: it closes.
     */
    public void onClose() {
        if (mNavigationHandler != null) {
            mNavigationHandler.closeFragment(this);
        }
    }

    /**
     * What a screen asks of its hosting activity.
     */
    public interface NavigationHandler {

        void openFragment(Class fragmentClass, boolean useBackStack, Bundle arg);

        void openFragment(Class fragmentClass, boolean useBackStack, Bundle arg, boolean withSlide);

        /**
         * Clears the back stack and opens the class as its only entry.
         */
        void openRootFragment(Class fragmentClass, Bundle args);

        void closeFragment(BaseFragment fragment);

        void setToolbarMode(ToolbarMode mode);

        /**
         * The toolbar that the screen draws itself takes the place of the shared one.
         */
        void bindCustomToolbar(Toolbar toolbar);

        void setBackPressedListener(BackPressedListener backPressedListener);

        void showProgress();

        void hideProgress();

        void openDrawer();

        void closeNavigationDrawer();

        void lockDrawer(boolean value);

        /**
         * OVER: the content lies below the toolbar; OVERLAP: the screen hides the shared toolbar
         * and draws its own.
         */
        enum ToolbarMode {
            OVER,
            OVERLAP
        }

        interface BackPressedListener {
            /**
             * @return true when the press was handled and the activity must not act on it
             */
            boolean skipBackPressed();
        }
    }
}
