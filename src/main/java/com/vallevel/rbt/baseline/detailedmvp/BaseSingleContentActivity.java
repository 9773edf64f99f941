/*
 * Drives a tune detail screen as the passive view of a RingbackDetailPresenter. onCreate builds
 * the presenter, lets it choose the layout, then opens the tune named in the intent. Each action
 * button records its kind in lastClick before calling the presenter, and that value is replayed
 * when a dialog's right button is pressed or when contacts come back from the picker. Consent and
 * contact picking run as activities for result, and their answers arrive in onActivityResult.
 * pricingPending links a tune fetched by id to a single later state check.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.account.AccountActivity;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingUIDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.detailedmvp.interactor.RingbackInteractorImpl;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RingbackDetailPresenter;
import com.vallevel.rbt.baseline.detailedmvp.views.RingbackDetailView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.listeners.PurchaseComboListener;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.purchase.consent.ConsentResult;
import com.vallevel.rbt.baseline.ui.purchase.dto.PurchaseCallback;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlResponse;
import com.vallevel.rbt.baseline.ui.support.ContentRefreshEvent;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * A tune detail screen. It opens on the "trackDetails" RingbackDTO, or on a "TrackId" whose tune
 * is fetched first, and hands every button to its presenter. The presenter picks the layout and
 * fills it through the RingbackDetailView methods.
 */
public abstract class BaseSingleContentActivity extends BaseActivity implements RingbackDetailView {

    /**
     * Shared by all instances: it is set on resume and cleared on pause, so the most recent of
     * those transitions decides its value.
     */
    public static boolean isVisible;
    public static boolean isAlbumArtEnabled = true;

    /**
     * Request codes let onActivityResult tell a contact picker result from a consent screen
     * result. The two values only need to differ.
     */
    private static final int REQUEST_CONTACTS = 300;
    private static final int REQUEST_CONSENT = 301;

    protected RingbackDetailPresenter presenter;
    /**
     * Holds the action awaiting confirmation or contacts. The dialog's right button and the picker
     * result hand it back to the presenter.
     */
    private Constants.ButtonClick lastClick;
    /**
     * Set when a consent screen is launched and answered in onConsent. While it is null,
     * onActivityResult ignores consent results.
     */
    private PurchaseCallback consentCallback;
    /**
     * Holds the one dialog on screen; closePopups dismisses it before a new dialog replaces the
     * reference.
     */
    private Dialog dialog;
    /**
     * True from a fetch by id until the next showRingback, so the state check runs only once the
     * fetched tune is shown.
     */
    private boolean pricingPending;

    private ImageView albumArt;
    private View albumProgress;
    private TextView title;
    private TextView artist;
    private TextView pricing;
    private TextView disclaimer;
    private TextView setLabel;
    private View activeBanner;
    private RadioGroup pricingList;
    private LinearLayout tuneList;
    private LinearLayout callers;
    private Button play;
    private Button setAll;
    private Button setSpecial;
    private Button addMore;
    private Button download;
    private Button delete;
    private Button bookmark;
    private CheckBox tuneCheckbox;

    /**
     * Subclasses can override this to supply another presenter; it is called once, in onCreate.
     */
    protected RingbackDetailPresenter createPresenter() {
        return new RingbackDetailPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields stay null until setContentLayout runs, which happens when the presenter
        // chooses the layout. This order keeps loadContent from reaching unbound views.
        presenter = createPresenter();
        presenter.showDetailLayout();
        RingbackDTO ringback = (RingbackDTO) getIntent().getSerializableExtra("trackDetails");
        // A passed DTO wins and supplies its own id; otherwise only the TrackId extra is known.
        // With neither, the id is null and openTune does nothing.
        loadContent(ringback, ringback != null ? ringback.getID() : getIntent().getStringExtra("TrackId"));
    }

    /**
     * Hook that lets subclasses change how the first tune is loaded; the base simply opens it.
     */
    protected void loadContent(RingbackDTO ringback, String id) {
        openTune(ringback, id);
    }

