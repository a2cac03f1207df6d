/*
 * Serves as the base for dictionary screens that replace the activity toolbar with one in their
 * own layout, holding a back icon, a drawer menu icon and a title. initToolbar hides the activity
 * toolbar and sets overlap mode, and initActions reads showMenu and wires the custom toolbar. A
 * menu-open event hides the custom toolbar, and resuming from the back stack shows it again.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.event.MenuOpenFragmentEvent;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.util.ColorUtil;

import santa.biblia.reina.valera.gratis.R;

public abstract class CustomToolbarFragment extends BaseFragment {
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.menuIcon)
    ImageView menuIcon;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarContainer)
    View toolbarContainer;
    @BindView(R.id.backIconContainer)
    View backIconContainer;
    @BindView(R.id.menuIconContainer)
    View menuIconContainer;
    /**
     * This stays false when there are no arguments, but becomes true when a bundle simply lacks
     * the key.
     */
    protected boolean showMenu;


    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        setToolbarShadowVisibility(false);
        mNavigationHandler.setToolbarMode(NavigationHandler.ToolbarMode.OVERLAP);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initActions() {
        if (getArguments() != null) {
            showMenu = getArguments().getBoolean("showMenu", true);
        }
        initCustomToolbar();
    }

    protected void initCustomToolbar() {
        // Hiding the menu icon goes together with locking the drawer.
        mNavigationHandler.lockDrawer(!showMenu);
        menuIconContainer.setVisibility(showMenu ? View.VISIBLE : View.GONE);

        // The background resource comes from getToolBarBackgroundResource.
        toolbarContainer.setBackgroundResource(getToolBarBackgroundResource());

        ColorUtil.getInstance().setIconColorState(backIcon);
        ColorUtil.getInstance().setIconColorState(menuIcon);

        backIconContainer.setOnClickListener(view -> {
            onBackPressed();
        });
        menuIconContainer.setOnClickListener(view -> {
            mNavigationHandler.openDrawer();
        });
    }

    protected void onBackPressed() {
        getActivity().onBackPressed();
    }

    protected void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    protected void onErrorLoad() {
        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        // The views are null after unbind, so both handlers check before touching them.
        if(toolbarContainer!=null)
            toolbarContainer.setVisibility(View.VISIBLE);
        if(mToolbar!=null)
            mToolbar.setTitle("");
    }

    /**
     * Runs on the main thread, where views may be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuOpenFragmentEvent event) {
        if(toolbarContainer!=null)
            toolbarContainer.setVisibility(View.GONE);
    }
}
