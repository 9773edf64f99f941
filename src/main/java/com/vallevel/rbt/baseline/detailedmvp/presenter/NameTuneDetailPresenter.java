/*
 * Specializes the ringback detail presenter for name tunes. Before display, the artist name is
 * replaced by a value looked up from the tune's language, and the album art is a fixed drawable.
 * Fetch and search results are wrapped into lists for the detail view. onInit sets the
 * preview-started flag and, when direct activation is on, sends the activation request;
 * saveUserTone sends a play rule update only after that flag is set. On success,
 * showSuccessMessage increments a stored set counter and picks one confirmation path from app
 * settings and feature flags.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.res.ResourcesCompat;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.detailedmvp.views.BaseDetailView;
import com.vallevel.rbt.baseline.detailedmvp.views.RingbackDetailView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.ArrayList;
import java.util.List;

public class NameTuneDetailPresenter extends RingbackDetailPresenter {

    /**
     * Same object as the base view, cast once in the constructor so the list-showing method can be
     * called; a preview that is not a RingbackDetailView fails there with ClassCastException.
     */
    RingbackDetailView detailView;
    private UserRBTToneDTO currentToneDto;

    AppLogger logger = AppLogger.getLogger(NameTuneDetailPresenter.class);

    /**
     * Set to true only in onInit and never reset in this class, so play rule updates in
     * saveUserTone wait until initialisation has run.
     */
    private boolean isPreviewStarted = false;

    public NameTuneDetailPresenter(BaseDetailView preview, Context context) {
        super(preview, context);
        detailView = (RingbackDetailView) preview;
    }

    @Override
    public void loadRingback(RingbackDTO ringbackDTO) {
        String ringbackLanguage = ringbackDTO.getLanguage();
        // A name tune shows its language in place of the artist
        ringbackDTO.setPrimaryArtistName(BaselineApp.getInstance().getNameTuneArtistName(ringbackLanguage));
        // The DTO handed to the base presenter already carries the replaced artist name.
        super.loadRingback(ringbackDTO);
    }

    @Override
    public void onRingbackEvent(RingbackEvent event) {
        // A single fetched ringback goes to the view as a one-element list; any other result
        // leaves the view unchanged.
        if (event.getResult() == Constants.Result.SUCCESS) {
            List<RingbackDTO> ringbacks = new ArrayList<>();
            ringbacks.add(event.getDto());
            detailView.showRingbacks(ringbacks);
        }
    }

    @Override
    public void onNameTuneLanguage(SearchNameTuneLanguageEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            // Search items are passed to the view as they are, without the artist-name replacement
            // done in loadRingback.
            detailView.showRingbacks(event.getDto().getItems());
        }
    }

    @Override
    public void saveUserTone(UserRBTToneDTO userRBTToneDTO) {
        // The base save runs first, and an update follows only when the setting is enabled, onInit
        // has run and a user tone exists. The song id is sent as a decimal string, so song id 123
        // becomes "123".
        super.saveUserTone(userRBTToneDTO);
        if (appSettings.isPlayRuleUpdateEnabled()) {
            if (isPreviewStarted) {
                if (getUserRbtTone() != null) {
                    // The log line reads the track name, so the stored tone's song details must be
                    // non-null here.
                    logger.d("previous dto " + getUserRbtTone().getSongDetails().getTrackName());
                    currentToneDto = getUserRbtTone();
                    dataHelper.updatePlayRule(currentToneDto.getPlayRuleId(), Long.toString(currentToneDto.getSongId()), ringback.getType().toString(), this);
                }
            }
        }
    }

    @Override
    public void setProfileSubType(ProfileSubType profileSubType) {
        super.setProfileSubType(profileSubType);
    }

    @Override
    public void onStringEvent(final String id) {
        ringbackInteractor.fetchRingback(this, id);
    }

    @Override
    public void showSuccessMessage() {
        view.showProgress(false);
        setSuccessful = true;
        // The counter defaults to 0 when absent, so the first successful set writes 1.
        int premiaorDownloadCount = SharedPrefProvider.getInstance(context).getSharedInt(SET_COUNT_PREF_KEY, 0);
        SharedPrefProvider.getInstance(context).writeSharedIntValue(SET_COUNT_PREF_KEY, premiaorDownloadCount +1);
        tuneStatusHelper.trackToneSet(lastClick);
        Configuration.getInstance().doSendGAForScreen(context.getString(R.string.screen_name_successful_tune_selection));

        // The purchase congratulation path is taken only when the congrats dialog is enabled and
        // purchaseFlag is set. Otherwise the existing-user, special-caller and default branches
        // are tried in that order.
        if (appSettings.isCongratsDialogEnabled() && purchaseFlag) {
            if (FeatureFlags.isTefSpainFlavour()) {
                showDialogWithOptions(context.getString(R.string.congrats_title), congratsText, null, context.getString(R.string.button_default_ok));
            } else if (appSettings.isNonOptCongratsEnabled()) {
                // In the non-opt branch nothing is shown unless the network is non-opt and the
                // message exists, yet notifyToneChanged below still runs.
                if (isNonOptNetwork() && AppUtils.getNewUserMessage2() != null)
                    showDialogWithOptions(context.getString(R.string.congrats_title), AppUtils.getNewUserMessage2(), null, context.getString(R.string.button_default_ok));
            } else {
                if (familyParentPack) {
                    view.showFamilyPackScreen();
                } else if (FeatureFlags.isSuccessScreenEnabled()) {
                    view.showPostSetScreen();
                } else {
                    String message = context.getString(R.string.congrats_init_info) + context.getString(R.string.confirmation_after_setting_rbt);
                    showDialogWithOptions(context.getString(R.string.congrats_title), message, null, context.getString(R.string.button_default_ok));
                }
            }
            // Only the purchase congratulation path calls notifyToneChanged.
            notifyToneChanged();
        } else if(appSettings.isExistingUserCongratsEnabled()){
            if(isNonOptNetwork() && AppUtils.getAllUsersExceptNewUserMessage2()!=null)
                view.showDialog(context.getString(R.string.congrats_title), AppUtils.getAllUsersExceptNewUserMessage2(), null, null, context.getString(R.string.button_default_ok));
        }
        else if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            if (appSettings.isCongratsDialogEnabled()) {
                setSuccessful = true;
                String message = context.getString(R.string.congrats_init_info)
                        + context.getString(R.string.specailcaller_feature_confirmation_after_setting_rbt);
                showDialogWithOptions(context.getString(R.string.congrats_title), message, null, context.getString(R.string.button_default_ok));
            }
            else {
                view.showMessage(context.getString(R.string.confirmation_after_setting_rbt));
            }

        } else {
            if (appSettings.isCongratsDialogEnabled()) {
                setSuccessful = true;
                showDialogWithOptions(context.getString(R.string.congrats_title), context.getString(R.string.congrats_init_active), null, context.getString(R.string.button_default_ok));
            }
            else {
                view.showMessage(context.getString(R.string.confirmation_after_setting_rbt));
            }
        }
    }

    /**
     * No tune for the name: the message shows and the screen closes, as for an unknown tune.
     */
    @Override
    public void onEmpty(String errorCode) {
        // The interactor handles the error code first, then the screen is closed later.
        ringbackInteractor.handleEmpty(this, errorCode);
        closeScreenLater();
    }

    @Override
    public int getLayoutId() {
        // Precedence is special caller, then Tef Spain, then new-user layout (flag and new user
        // both needed), then default. For example, with the first two flags off, the new-user flag
        // on and isNewUser false, the default layout is used.
        return FeatureFlags.isSpecialCallerFeatureEnabled() ? R.layout.activity_single_contentview_all_caller : FeatureFlags.isTefSpainFlavour() ? R.layout.activity_single_contentview_tef_spain : FeatureFlags.isNewUserLayoutEnabled() && ringbackInteractor.isNewUser() ? R.layout.activity_single_contentview_new_user : R.layout.activity_single_contentview;

    }

    @Override
    public void showDetailLayout() {
        if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            // This layout is the same one getLayoutId returns when this flag is set.
            view.setContentLayout(R.layout.activity_single_contentview_all_caller);
        } else {
            view.setContentLayout(getLayoutId());
        }

        if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            // The all-caller layout takes the width as returned, while the other layouts receive
            // it cast to float.
            view.setAllCallerContentWidth(AppUtils.getScreenWidth(context));
        } else {
            view.setContentWidth((float) AppUtils.getScreenWidth(context));
        }
    }

    @Override
    public void reloadRingback() {
        // Without a user tone the base reload runs. Otherwise the ringback already held is
        // redisplayed, ringbackId is reset from it and its state is checked, so ringback must be
        // set.
        if (getUserRbtTone() == null) {
            super.reloadRingback();
        } else {
            view.showRingback(ringback);
            ringbackId = ringback.getID();
            checkRingbackState();
        }
    }

    @Override
    public void checkRingbackState() {
        super.checkRingbackState();
    }

    @Override
    public void loadAlbumArt() {
        // Every name tune shows the same bundled preview image, whatever the ringback; the cast
        // requires that drawable to be a bitmap.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.nametune_default_preview, null);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        view.setAlbumArt(bitmap);
    }

    @Override
    public void onInit() {
        // Progress is shown before the flag is set. When direct activation is off, this method
        // sends no request.
        view.showProgress(true);
        isPreviewStarted = true;
        if (FeatureFlags.isDirectActivationEnabled()) {
            // The activation call bundles the ringback info, a play rule with the current schedule
            // and profile subtype, and pricing for the selected price id, with this presenter as
            // the callback.
            dataHelper.activateTone(this, buildRingbackInfo(), buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType), buildPricingRequest(getSelectedPriceId()), createRurlRequest(null, null, ""));
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
}