    /**
     * Shows the tune handed in, or fetches it by id when only the id is known; its pricing follows.
     */
    protected void openTune(RingbackDTO ringback, String id) {
        // A DTO without a track name counts as incomplete and is fetched by id, just like a
        // missing one. For example, a DTO carrying only an id takes the second branch.
        if (ringback != null && ringback.getTrackName() != null) {
            presenter.loadRingback(ringback);
            presenter.initRingback(ringback);
        } else if (id != null) {
            // Set before the fetch so the next showRingback triggers checkRingbackState. The
            // passed-DTO branch calls initRingback directly instead.
            pricingPending = true;
            new RingbackInteractorImpl().fetchRingback(presenter, id);
        }
    }

    /**
     * Back on screen (from the contact picker, the consent or registration), the tune's state and
     * pricing are fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.reloadRingback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    /**
     * After a successful set the screen goes back to the home screen, on the tab it was opened
     * from, which may then ask for a rating.
     */
    @Override
    public void finish() {
        // presenter is checked for null because finish can be reached before onCreate has assigned
        // it.
        if (presenter != null && presenter.setSuccessful) {
            ViewPager home = BaselineApp.getInstance().getHomePager();
            // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already below this one and delivers
            // the extras to it, instead of stacking a new copy. fromTab is -1 when no home pager
            // is held.
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("rbtSetSuccess", true).putExtra("fromTab", home != null ? home.getCurrentItem() : -1));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then any open dialog is dismissed so it does not
        // outlive the window.
        presenter.onDestroy();
        closePopups();
        super.onDestroy();
    }

    /**
     * The event bus calls this on the main thread for content refreshes, and the presenter decides
     * what to reload.
     */
    @Subscribe
    public void onEventMainThread(ContentRefreshEvent event) {
        presenter.onRefreshEvent(event);
    }

