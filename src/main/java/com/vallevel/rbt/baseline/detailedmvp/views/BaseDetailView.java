/*
 * Declares what a tune detail screen does when its presenter asks: lay out and show one tune, load
 * album art, show pricing, dialogs and messages, track caller selection, preview playback and
 * bookmark state. RingbackDetailView extends it with several tunes and several prices.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.purchase.dto.PurchaseCallback;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlResponse;

/**
 * What a tune detail screen shows for its presenter.
 */
public interface BaseDetailView {

    void setContentLayout(int layoutId);

    /**
     * Width comes as a float here but as an int in setAllCallerContentWidth.
     */
    void setContentWidth(float width);

    void setAllCallerContentWidth(int width);

    void showRingback(RingbackDTO ringback);

    ImageView getAlbumArtView();

    void showAlbumArtLoading();

    void hideAlbumArtLoading();

    void setAlbumArt(Bitmap bitmap);

    void showLoadingView();

    void showProgress(boolean show);

    void showMessage(String message);

    void showAlertDialog(String title, String message, String buttonText);

    /**
     * A dialog with an optional check box; the positive (right) button repeats the last action.
     */
    void showDialog(String title, String message, String checkBoxText, String rightButtonText, String leftButtonText);

    void showSingleActionDialog(String title, String message, String checkBoxText, String buttonText);

    void showWifiDialog(String message);

    /**
     * Besides the pricing text, the consent dialog receives the request's RurlResponse and
     * PurchaseCallback and whether to skip the Wi-Fi check.
     */
    void showConsentDialog(boolean withoutWifiCheck, RurlResponse response, PurchaseCallback callback, String pricingDisplay);

    void showBlockedUserMessage(String message);

    void showPricingInfo(String pricing, String disclaimer, boolean hide);

    /**
     * pricingError lets the screen show a failed pricing request differently from no pricing at
     * all.
     */
    void showPricingUnavailable(boolean pricingError);

    void onPricingLoaded();

    void resetCallerSelection();

    void setAllCallersSelected(boolean selected);

    void setAllCallerButtonText(String text);

    /**
     * Special caller selection carries the UserRBTToneDTO it belongs to, while all-caller
     * selection is a bare flag.
     */
    void setSpecialCallersSelected(boolean selected, UserRBTToneDTO tone);

    void showSpecialCallers(UserRBTToneDTO tone);

    void setEditCallersVisible(boolean visible);

    void setSelectionEnabled(boolean enabled);

    void showActiveToneBanner();

    void setTuneCheckboxVisible(boolean visible);

    void setSetButtonLabel(String label, boolean free);

    void updateDownloadState(boolean downloadEnabled, boolean hasTone);

    /**
     * Records which button was pressed; this is the last action that showDialog's positive button
     * repeats.
     */
    void setLastClick(Constants.ButtonClick click);

    void openContactPicker();

    void closePopups();

    /**
     * Player status and seek position arrive together in one call.
     */
    void updatePreviewState(Constants.PlayerStatus status, int seekPosition);

    void resetPreviewPlayer();

    /**
     * Bookmarks use three pairs of methods: show or hide the button itself, show the current
     * state, and react to an add or a remove.
     */
    void showBookmarkButton();

    void hideBookmarkButton();

    void showBookmarked();

    void showNotBookmarked();

    void onBookmarkAdded();

    void onBookmarkRemoved();

    void showPostSetScreen();

    void showFamilyPackScreen();

    void finishScreen();
}
