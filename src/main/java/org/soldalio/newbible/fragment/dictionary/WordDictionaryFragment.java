/*
 * Shows one dictionary word's description in a scrolling text view, with a local toolbar and a
 * bottom row of card buttons for favorite, copy, share and zoom. initActions wires the buttons,
 * then loads the word by the id and name taken from the arguments through
 * RxUtil.applyNetSchedulers; onWordLoad fills the title and description and stores the word, which
 * the favorite actions need. Tapping a link in the description loads the linked text models and
 * opens DictionaryDialog. Confirming there saves the target page, switches the app mode to BIBLE
 * and posts a ReopenBaseFragmentEvent. The zoom size is kept in settings and reapplied to each
 * loaded word.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.dialog.DictionaryDialog;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.dictionary.WordDataService;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.view.MarkerSpanLinkTextView;

import santa.biblia.reina.valera.gratis.R;

public class WordDictionaryFragment extends BaseFragment {

    @BindView(R.id.localToolbar)
    Toolbar localToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.descriptionTextView)
    MarkerSpanLinkTextView descriptionTextView;
    @BindView(R.id.bottomContainer)
    LinearLayout bottomContainer;
    @BindView(R.id.favoriteWordView)
    CardView favoriteView;
    @BindView(R.id.copyWordView)
    CardView copyView;
    @BindView(R.id.shareWordView)
    CardView shareView;
    @BindView(R.id.zoomOnWordView)
    CardView zoomOnView;
    @BindView(R.id.zoomOffWordView)
    CardView zoomOffView;

    @BindView(R.id.favoriteImageView)
    ImageView favoriteImageView;

    /**
     * Set only by onWordLoad, and only for a non-null result. It stays null until then, and
     * changeFavorite and updateFavoriteIcon do nothing while it is null.
     */
    private Word word;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_word_dictionary;
    }

    /**
     * Hides the shared toolbar and switches navigation to overlap mode, because this screen shows
     * its own localToolbar, which initActions binds as the custom toolbar.
     */
    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        setToolbarShadowVisibility(false);
        mNavigationHandler.setToolbarMode(NavigationHandler.ToolbarMode.OVERLAP);
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Click listeners are attached before the arguments check. With no arguments the buttons still
     * respond, but no word is loaded, and the icon mode and card colors below are never applied.
     */
    @Override
    protected void initActions() {
        mNavigationHandler.bindCustomToolbar(localToolbar);
        SettingsTextStyleUtil.prepareSettingsTextColor(descriptionTextView);
        updateToolbarState(localToolbar);
        favoriteView.setOnClickListener(v -> changeFavorite());
        copyView.setOnClickListener(v -> copy());
        shareView.setOnClickListener(v -> share());
        zoomOnView.setOnClickListener(v -> zoomChange(true));
        zoomOffView.setOnClickListener(v -> zoomChange(false));
        if (getArguments() == null) {
            return;
        }
        // The raw name is shown as the title at once; onWordLoad later replaces it with a colored
        // span of the loaded word's name. A missing id falls back to 0 and a missing name to an
        // empty string.
        String wordName = getArguments().getString("wordName", "");
        localToolbar.setTitle(wordName);
        // The subscription goes to addDisposable. Its result reaches onWordLoad, which ignores
        // null.
        addDisposable(WordDataService.getWordByIdObservable(getArguments().getLong("wordId", 0L), wordName)
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(this::onWordLoad));
        ColorUtil.getInstance().prepareIconMode(bottomContainer);

        // Day mode uses colorPrimary for all five cards, and night mode uses toolbar_color_n.
        int cardColor = ColorUtil.getColorByResId(settings.isDayMode() ? R.color.colorPrimary : R.color.toolbar_color_n);
        favoriteView.setCardBackgroundColor(cardColor);
        copyView.setCardBackgroundColor(cardColor);
        shareView.setCardBackgroundColor(cardColor);
        zoomOnView.setCardBackgroundColor(cardColor);
        zoomOffView.setCardBackgroundColor(cardColor);
    }

    /**
     * The description is hidden, set, and then revealed by two queued scrollToStartDelay calls at
     * 100 ms and 500 ms. Each call scrolls back to the top, so a new description starts at its
     * first line. The zoom is applied again after setText.
     */
    private void onWordLoad(Word word) {
        if (word == null) {
            return;
        }
        this.word = word;
        SpannableString spannableString = new SpannableString(word.getName());
        // The span runs from 0 to the full length of the name and uses the toolbar text color, so
        // the whole title takes the theme's color.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(localToolbar.getContext(), getToolbarTextColor())), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        localToolbar.setTitle(spannableString);
        setZoomSize(settings.getWordZoomSize());

        descriptionTextView.setVisibility(View.INVISIBLE);
        scrollToStartDelay(100);
        // Html.fromHtml turns the stored description markup into styled text; link taps inside it
        // are routed to onLinkClick.
        descriptionTextView.setText(new SpannableString(Html.fromHtml(word.getDescription())));
        descriptionTextView.setSimpleListener(this::onLinkClick);
        setZoomSize(settings.getWordZoomSize());
        scrollToStartDelay(500);
        updateFavoriteIcon();
    }

    /**
     * Hides the description, then after delay milliseconds on the scroll view's queue scrolls to
     * the top and shows the text. Calls queued earlier are not cancelled, so the text becomes
     * visible when the first one runs.
     */
    private void scrollToStartDelay(long delay) {
        descriptionTextView.setVisibility(View.INVISIBLE);
        scrollView
                .postDelayed(() -> {
                    scrollView.scrollTo(0, 0);
                    descriptionTextView.setVisibility(View.VISIBLE);
                }, delay);
    }

    /**
     * selectWord is keyed by the same letter id and word id pair that isInFavorites checks, and
     * the icon is refreshed right after so it shows the new state.
     */
    private void changeFavorite() {
        if (word == null) {
            return;
        }
        WordFavorites.instance().selectWord(word.getLetterId(), word.getId());
        updateFavoriteIcon();
    }

    private void updateFavoriteIcon() {
        if (word == null) {
            return;
        }
        boolean isFavorite = WordFavorites.instance().isInFavorites(word.getLetterId(), word.getId());
        if (isFavorite) {
            favoriteImageView.setImageResource(R.drawable.ic_star_24dp);
        } else {
            favoriteImageView.setImageResource(R.drawable.ic_star_border_24dp);
        }
        // Reapplied after the image changes so the new star gets the current icon coloring.
        ColorUtil.getInstance().prepareIconMode(bottomContainer);
    }

    /**
     * Copies the shown text as plain text (toString drops the spans) under the label "text". A
     * null clipboard service shows no toast, and any exception shows the error toast instead.
     */
    private void copy() {
        if (getActivity() == null) {
            return;
        }
        try {
            String text = descriptionTextView.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                Toast.makeText(getContext(), getString(R.string.dictionary_copy_success), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.dictionary_copy_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the same plain text as copy through a system chooser titled with
     * dictionary_share_text; with no activity it does nothing.
     */
    private void share() {
        if (getActivity() == null) {
            return;
        }
        String shareText = descriptionTextView.getText().toString();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.dictionary_share_text)));
    }

    /**
     * Steps one size along SMALL, NORMAL, LARGE and stops at the ends. Example: from NORMAL,
     * zoomUp gives LARGE and zooming down gives SMALL; from LARGE, zoomUp stays LARGE, which
     * equals the current size, so the method returns before anything is applied or saved.
     */
    private void zoomChange(boolean zoomUp) {
        Settings.ZoomSize toZoomSize;
        switch (settings.getWordZoomSize()) {
            case LARGE:
                toZoomSize = zoomUp ? Settings.ZoomSize.LARGE : Settings.ZoomSize.NORMAL;
                break;
            case NORMAL:
                toZoomSize = zoomUp ? Settings.ZoomSize.LARGE : Settings.ZoomSize.SMALL;
                break;
            case SMALL:
                toZoomSize = zoomUp ? Settings.ZoomSize.NORMAL : Settings.ZoomSize.SMALL;
                break;
            default:
                toZoomSize = null;
                break;
        }
        if (toZoomSize == settings.getWordZoomSize()) {
            return;
        }
        // The new size is applied to the view first, then stored and saved in settings.
        setZoomSize(toZoomSize);
        settings.setWordZoomSize(toZoomSize);
        settings.save();
    }

    /**
     * Maps the size to a platform text appearance; NORMAL and any unlisted value fall to Medium. A
     * text appearance can replace the text color, so the settings color is applied again
     * afterwards.
     */
    private void setZoomSize(Settings.ZoomSize zoomSize) {
        int style;
        switch (zoomSize) {
            case SMALL:
                style = android.R.style.TextAppearance_Small;
                break;
            case NORMAL:
            default:
                style = android.R.style.TextAppearance_Medium;
                break;
            case LARGE:
                style = android.R.style.TextAppearance_Large;
                break;
        }

        descriptionTextView.setTextAppearance(getActivity(), style);

        SettingsTextStyleUtil.prepareSettingsTextColor(descriptionTextView);
    }

    /**
     * link click
     */
    private void onLinkClick(Link link) {
        // Gets TextDBService from DaoServiceFactory and loads the text models the link points to.
        // The raw list is then handed to showDictionaryDialog.
        TextDBService textDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
        addDisposable(textDBService.loadTextModels(link)
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(textModels -> showDictionaryDialog(link, (List) textModels)));
    }

    /**
     * показ окна диалога ссылки
     */
    private void showDictionaryDialog(Link link, List textModels) {
        // The chapter id is resolved before the dialog opens. The confirm callback ignores its own
        // dialogLink and combines that id with the clicked link's chapter number to find the page
        // position.
        long chapterId = ChapterCache.getInstance().getChapterIdByName(link.getChapter());
        DictionaryDialog.show(getContext(), link, textModels, dialogLink -> {
            // Order: store and save the page, reset the back stack text id to -1 and turn off
            // animation, switch to BIBLE mode, hide this toolbar, and post ReopenBaseFragmentEvent
            // last, after settings are already saved.
            int pos = ChapterCache.getInstance().getPosition(chapterId, link.getChapterNum());
            settings.setLastPage(pos);
            settings.save();
            BackStackService.getInstance().setTextId(-1L);
            BackStackService.getInstance().setAnimate(false);
            settings.changeAndBackAppMode(Settings.AppMode.BIBLE);
            localToolbar.setVisibility(View.GONE);
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
        });
    }
}