    @Override
    public void setContentLayout(int layoutId) {
        // Every lookup below depends on this layout, and every later view method assumes these
        // fields were bound here.
        setContentView(layoutId);
        initToolbar("");
        albumArt = (ImageView) findViewById(R.id.detail_album_art);
        albumProgress = findViewById(R.id.detail_album_progress);
        title = (TextView) findViewById(R.id.detail_title);
        artist = (TextView) findViewById(R.id.detail_artist);
        pricing = (TextView) findViewById(R.id.detail_pricing);
        disclaimer = (TextView) findViewById(R.id.detail_disclaimer);
        setLabel = (TextView) findViewById(R.id.detail_set_label);
        activeBanner = findViewById(R.id.detail_active_banner);
        pricingList = (RadioGroup) findViewById(R.id.detail_pricing_list);
        tuneList = (LinearLayout) findViewById(R.id.detail_tune_list);
        callers = (LinearLayout) findViewById(R.id.detail_callers);
        play = (Button) findViewById(R.id.detail_play);
        setAll = (Button) findViewById(R.id.detail_set_all);
        setSpecial = (Button) findViewById(R.id.detail_set_special);
        addMore = (Button) findViewById(R.id.detail_add_more);
        download = (Button) findViewById(R.id.detail_download);
        delete = (Button) findViewById(R.id.detail_delete);
        bookmark = (Button) findViewById(R.id.detail_bookmark);
        tuneCheckbox = (CheckBox) findViewById(R.id.detail_tune_checkbox);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.playPreview();
            }
        });
        setAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action button stores its kind first, so a confirmation dialog or the
                // contact picker can later hand the same action back to the presenter.
                lastClick = Constants.ButtonClick.ALL_CALLERS;
                presenter.onSetForAllCallers();
            }
        });
        setSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastClick = Constants.ButtonClick.SPL_CALLERS;
                presenter.onSetForSpecialCallers();
            }
        });
        addMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastClick = Constants.ButtonClick.ADD_MORE;
                // Add more skips the presenter and opens the picker directly; the chosen contacts
                // return with ADD_MORE through onActivityResult.
                openContactPicker();
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastClick = Constants.ButtonClick.DOWNLOAD_BTN;
                presenter.onPurchaseRequest();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastClick = Constants.ButtonClick.TRASH_BTN;
                presenter.onDeleteRequest();
            }
        });
        findViewById(R.id.detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shareTune();
            }
        });
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addBookmark();
            }
        });
    }

    @Override
    public void setContentWidth(float width) {
        // The album art is made half as tall as the given width, truncated: a width of 721.0 gives
        // 360.
        albumArt.getLayoutParams().height = (int) (width / 2);
    }

    @Override
    public void setAllCallerContentWidth(int width) {
        // Integer division does the same truncation here: a width of 721 gives a height of 360.
        albumArt.getLayoutParams().height = width / 2;
    }

    @Override
    public void showRingback(RingbackDTO ringback) {
        getSupportActionBar().setTitle(ringback.getTrackName());
        title.setText(ringback.getTrackName());
        artist.setText(ringback.getPrimaryArtistName());
        // The flag is cleared before the call, so a later showRingback for a reloaded tune does
        // not check the state again.
        if (pricingPending) {
            pricingPending = false;
            presenter.checkRingbackState();
        }
    }

    @Override
    public ImageView getAlbumArtView() {
        return albumArt;
    }

    @Override
    public void showAlbumArtLoading() {
        albumProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAlbumArtLoading() {
        albumProgress.setVisibility(View.GONE);
    }

    @Override
    public void setAlbumArt(Bitmap bitmap) {
        albumArt.setImageBitmap(bitmap);
    }

    @Override
    public void showLoadingView() {
        showProgress(true);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            showProgressSearch(this, true);
        } else {
            dismissProgressSearch();
        }
    }

    @Override
    public void showMessage(String message) {
        MessageUtils.showMessage(this, message, true);
    }

    @Override
    public void showAlertDialog(String title, String message, String buttonText) {
        // With rightButtonText null, no positive button is added, so the dialog offers only the
        // given button.
        showDialog(title, message, null, null, buttonText);
    }

    /**
     * The right button carries out the last action; a ticked check box also asks for the song to
     * be deleted once its rule is removed.
     */
    @Override
    public void showDialog(String title, String message, String checkBoxText, String rightButtonText, String leftButtonText) {
        // Any earlier dialog is dismissed first, because the dialog field holds only one.
        closePopups();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setNegativeButton(leftButtonText, null);
        // The check box exists only when text is given. It is final so the click listener can read
        // its state.
        final CheckBox checkBox = checkBoxText != null ? new CheckBox(this) : null;
        if (checkBox != null) {
            checkBox.setText(checkBoxText);
            builder.setView(checkBox);
        }
        if (rightButtonText != null) {
            builder.setPositiveButton(rightButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (checkBox != null && checkBox.isChecked()) {
                        // Set before handleSelectedClick so the presenter sees the removal request
                        // while it handles the action. An unticked box leaves the earlier value as
                        // it was.
                        presenter.pendingRemove = true;
                    }
                    // Replays the button recorded in lastClick, for example TRASH_BTN after a
                    // delete confirmation.
                    presenter.handleSelectedClick(lastClick);
                }
            });
        }
        // The left button and dismissal have no listener, so either one only closes the dialog.
        dialog = builder.show();
    }

    @Override
    public void showSingleActionDialog(String title, String message, String checkBoxText, String buttonText) {
        showDialog(title, message, checkBoxText, null, buttonText);
    }

    @Override
    public void showWifiDialog(String message) {
        // Shows the message without a title and with a single OK button that closes it.
        showDialog(null, message, null, null, getString(R.string.button_default_ok));
    }

    /**
     * The consent is given on the gateway's page, or on the offline consent screen when the
     * gateway has no page; its outcome goes to the callback.
     */
    @Override
    public void showConsentDialog(boolean withoutWifiCheck, RurlResponse response, PurchaseCallback callback, String pricingDisplay) {
        consentCallback = callback;
        RurlResponse.CgRedirect redirect = response.getCgRedirect();
        Intent intent;
        // A non-empty third-party URL means the gateway has a page, which the web view opens along
        // with the return URL. A null or empty URL falls back to the offline screen, which shows
        // the price text instead.
        if (redirect.getThirdPartyUrl() != null && !redirect.getThirdPartyUrl().isEmpty()) {
            intent = new Intent(this, ConscentWebViewActivity.class);
            intent.putExtra("third_party_url", redirect.getThirdPartyUrl());
            intent.putExtra("return_url", redirect.getReturnUrl());
        } else {
            intent = new Intent(this, CustomOfflineCGActivity.class);
            intent.putExtra(CustomOfflineCGActivity.KEY_PRICE, pricingDisplay);
            intent.putExtra(CustomOfflineCGActivity.KEY_RETURN_URL, redirect.getReturnUrl());
        }
        // The result arrives under REQUEST_CONSENT in onActivityResult, which then answers the
        // callback saved above.
        startActivityForResult(intent, REQUEST_CONSENT);
    }

    @Override
    public void showBlockedUserMessage(String message) {
        showMessage(message);
    }

    @Override
    public void showPricingInfo(String pricingText, String disclaimerText, boolean hide) {
        pricing.setText(pricingText);
        disclaimer.setText(disclaimerText);
        // Only the pricing line is hidden; the disclaimer keeps its new text and visibility.
        pricing.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showPricingUnavailable(boolean pricingError) {
        // A pricingError of true means the server could not be reached; false means pricing is
        // still on its way.
        showMessage(getString(pricingError ? R.string.cant_reach_server : R.string.please_wait));
    }

    @Override
    public void onPricingLoaded() {
        // The set buttons become usable only once pricing is known.
        setSelectionEnabled(true);
    }

    @Override
    public void resetCallerSelection() {
        setAll.setSelected(false);
        setSpecial.setSelected(false);
        // Clearing the selection also hides the banner that marks the active tone.
        activeBanner.setVisibility(View.GONE);
    }

    @Override
    public void setAllCallersSelected(boolean selected) {
        setAll.setSelected(selected);
    }

    @Override
    public void setAllCallerButtonText(String text) {
        setAll.setText(text);
    }

    @Override
    public void setSpecialCallersSelected(boolean selected, UserRBTToneDTO tone) {
        setSpecial.setSelected(selected);
    }

    /**
     * One row a caller; tapping a row asks to remove that caller.
     */
    @Override
    public void showSpecialCallers(UserRBTToneDTO tone) {
        callers.removeAllViews();
        // The rows are rebuilt on every call. A caller with a name shows the name, a space and
        // then the number; a caller without a name shows the number alone.
        for (final ContactDetailsDTO caller : tone.getCallers()) {
            TextView row = new TextView(this);
            row.setText(caller.getCallerName() != null ? caller.getCallerName() + " " + caller.getCallerNumber() : caller.getCallerNumber());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row passes its own caller, which is captured as final per iteration.
                    presenter.onContactDelete(caller);
                }
            });
            callers.addView(row);
        }
    }

    @Override
    public void setEditCallersVisible(boolean visible) {
        // The add button and the callers list are shown or hidden together.
        addMore.setVisibility(visible ? View.VISIBLE : View.GONE);
        callers.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelectionEnabled(boolean enabled) {
        setAll.setEnabled(enabled);
        setSpecial.setEnabled(enabled);
    }

    @Override
    public void showActiveToneBanner() {
        activeBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTuneCheckboxVisible(boolean visible) {
        tuneCheckbox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSetButtonLabel(String label, boolean free) {
        setLabel.setText(label);
    }

    @Override
    public void updateDownloadState(boolean downloadEnabled, boolean hasTone) {
        // Download shows only when downloading is allowed and the tone is not owned; delete shows
        // whenever the tone is owned. For example, enabled=true and hasTone=true hides download
        // and shows delete.
        download.setVisibility(downloadEnabled && !hasTone ? View.VISIBLE : View.GONE);
        delete.setVisibility(hasTone ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLastClick(Constants.ButtonClick click) {
        lastClick = click;
    }

    @Override
    public void openContactPicker() {
        // The chosen contacts come back under REQUEST_CONTACTS as a HashMap in the "Contact list"
        // extra.
        startActivityForResult(new Intent(this, IndexTableActivity.class), REQUEST_CONTACTS);
    }

    @Override
    public void closePopups() {
        // Only a showing dialog is dismissed, and the reference is kept.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void updatePreviewState(Constants.PlayerStatus status, int seekPosition) {
        // Shows stop while the preview has started and play in every other state.
        play.setText(status == Constants.PlayerStatus.STARTED ? R.string.preview_stop : R.string.preview_play);
    }

    @Override
    public void resetPreviewPlayer() {
        play.setText(R.string.preview_play);
    }

    @Override
    public void showBookmarkButton() {
        bookmark.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBookmarkButton() {
        bookmark.setVisibility(View.GONE);
    }

    @Override
    public void showBookmarked() {
        bookmark.setSelected(true);
    }

    @Override
    public void showNotBookmarked() {
        bookmark.setSelected(false);
    }

    @Override
    public void onBookmarkAdded() {
        // Adding or removing a bookmark only changes the button's selected state.
        showBookmarked();
    }

    @Override
    public void onBookmarkRemoved() {
        showNotBookmarked();
    }

    @Override
    public void showPostSetScreen() {
        // No right button is given, so OK just closes the message.
        showDialog(getString(R.string.congrats_title), getString(R.string.confirmation_after_setting_rbt), null, null,
                getString(R.string.button_default_ok));
    }

    @Override
    public void showFamilyPackScreen() {
        startActivity(new Intent(this, AccountActivity.class));
    }

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void showPricingList(List<MultiplePricingUIDTO> pricingRows) {
        pricingList.removeAllViews();
        // Each radio button carries its row as a tag, which setSelectedPricing uses to find it
        // again.
        for (final MultiplePricingUIDTO row : pricingRows) {
            RadioButton button = new RadioButton(this);
            button.setText(row.getPriceText());
            button.setTag(row);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectPricing(row);
                }
            });
            pricingList.addView(button);
        }
    }

    @Override
    public void setSelectedPricing(MultiplePricingUIDTO selected) {
        // findViewWithTag compares tags with equals. A row that is not in the list leaves the
        // selection unchanged.
        View button = pricingList.findViewWithTag(selected);
        if (button != null) {
            // RadioGroup gives ids to RadioButton children added without one, so check can select
            // the button by id.
            pricingList.check(button.getId());
        }
    }

    /**
     * One row a tune; the first is opened, and tapping another opens that one.
     */
    @Override
    public void showRingbacks(List<RingbackDTO> ringbacks) {
        tuneList.removeAllViews();
        for (final RingbackDTO ringback : ringbacks) {
            TextView row = new TextView(this);
            row.setText(ringback.getTrackName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens that tune through the same path as the first, fetching
                    // it by id when its DTO has no name.
                    openTune(ringback, ringback.getID());
                }
            });
            tuneList.addView(row);
        }
        // An empty list clears the rows and opens nothing.
        if (!ringbacks.isEmpty()) {
            openTune(ringbacks.get(0), ringbacks.get(0).getID());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the callers unchanged.
        if (requestCode == REQUEST_CONTACTS && resultCode == RESULT_OK && data != null) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> selected = (HashMap<String, String>) data.getSerializableExtra("Contact list");
            // The selection is handed over together with the action that opened the picker.
            presenter.selectCallers(selected, lastClick);
        } else if (requestCode == REQUEST_CONSENT && consentCallback != null) {
            // The web screen returns a ConsentResult under "rurl_interface", and the offline
            // screen returns a string under "rurl_offline_interface". A cancel or missing data
            // gives null here.
            ConsentResult web = resultCode == RESULT_OK && data != null ? (ConsentResult) data.getSerializableExtra("rurl_interface") : null;
            if (web != null && web.getResult() == Constants.Result.SUCCESS) {
                confirmConsent(web.getReturnUrl());
            } else {
                // Reached for the offline screen, a failed web result or a cancel. Only an OK
                // result carrying "success" counts as consent.
                onConsent(resultCode == RESULT_OK && data != null && "success".equals(data.getStringExtra("rurl_offline_interface")));
            }
        }
    }

    /**
     * After the gateway's page, the store is told the consent was given, as the account screen does.
     */
    private void confirmConsent(String returnUrl) {
        // The consent callback is answered only when the store replies through rurlSuccess;
        // purchaseComboSuccess does nothing here.
        CGReturnURLRequest.newRequest().returnUrl(returnUrl).callBack(new PurchaseComboListener() {
            @Override
            public void purchaseComboSuccess(PurchaseComboRequestEvent event) {
            }

            @Override
            public void rurlSuccess(RUrlResponseEvent event) {
                onConsent(event.getResult() == Constants.Result.SUCCESS);
            }
        }).build(this).execute();
    }

    private void onConsent(boolean consented) {
        // On a refusal, any progress is hidden and the consent error is shown before the callback
        // receives FAILURE.
        if (!consented) {
            showProgress(false);
            showMessage(getString(R.string.consent_webview_error_message));
        }
        // Runs for both outcomes, so the callback always receives either SUCCESS or FAILURE.
        consentCallback.onConsentResult(consented ? Constants.Result.SUCCESS : Constants.Result.FAILURE);
    }
}
