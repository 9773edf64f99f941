/*
 * Runs the app's main screen: a tabbed ViewPager, a navigation drawer, footers and a contact-link
 * banner, with coach-mark overlays drawn on top. Which tabs exist depends on app-config values and
 * feature flags. setTabCounts writes each tab's position into TabIndex in the same order setupTabs
 * adds the pages, so other code finds tabs through TabIndex rather than fixed numbers. onCreate
 * runs setup in a set order: read config flags, handle a push bundle, build the toolbar, drawer
 * and tabs, then run upgrade checks, deep links or the offer dialog, coach marks and background
 * syncs. Event-bus handlers react to coach-mark positions, subscription results and refresh
 * requests. The add-to-cart coach mark, the download-count coach mark and the gift dialog are
 * chained, and each is gated by shared preferences and by the application's pending and allowed
 * flags.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContestDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage.OfferDetailDto;
import com.vallevel.rbt.baseline.account.AccountActivity;
import com.vallevel.rbt.baseline.addtocart.CartManager;
import com.vallevel.rbt.baseline.addtocart.view.IAddToCartView;
import com.vallevel.rbt.baseline.addtocart.view.TabAddToCartFragment;
import com.vallevel.rbt.baseline.alarm.AlarmScheduler;
import com.vallevel.rbt.baseline.analytics.AnalyticsManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity;
import com.vallevel.rbt.baseline.bookmark.BookmarkListActivity;
import com.vallevel.rbt.baseline.bus.BusEventListener;
import com.vallevel.rbt.baseline.cds.catalog.tasks.CoachMarkEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.NewSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRBTRefreshEvent;
import com.vallevel.rbt.baseline.cds.myrbt.events.NoTunesActionsClickEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTuneAutoDetectRefreshEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetPurchasedRBTSongsListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PreRBTRequest;
import com.vallevel.rbt.baseline.coachmarks.fragments.CircleOverlayView;
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkPrefKeys;
import com.vallevel.rbt.baseline.contactlink.view.ContactLinkHost;
import com.vallevel.rbt.baseline.contactlinking.model.ContactLinkInfo;
import com.vallevel.rbt.baseline.contest.ContestWebViewActivity;
import com.vallevel.rbt.baseline.customdialog.CustomDialogCallback;
import com.vallevel.rbt.baseline.customdialog.CustomDialogManager;
import com.vallevel.rbt.baseline.detailedmvp.DensityUtils;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ToneStatusTracker;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RatingDialog;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RingbackDetailPresenter;
import com.vallevel.rbt.baseline.detailedmvp.status.ProfileTuneChecker;
import com.vallevel.rbt.baseline.detailedmvp.status.ProfileTuneStatus;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.dialler.GlobalOffersActivity;
import com.vallevel.rbt.baseline.drivemode.DriveDetectionJobService;
import com.vallevel.rbt.baseline.familypack.SubscriptionHelper;
import com.vallevel.rbt.baseline.familypack.api.GetChildInfoRequest;
import com.vallevel.rbt.baseline.familypack.dto.GetChildInfoResponseDTO;
import com.vallevel.rbt.baseline.familypack.dto.GetParentInfoResponseDTO;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.freesong.FreeSongCounterEvent;
import com.vallevel.rbt.baseline.freesong.FreeSongCounterTask;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettings;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsConstant;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncRequestReceiver;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.myrbt.cache.MyRbtDataCache;
import com.vallevel.rbt.baseline.notification_setting.NotificationSettings;
import com.vallevel.rbt.baseline.popup.PopUpDisplayPolicy;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.AzanTabFragment;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfileSharedPrefKeys;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfileSharedPrefs;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectStarter;
import com.vallevel.rbt.baseline.repository.inappnotification.InAppNotificationHelper;
import com.vallevel.rbt.baseline.search.searchcategory.view.SearchCategoryActivity;
import com.vallevel.rbt.baseline.serversync.ServerSyncHelper;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.shuffle.ShuffleChartActivity;
import com.vallevel.rbt.baseline.shuffle.ShuffleChartFragment;
import com.vallevel.rbt.baseline.ui.fragments.ChildFragment;
import com.vallevel.rbt.baseline.ui.fragments.FragmentExitState;
import com.vallevel.rbt.baseline.ui.fragments.NameTuneFragment;
import com.vallevel.rbt.baseline.ui.fragments.NewTabMusicFragment;
import com.vallevel.rbt.baseline.ui.fragments.ProfileTuneFragment;
import com.vallevel.rbt.baseline.ui.support.BackPressedEvent;
import com.vallevel.rbt.baseline.ui.support.BottomHeader;
import com.vallevel.rbt.baseline.ui.support.CustomTabView;
import com.vallevel.rbt.baseline.ui.support.MenuAdapter;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.MyRbtRefreshEvent;
import com.vallevel.rbt.baseline.ui.support.NoMsisdnEvent;
import com.vallevel.rbt.baseline.ui.support.PermissionCallback;
import com.vallevel.rbt.baseline.ui.support.ServiceStartedEvent;
import com.vallevel.rbt.baseline.ui.support.TabIndex;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.baseline.utils.MsisdnRefreshListener;
import com.vallevel.rbt.baseline.utils.SubscriptionPresenter;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The listener interfaces let the pager, the footer links, fragments and helpers call back into
 * this screen. Several public methods below, such as setCurrentTab, refreshFooter,
 * showAddToCartCoachMark and updateMsisdnDisplay, are those callbacks. Most of them read or change
 * the views and flags kept in the fields that follow.
 */
public class HomeActivity extends BaseRadioActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        IAddToCartView.IAddToCartShowDialog, ContactLinkHost.ContactLinkListener,
        TabMyRBTFragment.MyRbtTabListener, ChildFragment.ChildFragmentListener,
        MsisdnRefreshListener {

    /**
     * Created in setupDrawer. The drawer item handlers, the toggle callbacks, the footer link
     * clicks and onBackPressed all use it, so none of them may run before setupDrawer.
     */
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    private static final AppLogger log = AppLogger.getLogger(HomeActivity.class);

    /**
     * Static, so it outlives this instance. onCreate assigns it from DatabaseManager.getInstance
     * on every creation.
     */
    private static DatabaseManager databaseManager;

    /**
     * Set to true by the ServiceStartedEvent handler and never cleared in this class. It keeps its
     * value across instances because it is static.
     */
    public static boolean serviceStarted;

    /**
     * The tab strip listener sets this to true only when position 1 (the second tab) is selected,
     * and then refreshes the drawer menu adapter so the menu can reflect it.
     */
    public static boolean isFirstTabSelected = false;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private FragmentPagerItemAdapter tabPagerAdapter;
    private FragmentPagerItems.Creator pagerItems;

    /**
     * Read from the MainApp config module in loadAppConfig. It picks the border or the background
     * selector drawable for drawer items.
     */
    private boolean isBorderSelector;
    private ListView drawerListView;
    private TextView msisdnText;
    private CustomTextView tncTextView;
    private CustomTextView byAppTextView;
    private boolean isContentLanguageEnabled;

    private boolean isProfileTuneEnabled;
    private boolean isNameTuneEnabled;

    private boolean isAzanEnabled;

    /**
     * The handler, aboutUsTapCount, aboutUsRunnable and isAboutUsDialogShowing together count
     * quick taps on the About Us drawer item, using a 500 ms window that restarts on each tap.
     */
    private Handler aboutUsHandler;

    int aboutUsTapCount = 0;
    private Runnable aboutUsRunnable;
    private boolean isAboutUsDialogShowing;

    /**
     * Screen coordinates of the add-to-cart button, reported through CoachMarkEvent. Zero in
     * either value means the position is not known yet, and the add-to-cart coach mark is not
     * shown until both are non-zero.
     */
    int addToCartX;
    int addToCartY;

    /**
     * Copied from the CoachMarkEvent that supplies coachMarkRingback. When it equals 1,
     * showDownloadCountCoachMark swaps in the alternate arrow images and, for the downward layout,
     * a fixed top spacer.
     */
    private int downloadCountIndex = 1;
    private int coachMarkIndex = 1;

    /**
     * A shuffle tab is added only when both this flag and isShuffleAvailable are true. setupTabs
     * and setTabCounts check the same pair, so the tabs and their indexes stay in step.
     */
    private boolean isShuffleEnabled;
    private boolean isShuffleAvailable;
    /**
     * Controls the play_all menu item in onCreateOptionsMenu and is passed to CoachMarkActivity as
     * an extra. Only setPlayAllVisible changes it, and only while the play-all feature flag is on.
     */
    private boolean isPlayAllVisible = false;

    @Bind(R.id.contest_footer_layout)
    RelativeLayout contestFooterLayout;

    @Bind(R.id.free_song_counter_footer)
    LinearLayout freeSongCounterFooter;

    @Bind(R.id.contact_linking_banner_layout)
    ViewGroup contactLinkingBannerLayout;

    @Bind(R.id.contact_link_banner_title)
    TextView contactLinkBannerTitle;

    @Bind(R.id.contact_linking_contact_name)
    CustomTextView contactLinkingContactName;

    @Bind(R.id.coach_mark_upwards)
    FrameLayout coachMarkUpwards;

    @Bind(R.id.coach_mark_downwards)
    FrameLayout coachMarkDownwards;

    @Bind(R.id.download_count_coach_mark_text)
    TextView downloadCountCoachMarkText;

    @Bind(R.id.download_count_coach_mark_text_up)
    TextView downloadCountCoachMarkTextUp;

    @Bind(R.id.download_count_coachmark_layout)
    RelativeLayout downloadCountCoachmarkLayout;

    @Bind(R.id.contact_linking_banner_close_btn)
    ImageButton contactLinkingBannerCloseBtn;

    @Bind(R.id.free_song_counter_text)
    TextView freeSongCounterText;

    @Bind(R.id.coachmark_top_sace)
    View coachmarkTopSace;

    @Bind(R.id.coachmark_arrow2)
    ImageView coachmarkArrow2;

    @Bind(R.id.coachmark_arrow1)
    ImageView coachmarkArrow1;

    @Bind(R.id.coachmark_arrow_up1)
    ImageView coachmarkArrowUp1;

    @Bind(R.id.coachmark_arrow_up2)
    ImageView coachmarkArrowUp2;

    @Bind(R.id.ok_button_download_count_coach_mark)
    Button okButtonDownloadCountCoachMark;

    @Bind(R.id.ok_button_download_count_coach_mark_up)
    Button okButtonDownloadCountCoachMarkUp;

    @Bind(R.id.ok_button_add_to_cart_coach_mark_up)
    Button okButtonAddToCartCoachMarkUp;

    @Bind(R.id.add_to_cart_coach_mark_text)
    TextView addToCartCoachMarkText;

    @Bind(R.id.add_tocart_coach_mark)
    RelativeLayout addTocartCoachMark;

    @Bind(R.id.add_tocart_img_arrow)
    ImageView addTocartImgArrow;

    @Bind(R.id.circle_overlay_view_add_to_cart)
    CircleOverlayView circleOverlayViewAddToCart;

    @Bind(R.id.coachmark_add_to_cart_arrow)
    ImageView coachmarkAddToCartArrow;

    @Bind(R.id.circle_overlay_view)
    CircleOverlayView circleOverlayView;

    @Bind(R.id.bottom_header_layout)
    RelativeLayout mBottomHeaderLayout;

    @Bind(R.id.footer_tnc)
    ViewGroup footerTNC;

    /**
     * In-memory guard that stops the add-to-cart overlay from being set up twice in one activity
     * instance. The shared preference with the same purpose is what keeps it from coming back
     * after a restart.
     */
    boolean isAddToCartCoachMarkShown = false;
    private BusEventListener busEventListener;
    private boolean isDownloadCountCoachMarkShown;

    /* Ringback whose download count the coach mark points at */
    private RingbackDTO coachMarkRingback;
    /**
     * Created in onCreate. The drawer's subscribe item and the contest subscription path in
     * onNewIntent send their SubscriptionDTO through it.
     */
    SubscriptionPresenter subscriptionPresenter;
    /**
     * Updated only by the tab strip listener. onStartRefresh reads it to decide whether the home
     * tab may show the contest footer.
     */
    private int currentTab = 0;
    /**
     * Filled by hasNotificationId. A non-zero value makes setupTabs open the My RBT tab, hide the
     * contest footer and tag the pager with the id.
     */
    int notificationId;
    /**
     * Screen coordinates of the download-count target. setCoachMarkX stores x already wrapped into
     * the screen width, and showDownloadCountCoachMark reads both values through their getters.
     */
    private int coachMarkX;
    private int coachMarkY;
    public MenuAdapter menuAdapter;
    /**
     * Set by the drawer toggle callbacks. Both coach marks refuse to show while the drawer is
     * open, and closing the drawer retries them.
     */
    boolean isDrawerOpen;
    boolean isOneSignalNotification = false;
    /**
     * Read only by the CoachMarkEvent handler. The two methods that show coach marks each declare
     * a local variable with the same name, which hides this field inside them.
     */
    boolean isCoachMarkShown = false;
    /**
     * Coach marks on this screen are shown only while this is 0. This class never assigns it; it
     * is public, so other code may change it.
     */
    public int coachMarkStep;
    /**
     * Set in onActivityResult when request code 101 returns, whatever the result code.
     */
    public boolean isUpgradeResultReceived;
    boolean isContestFooterEnabled = false;

    /**
     * Shared-preference key whose value the hidden About Us tap sequence shows.
     */
    private static final String KEY_PLAYER_ID = "onesignal_player_id";

    /**
     * When the media browser connects, this builds a controller from the session token, registers
     * playbackCallback, makes the controller the activity's own, and asks it to play one fixed
     * media id. A RemoteException from building the controller is caught and ignored, so after
     * that failure nothing plays and no callback is registered.
     */
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            super.onConnected();
            try {
                // The controller needs the session token, which the browser has only once it is
                // connected. That is why this happens in onConnected and not earlier.
                mediaController = new MediaControllerCompat(HomeActivity.this,
                        mediaBrowser.getSessionToken());

                mediaController.registerCallback(playbackCallback);
                // Makes the controller the activity's controller, so the getMediaController lookup
                // on the next statement returns this same instance.
                MediaControllerCompat.setMediaController(HomeActivity.this, mediaController);

                MediaControllerCompat.getMediaController(HomeActivity.this).getTransportControls()
                        .playFromMediaId("http://media.store.example/store/v3/media/4:13400672/preview/?store_id=175&encoding_id=34",
                                null);
            } catch (RemoteException e) {

            }
        }
    };

    /**
     * 1 while media is playing or stopped, 0 while paused. It starts at 0 and is written only by
     * playbackCallback.
     */
    private int playbackState = 0;

    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;
    /**
     * Receives playback state changes from the controller registered in connectionCallback. It
     * ignores null states and only updates playbackState and logs.
     */
    private MediaControllerCompat.Callback playbackCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);

            if (state != null) {
                // Maps stopped and playing to 1 and paused to 0. Any other state leaves the value
                // unchanged.
                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_STOPPED:
                        playbackState = 1;
                        log.info("Media stopped");
                        break;
                    case PlaybackStateCompat.STATE_PAUSED:
                        playbackState = 0;
                        log.info("Media paused");
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                        playbackState = 1;
                        log.info("Media playing");
                        break;

                }
            }
        }
    };

    /**
     * Sends one analytics event when the user comes back from a change-number flow and
     * ProfileTuneChecker says they are eligible. A different label is sent for new and for
     * existing users. Ineligible users produce no event.
     */
    private void sendNumberChangeAnalytics() {
        if (RegistrationActivity.isChangeNumberFlow) {
            ProfileTuneStatus profileTuneStatus = new ProfileTuneChecker();
            if (profileTuneStatus.isEligible()) {
                if (profileTuneStatus.isNewUser()) {
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_category_number_change_screen), getString(R.string.ga_category_number_change), getString(R.string.category_app), getString(R.string.ga_category_number_change_new_user));
                } else {
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_category_number_change_screen), getString(R.string.ga_category_number_change), getString(R.string.category_app), getString(R.string.ga_category_number_change_existing_user));
                }
            }
        }
        // Cleared whether or not an event was sent, so a later onCreate in the same process does
        // not report the number change again.
        RegistrationActivity.isChangeNumberFlow = false;
    }

    /**
     * Each call registers a new listener, so it runs once per onCreate; onDestroy unregisters it.
     */
    private void registerBusListener() {
        busEventListener = new BusEventListener(this);
        BaselineApp.getInstance().getEventBus().register(busEventListener);
    }

    /**
     * Opens CoachMarkActivity only when it is not already open, the shared preference does not yet
     * mark the coach mark as shown, and content-language selection is enabled. In every other case
     * it sets the application's isCoachMarkPending flag instead, and the in-screen add-to-cart and
     * download-count coach marks later require that flag.
     */
    private void showCoachMarkIfNeeded() {
        if (!CoachMarkActivity.isCoachMarkOpen &&
                !SharedPrefProvider.getInstance(this).getSharedBoolean
                        (CoachMarkPrefKeys.SHOW_COACH_MARK_PREF, false) && isContentLanguageEnabled) {
            Intent coachMarkIntent = new Intent(this, CoachMarkActivity.class);
            coachMarkIntent.putExtra("isRadioPlayAllVisible", isPlayAllVisible);
            startActivity(coachMarkIntent);
        } else if (getApplicationContext() instanceof BaselineApp) {
            ((BaselineApp) getApplicationContext()).isCoachMarkPending = true;
        }
    }

    /**
     * Prefers the application-wide pending notification id and falls back to the NOTIFICATION_ID
     * intent extra. 0 means no notification. Each call reads both sources again and overwrites
     * notificationId, and onCreate calls it more than once.
     */
    private boolean hasNotificationId() {
        notificationId = BaselineApp.pendingNotificationId;

        if (notificationId == 0) {
            notificationId = getIntent().getIntExtra("NOTIFICATION_ID", 0);
        }

        return notificationId != 0;
    }

    /**
     * Builds the page list in a fixed order: Music, then profile, name, shuffle and azan tabs when
     * enabled, then My RBT, then the catalogue tab when add-to-cart is on. It then sets the
     * adapter and picks the start page. The flags must already be loaded by loadAppConfig, and
     * setTabCounts must follow the same order, or TabIndex lookups will point at the wrong pages.
     */
    private void setupTabs() {
        pagerItems = FragmentPagerItems.with(this).add(R.string.home_page_tab_music, NewTabMusicFragment.class);

        if (isProfileTuneEnabled) {
            pagerItems.add(R.string.profile_tunes_page, ProfileTuneFragment.class);

        }

        if (isNameTuneEnabled) {
            pagerItems.add(R.string.name_tunes_page, NameTuneFragment.class);
        }

        if (isShuffleEnabled && isShuffleAvailable) {
            pagerItems.add(getString(R.string.shuffle), ShuffleChartFragment.class);
        }

        if (isAzanEnabled) {
            pagerItems.add(R.string.home_page_tab_azan, AzanTabFragment.class);
        }

        pagerItems.add(R.string.home_page_tab_my_rbt, TabMyRBTFragment.class);

        // The add-to-cart flag is read twice, here and in setTabCounts, from separate FeatureFlags
        // objects. Both reads must agree for the catalogue index to match this page.
        FeatureFlags featureFlags = new FeatureFlags();
        if (featureFlags.isAddToCartEnabled()) {
            pagerItems.add(R.string.tab_view_catalogue, TabAddToCartFragment.class);
        }

        // Runs before the adapter is built and before any setCurrentItem call, because the start
        // page below is looked up through TabIndex.
        setTabCounts();

        tabPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems.create());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With every option on there are seven tabs. A limit of 6 keeps all other pages alive from
        // any position, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(tabPagerAdapter);

        viewPager.addOnPageChangeListener(this);

        // A notification launch opens the My RBT tab and hides the contest footer. A normal launch
        // opens the home tab. Both paths then attach the tab strip.
        if (notificationId != 0) {
            viewPager.setCurrentItem(TabIndex.getMyRbtTab());
            toggleContestFooter(true);
            setupTabLayout();
        } else {
            viewPager.setCurrentItem(TabIndex.getHomeTab());
            setupTabLayout();
        }

        // Intents with the push-notification action carry their own tab_position, which overrides
        // the page chosen above. Position 0 leaves the footer as it is; any other position hides
        // it first. The tab strip is attached again after the change.
        if (getIntent() != null && getIntent().getAction() != null
                && getIntent().getAction().equalsIgnoreCase("onesignal_notification")) {
            int position = getIntent().getIntExtra("tab_position", 0);

            if (position == 0) {
                viewPager.setCurrentItem(position);
                setupTabLayout();
            } else {
                toggleContestFooter(true);
                viewPager.setCurrentItem(position);
                setupTabLayout();
            }
        }

        log.debug(String.valueOf(notificationId));

        if (notificationId != 0) {
            // Stores the notification id on the pager so code that holds the pager can read which
            // notification opened the screen.
            viewPager.setTag(notificationId);
        }

        // Registers the pager with the application, so code outside this activity can reach it and
        // change tabs.
        BaselineApp.getInstance().registerPager(viewPager);
    }

    /**
     * Gives each enabled tab its position in the same order setupTabs adds pages. The counter
     * advances only for tabs that are present, and the home tab is always 0. Example: profile on,
     * name off, shuffle off, azan on, add-to-cart on gives profile 1, azan 2, My RBT 3, catalogue
     * 4. A disabled tab's index is not written, so TabIndex keeps whatever value it held before.
     */
    private void setTabCounts() {
        TabIndex.setHomeTab(0);
        int counter = 0;
        for (int index = 1; index <= 6; index++) {
            switch (index) {
                case 1:
                    if (isProfileTuneEnabled) {
                        TabIndex.setProfileTuneTab(++counter);
                    }
                    break;
                case 2:
                    if (isNameTuneEnabled) {
                        TabIndex.setNameTuneTab(++counter);
                    }
                    break;
                case 3:
                    if (isShuffleEnabled && isShuffleAvailable) {
                        TabIndex.setShuffleTab(++counter);
                    }
                    break;
                case 4:
                    if (isAzanEnabled) {
                        TabIndex.setAzanTab(++counter);
                    }
                    break;
                case 5:
                    TabIndex.setMyRbtTab(++counter);
                    break;
                case 6:
                    FeatureFlags featureFlags = new FeatureFlags();
                    if (featureFlags.isAddToCartEnabled()) {
                        TabIndex.setCatalogueTab(++counter);
                    }
                    break;
            }
        }
    }

    /**
     * Attaches the SmartTabLayout strip to the pager with the custom tab view and a page listener
     * that drives coach marks and the contest footer. onNewIntent calls it again, and each call
     * sets the tab view and listener again.
     */
    private void setupTabLayout() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        viewPagerTab.animate();

        viewPagerTab.setCustomTabView(new CustomTabView(this,
                R.layout.custom_home_tab_layout,
                R.id.home_tabs_title));

        // Fewer than four tabs share the strip width evenly. Four or more keep their own width,
        // and the strip scrolls. The adapter's count is known before the pages are laid out.
        if (viewPager.getAdapter().getCount() < 4) {
            viewPagerTab.setDistributeEvenly(true);
        } else {
            viewPagerTab.setDistributeEvenly(false);
        }

        // Called after the tab view and distribute mode are set, because the strip builds its tab
        // views from those settings when it is attached.
        viewPagerTab.setViewPager(viewPager);

        // This listener belongs to the strip. The activity's own onPageSelected is registered
        // separately on the pager in setupTabs, so on a page change both run.
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                HomeActivity.isFirstTabSelected = position == 1;

                menuAdapter.notifyDataSetChanged();
                final Handler handler = new Handler();
                // The scroll event is posted only while a preview is playing. The zero-delay post
                // defers it until after the page change has finished.
                if (MusicPlayBackIntent.isPlaying){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new TabScrolledEvent());
                        }
                    }, 0);
                }
                // Expands the app bar on every tab change, so a header collapsed by scrolling on
                // one tab is shown again on the next.
                AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
                appBarLayout.setExpanded(true, true);

                // Returning to the home tab retries the coach mark: add-to-cart when that feature
                // is on and its position is known, otherwise the download-count mark.
                if (position == 0) {
                    FeatureFlags featureFlags = new FeatureFlags();
                    if (featureFlags.isAddToCartEnabled()) {
                        if (addToCartX != 0 && addToCartY != 0) {
                            showAddToCartCoachMark();
                        }
                    } else {
                        showDownloadCountCoachMark();
                    }
                }

                currentTab = position;

                // On the home tab the footer is shown only when it is hidden, radio is not playing
                // and no music requests are pending. On any other tab a visible footer is hidden.
                // toggleContestFooter(false) shows and true hides.
                if (position == 0 && !isContestFooterVisible() && !BaseRadioActivity.isRadioPlaying && NewTabMusicFragment.getPendingCount() <= 0) {
                    toggleContestFooter(false);
                } else if (position != 0 && isContestFooterVisible()) {
                    toggleContestFooter(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Connects the toolbar's drawer toggle. It needs toolbar, so setupToolbar must run first.
     * Opening the drawer refreshes the cart count. Closing it clears isDrawerOpen and retries the
     * coach mark that the open drawer was blocking.
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                isDrawerOpen = false;
                FeatureFlags featureFlags = new FeatureFlags();
                if (featureFlags.isAddToCartEnabled()) {
                    // Unlike the tab listener, this also checks isAddToCartCoachMarkShown, so
                    // closing the drawer does not show an overlay that was already shown in this
                    // instance.
                    if (addToCartX != 0 && addToCartY != 0 && !isAddToCartCoachMarkShown) {
                        showAddToCartCoachMark();

                    }
                } else {
                    showDownloadCountCoachMark();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // The cart may have changed while the drawer was closed, so the count is read
                // again on every open before the menu is redrawn.
                menuAdapter.setCartCount(getCartSize());
                menuAdapter.notifyDataSetChanged();
                drawerLayout.setFocusable(true);

                isDrawerOpen = true;

            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        drawerLayout.setScrimColor(this.getResources().getColor(R.color.scrim_color));

        drawerToggle.setHomeAsUpIndicator(this.getResources().getDrawable(R.drawable.ic_addmore));

        // Matches the toggle icon to the drawer's current open or closed state. Without this call
        // the icon can show the wrong state after the activity is recreated.
        drawerToggle.syncState();

    }

    /**
     * Opens the category search screen when that flag is on, otherwise the suggestions search
     * screen. The options-menu search item and the no-tunes SEARCH action both come here.
     */
    private void openSearch() {

        if (FeatureFlags.isSearchCategoryEnabled()) {
            startActivity(new Intent(this, SearchCategoryActivity.class));
        } else {
            startActivity(new Intent(this, SearchSuggestionsActivity.class));
        }
    }

    /**
     * setSupportActionBar must run before setupDrawer, which builds the toggle from this toolbar.
     * The drawer panel itself is filled here through setupNavigationDrawer.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        updateFooterVisibility();
        setupNavigationDrawer();
    }

    /**
     * The terms footer is shown or hidden only from the feature flag, and only when the toolbar is
     * set up.
     */
    private void updateFooterVisibility() {
        if (FeatureFlags.isTncFooterHidden()) {
            footerTNC.setVisibility(View.GONE);
        } else {
            footerTNC.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the drawer views, shows the MSISDN, sizes the panel and rebuilds the menu adapter and
     * its click handling. onResume calls it again, so menu options and the number shown are
     * refreshed each time the screen returns.
     */
    private void setupNavigationDrawer() {
        RelativeLayout drawerContainer = (RelativeLayout) findViewById(R.id.drawerlayout);
        drawerListView = (ListView) findViewById(R.id.left_drawer);
        msisdnText = (TextView) findViewById(R.id.msisdn_num);

        updateMsisdnDisplay();

        // The panel width is the screen width minus a right-margin dimension. For example, a 1080
        // px wide screen and a margin of 168 px give a 912 px panel.
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        int width = deviceWidth - (int) getResources().getDimension(R.dimen.drawer_layout_right_margin);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
        layoutParams.width = width;
        drawerContainer.setLayoutParams(layoutParams);

        // A new adapter is created on every call, so the menuAdapter field always points at the
        // latest one. The tab listener and the drawer callbacks notify that field.
        menuAdapter = new MenuAdapter(this, Configuration.getInstance().getMenuOptions(this, null));

        drawerListView.setAdapter(menuAdapter);
        drawerListView.setSelector(isBorderSelector ? R.drawable.menu_border_selector : R.drawable.menu_background_selector);
        // Marks the first row as checked. The click handler checks it again on every click, so the
        // highlight always returns to row 0.
        drawerListView.setItemChecked(0, true);

        tncTextView = (CustomTextView) findViewById(R.id.tnc);

        byAppTextView = (CustomTextView) findViewById(R.id.by_app);

        tncTextView.setOnClickListener(this);

        byAppTextView.setOnClickListener(this);

        // Items are told apart by comparing their displayed text with string resources, ignoring
        // case. Renaming a string resource or a menu label changes which branch runs. If two items
        // show the same text, the first matching branch wins.
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.menu_home_screen));

                // The text is read from the row view, not from the adapter data, so this depends
                // on the menu row layout having a setting_text view.
                String textValue = ((TextView) view.findViewById(R.id.setting_text)).getText().toString();
                drawerListView.setItemChecked(0, true);

                if (textValue.equalsIgnoreCase(getString(R.string.home))) {
                    Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.menu_home_screen));
                    drawerLayout.closeDrawers();
                    viewPager.setCurrentItem(TabIndex.getHomeTab(), false);

                } else if (textValue.equalsIgnoreCase(getString(R.string.myrbt))) {
                    drawerLayout.closeDrawers();
                    viewPager.setCurrentItem(TabIndex.getMyRbtTab(), false);
                } else if (textValue.equalsIgnoreCase(getString(R.string.share_the_app))) {
                    // The share action waits for the app permissions. When they are granted the
                    // share sheet opens and the drawer closes. When they are denied an alert is
                    // shown and the drawer stays open.
                    mPermissionInterface = new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            shareApp();
                            drawerLayout.closeDrawers();

                        }

                        @Override
                        public void onPermissionDenied() {
                            showAlertPermissionNotGranted();
                        }

                        @Override
                        public void onPermissionRationale() {

                        }
                    };
                    isPermitted(HomeActivity.this, Constants.getAppPermission(), mPermissionInterface, true, "");
                } else if (textValue.equalsIgnoreCase(getString(R.string.global_offers_side_menu))) {
                    Intent offerIntent = new Intent(HomeActivity.this, GlobalOffersActivity.class);
                    startActivity(offerIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    drawerLayout.closeDrawers();
                } else if (textValue.equalsIgnoreCase(getString(R.string.notification_settings))) {
                    Intent notificationIntent = new Intent(HomeActivity.this, NotificationSettings.class);
                    startActivity(notificationIntent);
                    drawerLayout.closeDrawers();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (textValue.equalsIgnoreCase(getString(R.string.azan))) {
                    drawerLayout.closeDrawers();
                    viewPager.setCurrentItem(TabIndex.getAzanTab(), false);
                } else if (textValue.equalsIgnoreCase(getString(R.string.tab_view_catalogue))) {
                    drawerLayout.closeDrawers();
                    viewPager.setCurrentItem(TabIndex.getCatalogueTab(), false);
                } else if (textValue.equalsIgnoreCase(getString(R.string.shuffle))) {
                    Intent shuffleIntent = new Intent(HomeActivity.this, ShuffleChartActivity.class);
                    startActivity(shuffleIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    drawerLayout.closeDrawers();
                } else if (textValue.equalsIgnoreCase(getString(R.string.help_feedback))) {
                    Intent helpFeedBackIntent = new Intent(HomeActivity.this, HelpFeedBackOptions.class);
                    startActivity(helpFeedBackIntent);
                    drawerLayout.closeDrawers();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (textValue.equalsIgnoreCase(getString(R.string.about_us))) {

                    // Each tap cancels the pending About Us opening, so quick taps do not open the
                    // screen. After six quick taps the counter is 6, and the seventh quick tap
                    // shows the player-id dialog instead.
                    if (aboutUsHandler != null) {
                        aboutUsHandler.removeCallbacks(aboutUsRunnable);
                    }

                    if (aboutUsTapCount >= 6) {
                        aboutUsTapCount = 0;

                        if (aboutUsHandler != null) {
                            aboutUsHandler.removeCallbacks(aboutUsRunnable);
                        }

                        isAboutUsDialogShowing = true;

                        SharedPrefProvider sharedPrefProvider;
                        sharedPrefProvider = SharedPrefProvider.getInstance(HomeActivity.this);
                        // An empty stored id is replaced with a readable message, so the dialog
                        // never shows a blank body.
                        String playerId = sharedPrefProvider.getSharedString(KEY_PLAYER_ID, "");
                        if (playerId.isEmpty()) playerId = "OneSignal player id is not set";

                        AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this);
                        // Not cancelable, so only Ok closes it and resets the flag.
                        dialog.setCancelable(false);
                        dialog.setTitle("OnSignal Player id").setMessage(playerId)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        aboutUsTapCount = 0;
                                        isAboutUsDialogShowing = false;
                                    }
                                }).show();
                    } else {
                        aboutUsTapCount++;

                        // Each tap creates a new handler and runnable. The next tap cancels this
                        // runnable through the fields. If 500 ms pass without a tap, the runnable
                        // resets the count and opens About Us, unless the player-id dialog is
                        // open.
                        aboutUsHandler = new Handler();

                        aboutUsRunnable = new Runnable() {

                            @Override
                            public void run() {
                                aboutUsTapCount = 0;

                                if (!isAboutUsDialogShowing) {
                                    openAboutUs();
                                }


                            }
                        };
                        aboutUsHandler.postDelayed(aboutUsRunnable, 500);

                    }

                } else if (textValue.equalsIgnoreCase(getString(R.string.bookmark_side_menu))) {
                    Intent bookMarkIntent = new Intent(HomeActivity.this, BookmarkListActivity.class);
                    startActivity(bookMarkIntent);
                    drawerLayout.closeDrawers();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (textValue.equalsIgnoreCase(getString(R.string.change_number_side_menu))) {
                    // The drawer stays open while the change-number dialog is up. Only its cancel
                    // button closes the drawer.
                    showChangeNumberDialog();
                } else if (textValue.equalsIgnoreCase("Sync Calendar")) {
                    if (FeatureFlags.isMeetingSyncEnabled()) {
                        scheduleMeetingSync(true);
                    }
                } else if (textValue.equalsIgnoreCase(getString(R.string.your_account_slide_menu))) {
                    Intent accountDetails = new Intent(HomeActivity.this, AccountActivity.class);
                    startActivity(accountDetails);
                    drawerLayout.closeDrawers();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (textValue.equalsIgnoreCase(getString(R.string.contest_winner_list_side_menu))) {
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_screen_contest_home), getString(R.string.ga_category_contest), getString(R.string.ga_action_contest_drawer_option_click), getString(R.string.ga_label_contest_drawer_option_click));
                    ContestWebViewActivity.getInstance().open(HomeActivity.this);
                    drawerLayout.closeDrawers();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (textValue.equalsIgnoreCase(getString(R.string.tnc_menu))) {
                    Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                    intent.putExtra("heading", getResources().getString(R.string.tnc_heading));
                    intent.putExtra("load", Constants.WebViewType.TNC);
                    if (FeatureFlags.isTncLinkEnabled()) {
                        intent.putExtra("link", true);
                    } else {
                        intent.putExtra("link", false);
                    }
                    dismissProgressSearch();
                    startActivity(intent);
                    drawerLayout.closeDrawers();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (textValue.equalsIgnoreCase(getString(R.string.dummy_subscribe_text))) {
                    // The contest's catalogue id string is turned into a Long, so it must hold
                    // only a decimal number. The presenter reports back to this activity, which
                    // also handles errors through showError.
                    String subscribeStoreCode = BaselineApp.getInstance().getAppConfigDTO().getContestDTO().getSubscribeCatalogID();
                    SubscriptionDTO subscriptionDTO = new SubscriptionDTO();
                    subscriptionDTO.setCatalogSubscriptionId(Long.valueOf(subscribeStoreCode));
                    subscriptionPresenter.subscribe(subscriptionDTO, HomeActivity.this);
                } else if (textValue.equalsIgnoreCase(getString(R.string.disable_prerbt))) {
                    drawerLayout.closeDrawers();
                    // Asks for confirmation first. OK sends a request with pre-RBT disabled, with
                    // the progress view shown until the request succeeds or fails, and then a
                    // prompt with the result. Cancel only dismisses the dialog.
                    MessageUtils.showMessage(HomeActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    showProgressSearch(HomeActivity.this, false);
                                    PreRBTRequest.newRequest()
                                            .PreRBTEnabled(false)
                                            .callback(
                                                    new BaseLineAPICallBack<PreRBTResponseDTO>() {
                                                        @Override
                                                        public void success(PreRBTResponseDTO response) {
                                                            dismissProgressSearch();
                                                            MessageUtils.showPromptMessage(HomeActivity.this, getResources().getString(R.string.prerbt_prompt_disable_text), true);
                                                        }

                                                        @Override
                                                        public void failed(ErrorResponse errorResponse) {
                                                            dismissProgressSearch();
                                                            MessageUtils.showPromptMessage(HomeActivity.this, getString(R.string.prerbt_prompt_failed_text), true);
                                                        }
                                                    }
                                            ).build(AppUtils.appContext).execute();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }, "", getString(R.string.prerbt_dialog_text), null, "OK", "Cancel", null);
                }
            }
        });
    }

    /**
     * Continue wipes per-number state: user and app settings for the number, the free-song
     * counter, the My RBT cache, the cart, the profile-tune flag, drive detection, family-pack
     * info and the gift popup count. It then opens registration. Cancel only closes the drawer and
     * logs analytics.
     */
    private void showChangeNumberDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(R.string.change_number_dialog_title)
                .setMessage(R.string.change_number_dialog_body)
                .setPositiveButton(R.string.change_number_dialog_continue_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPrefProvider sharedPrefProvider = SharedPrefProvider
                                .getInstance(HomeActivity.this);
                        boolean isFreshLaunch = sharedPrefProvider.getSharedBoolean
                                ("isFreshLaunch", true);

                        // Both the user settings store and the app settings store are reset, so no
                        // value tied to the old number remains in either one.
                        UserSettingsDataSource.getInstance(AppUtils.appContext).updateUserSettingForChangeOfNumber();
                        AppSettingsDataSource.getInstance(AppUtils.appContext).updateUserSettingForChangeOfNumber();
                        sharedPrefProvider.writeSharedIntValue("freeSongDownloadLeft", 0);
                        MyRbtDataCache.clear();
                        CartManager.getInstance().clearCart();
                        clearUserData();
                        BaselineApp.getInstance().setChildInfo((GetChildInfoResponseDTO) null);
                        BaselineApp.getInstance().setParentInfo((GetParentInfoResponseDTO) null);
                        SharedPrefProvider.getInstance(HomeActivity.this).writeSharedIntValue("isGiftReceivedPopupShown", 0);
                        Intent registrationIntent = new Intent(HomeActivity.this, RegistrationActivity
                                .class);
                        registrationIntent.putExtra("FROM_CHANGE_NUMBER", true);
                        // NEW_TASK with CLEAR_TASK removes every activity in the current task,
                        // this one included, so back navigation cannot return to screens for the
                        // old number.
                        registrationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(registrationIntent);
                        dialog.dismiss();

                        Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_category_number_change_screen), getString(R.string.ga_category_number_change), getString(R.string.ga_category_number_change_dialog_action), getString(R.string.ga_category_number_change_dialog_confirm));

                        // The rating prompt flag and the tone-set counter are reset, so the rating
                        // dialog in onNewIntent can appear again for the new number.
                        SharedPrefProvider.getInstance(HomeActivity.this).writeSharedBooleanValue(RatingDialog.RATING_SHOWN_PREF_KEY, false);
                        SharedPrefProvider.getInstance(HomeActivity.this).writeSharedIntValue(RingbackDetailPresenter.SET_COUNT_PREF_KEY, 0);
                    }
                }).setNegativeButton(R.string.change_number_dialog_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                drawerLayout.closeDrawers();
                Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_category_number_change_screen), getString(R.string.ga_category_number_change), getString(R.string.ga_category_number_change_dialog_action), getString(R.string.ga_category_number_change_dialog_cancel));

                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Turns off the profile-tune setting and stops drive detection, so neither keeps running for a
     * number that is being replaced.
     */
    private void clearUserData() {
        ProfileSharedPrefs.getInstance(this).setBoolean(ProfileSharedPrefKeys.PROFILE_TUNE_ENABLED_KEY, false);
        DriveDetectionJobService.stopDetection(this);
    }

    private void openAboutUs() {
        Intent aboutUsIntent = new Intent(HomeActivity.this, AboutUsActivity.class);
        drawerLayout.closeDrawers();
        startActivity(aboutUsIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Shares the app name followed by the app URL as plain text through the system share sheet,
     * with no chooser title.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, BaselineApp.appName + " " + Uri.parse(BaselineApp.appUrl));
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    /**
     * Reads four values from nested config maps. Each is true only when the stored string equals
     * TRUE, ignoring case. The module and key must both be present, because the nested lookups
     * dereference their results directly. Azan and shuffle come from FeatureFlags instead.
     */
    private void loadAppConfig() {
        FeatureFlags featureFlags = new FeatureFlags();

        isBorderSelector = ((String) ((HashMap) BaselineApp.getInstance().getAppConfigMap().get(AppConfigConstants.Modules.MainApp.toString())).get(AppConfigConstants.MainApp.NavDrawerBorderBackgroundSelector.toString())).equalsIgnoreCase("TRUE");

        isProfileTuneEnabled = ((String) ((HashMap) BaselineApp.getInstance().getAppConfigMap().get(AppConfigConstants.Modules.ProfileTune.toString())).get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString())).equalsIgnoreCase("TRUE");

        isNameTuneEnabled = ((String) ((HashMap) BaselineApp.getInstance().getAppConfigMap().get(AppConfigConstants.Modules.NameTune.toString())).get(AppConfigConstants.NameTune.NameTuneFeature.toString())).equalsIgnoreCase("TRUE");

        isContentLanguageEnabled = ((String) ((HashMap) BaselineApp.getInstance().getAppConfigMap().get(AppConfigConstants.Modules.MainApp.toString())).get(AppConfigConstants.MainApp.ContentLanguageSelection.toString())).equalsIgnoreCase("TRUE");

        isAzanEnabled = featureFlags.isAzanEnabled();
        isShuffleEnabled = featureFlags.isShuffleFeatureEnabled();
        isShuffleAvailable = featureFlags.isShuffleAvailable();
    }

    /**
     * Reads the flag again on every call and keeps it in isContestFooterEnabled, so
     * toggleContestFooter always acts on the current value.
     */
    private boolean loadContestFooterFlag() {
        isContestFooterEnabled = FeatureFlags.isContestFooterAvailable();
        return isContestFooterEnabled;
    }

    /**
     * Returns null when the config has no contest section. The footer click checks for null before
     * opening the contest page.
     */
    private String getFloaterUrl() {
        ContestDTO contestDTO = BaselineApp.getInstance().getAppConfigDTO().getContestDTO();
        return contestDTO != null ? contestDTO.getFloaterURL() : null;
    }

    /**
     * Shows the banner only when contact-link info has a contact with at least one number. The
     * text is the contact's name followed by the first number in parentheses. In every other case
     * the banner is hidden. Called on each resume, so the banner matches the current info.
     */
    private void updateContactLinkBanner() {
        final ContactLinkInfo info = BaselineApp.getInstance().getContactLinkInfo();
        if (info != null && info.getContact() != null && info.getContact().getNumbers().size() > 0) {
            contactLinkingBannerLayout.setVisibility(View.VISIBLE);
            String contactName = info.getContact().getName() + " (" + info.getContact().getNumbers().get(0) + ")";
            contactLinkingContactName.setText(contactName);
        } else {
            contactLinkingBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When the feature is on, the user is eligible and the user is an active subscriber, a counter
     * task runs and the stored count is shown at once. FreeSongCounterEvent refreshes the display
     * when the task reports success. Otherwise the stored count is set to 0 and the footer hidden.
     */
    private void updateFreeSongCounter() {
        if (FeatureFlags.isFreeSongCounterEnabled() && new ProfileTuneChecker().isEligible() && BaselineApp.isActiveSubscriber()) {
            new FreeSongCounterTask(getApplicationContext()).execute();
            showFreeSongCounter();
        } else {
            SharedPrefProvider.getInstance(this).writeSharedIntValue("freeSongDownloadLeft", 0);
            freeSongCounterFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Offers a gifted subscription to a non-subscriber who has child info, until the prompt has
     * been put off displayLimit times. The limit defaults to 1 when the config lacks it. Accept
     * starts the subscription through SubscriptionHelper. Remind-later increases the stored count,
     * so with a limit of 2 the dialog can appear twice.
     */
    private void showGiftReceivedDialog() {

        GetChildInfoResponseDTO getChildInfoResponseDTO = BaselineApp.getInstance().getChildInfo();
        // A one-element array, so the anonymous remind-later listener can increase the count it
        // captured; a plain local int would have to be final.
        int[] giftPopupShownCount = {SharedPrefProvider.getInstance(this).getSharedInt("isGiftReceivedPopupShown", 0)};
        int displayCount = 1;
        if (BaselineApp.getInstance().getAppConfigDTO() != null && BaselineApp.getInstance().getAppConfigDTO().getFriendsAndFamilyConfigDTO() != null && BaselineApp.getInstance().getAppConfigDTO().getFriendsAndFamilyConfigDTO().getChild() != null) {
            displayCount = BaselineApp.getInstance().getAppConfigDTO().getFriendsAndFamilyConfigDTO().getChild().getDisplayLimit();
        }
        if (getChildInfoResponseDTO != null && !BaselineApp.isActiveSubscriber()) {
            if (giftPopupShownCount[0] < displayCount) {
                String message = String.format(getString(R.string.dialog_message_gift_recieved), getChildInfoResponseDTO.getParentId() + "") + " " + AppUtils.convertDateFormat(getChildInfoResponseDTO.getExpirationTime());
                AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this);
                dialog.setCancelable(true);
                dialog.setMessage(message);
                dialog.setPositiveButton(getResources().getString(R.string.giftee_accept_text_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressSearch(HomeActivity.this, false);
                        SubscriptionHelper.getInstance(HomeActivity.this).subscribe(getChildInfoResponseDTO.getCatalogSubscription(), getChildInfoResponseDTO.getParentId());

                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.giftee_remind_later_text_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPrefProvider.getInstance(HomeActivity.this).writeSharedIntValue("isGiftReceivedPopupShown", ++giftPopupShownCount[0]);
                        dialog.dismiss();
                    }
                });

                // This overrides the setCancelable(true) above, so back and outside taps cannot
                // dismiss the dialog. Only its two buttons close it.
                dialog.setCancelable(false);
                AlertDialog alert = dialog.create();
                alert.show();
            }
        }
    }

    /**
     * Turns a URL's query into a map and skips null keys and values. When a key repeats,
     * getQueryParameter returns its first value, so a=1&a=2 gives a=1.
     */
    private Map<String, String> parseQueryParams(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        Set<String> keySet = uri.getQueryParameterNames();

        for (String key : keySet) {
            if (key != null) {
                String value = uri.getQueryParameter(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    /**
     * Starts HomeActivity.
     *
     * @param currentActivity    activity that starts HomeActivity
     * @param finishCurrent      if <code>currentActivity </code> should be
     *                           finished when HomeActivity is started.
     * @param showUpgradePopup   if Upgrade popup should be shown.
     */

    public static final void startHome(Activity currentActivity, boolean finishCurrent,
                                       boolean showUpgradePopup) {
        // CLEAR_TASK with NEW_TASK clears the task, so the new HomeActivity becomes its root. The
        // extra is added only when the upgrade popup must be suppressed, and onCreate reads it as
        // DontShowUpgradePopup. The caller's slide animation follows, then it finishes if asked.
        Intent intent = new Intent(currentActivity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!showUpgradePopup) {
            intent.putExtra("DontShowUpgradePopup", true);
        }

        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        if (finishCurrent) {
            currentActivity.finish();
        }
    }

    /**
     * Reads content type and id from the link's query. Both must be non-empty before any screen
     * opens. The type picks the target: chart, ringback tone, profile chart, name tune, station or
     * azan. An unknown type opens nothing, though the analytics screen event is still sent.
     */
    private void handleDeepLink(String deepLink) {
        final Map<String, String> deepLinkParams = parseQueryParams(deepLink);
        Log.d("HomeActivity", "deepLinkParams: " + deepLinkParams);
        try {
            // Posting to the pager queues the work after the current setup finishes, so the target
            // screen opens above a fully built home screen.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String contentType = deepLinkParams.get(Constants.DeepLinkParamKeys.CONTENT_TYPE.toString());
                    String contentId = deepLinkParams.get(Constants.DeepLinkParamKeys.CONTENT_ID.toString());

                    if (contentType != null && !contentType.equals("") && contentId != null && !contentId.equals("")) {

                        /* Open the page that matches the content type */
                        Configuration.getInstance().doSendGAForScreen(getString(R.string.ga_screen_purchase_page_from_share_link));

                        if (contentType.equalsIgnoreCase(ContentItemType.CHART.toString())) {
                            Intent intent = new Intent(HomeActivity.this, ChartViewActivity.class);
                            intent.putExtra("ChartID", contentId);
                            intent.putExtra("is_from_deep_link", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        } else if (contentType.equalsIgnoreCase(ContentItemType.RINGBACK_TONE.toString())) {
                            SingleContentFragmentContainerActivity.openRingbackTone(HomeActivity.this, contentId);
                        } else if (contentType.equalsIgnoreCase(ContentItemType.PROFILE_TUNE_CHART.toString())) {
                            SingleContentFragmentContainerActivity.openProfileTuneChart(HomeActivity.this, contentId);
                        } else if (contentType.equalsIgnoreCase(ContentItemType.RINGBACK_NAMETUNE.toString())) {
                            Intent nameTuneIntent = new Intent(HomeActivity.this, NameTuneSingleActivity.class);
                            RingbackDTO nameTune = new RingbackDTO();
                            nameTune.setID(contentId);
                            nameTuneIntent.putExtra("trackDetails", nameTune);
                            nameTuneIntent.putExtra("is_from_deep_link", true);
                            startActivity(nameTuneIntent);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        } else if (contentType.equalsIgnoreCase(ContentItemType.RINGBACK_STATION.toString())) {
                            RingbackDTO chart = new RingbackDTO();
                            chart.setID(contentId);
                            Intent intent = new Intent(HomeActivity.this, ChartDetailActivity.class);
                            intent.putExtra("chart", chart);
                            intent.putExtra("is_from_deep_link", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        } else if (contentType.equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_AZAN.toString())) {
                            SingleContentFragmentContainerActivity.openAzanTune(HomeActivity.this, contentId);
                        }
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a meeting sync broadcast for one second from now when any of these hold: it is the
     * first or second launch, the sync was asked for manually, the last sync did not succeed, or
     * the stored sync day differs from today. Otherwise nothing is scheduled.
     */
    private void scheduleMeetingSync(boolean manualSync) {
        long launchCount = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedLong("app_launch_count", 0L);
        boolean isMeetingSyncState = SharedPrefProvider.getInstance(this).getSharedBoolean("IS_MEETING_SYNC_SUCCESS", false);
        int storedSyncDay = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedInt("MEETING_SYNC_DAY", 0);
        Log.e("MeetingSyncJob", "-- Home Activity -- launch count -- " + launchCount + " Manual Sync  " + manualSync + " - Meeting sync state - " + isMeetingSyncState + "StoredSyncDay -- " + storedSyncDay);
        int currentDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The day of the year is compared, and a stored 0 means no sync has been recorded.
        // Example: a stored 45 and a current 46 count as changed.
        boolean isDateChanged = storedSyncDay == 0 || storedSyncDay != currentDate;
        if (launchCount == 0 || launchCount == 1 || manualSync || !isMeetingSyncState || isDateChanged) {
            // The request code and receiver class are the same on every call and
            // FLAG_UPDATE_CURRENT is used, so each call reuses and updates one PendingIntent
            // rather than adding another.
            AlarmScheduler.scheduleAlarm(PendingIntent.getBroadcast(this, 8095, new Intent(this, MeetingSyncRequestReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT), Calendar.getInstance().getTimeInMillis() + 1000);
        }
    }

    private void ensureContentLanguage() {

        UserSettings languageSetting = UserSettingsDataSource.getInstance(AppUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME");
        String lang = null;

        if (languageSetting != null) {
            lang = languageSetting.getValue();
        }
        // Fall back to the app's content language setup when none is stored.
        if (lang == null || lang.isEmpty()) {
            BaselineApp.getInstance().refreshContentLanguage();
        }
    }

    /**
     * True only when the 5songs_free offer exists, the user has a subscription, the offer accepts
     * that subscription's class of service and status, and the offer dialog has not yet been
     * marked shown. onCreate sets that mark before showing the dialog, so it appears once.
     */
    private boolean shouldShowFreeSongOffer() {

        LinkedTreeMap<String, OfferDetailDto> offerList = BaselineApp.getOffers();
        if (offerList != null) {
            OfferDetailDto offerDetailDto = offerList.get("5songs_free");
            if (offerDetailDto != null) {
                Subscription subscription = BaselineApp.getInstance().getSubscription();
                if (subscription != null) {
                    if (offerDetailDto.isOfferValidUserForClass(subscription.getClass_of_service()) && offerDetailDto.isOfferValidUserForUserStatus(subscription.getStatus())) {
                        boolean isDialogAlreadyShown = SharedPrefProvider.getInstance(this).getSharedBoolean("show_offers_dialog_count", false);
                        Log.d("offersss", "in auto screen:" + SharedPrefProvider.getInstance(this).getSharedBoolean("show_offers_dialog_count", false));
                        if(!isDialogAlreadyShown){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * After the base refresh, a visible contest footer is hidden. toggleContestFooter(true) hides
     * it.
     */
    @Override
    public void refreshFooter() {
        super.refreshFooter();

        if (isContestFooterVisible()) {
            toggleContestFooter(true);
        }
    }

    /**
     * The index goes straight to the pager. Callers are expected to pass a position from TabIndex.
     */
    @Override
    public void setCurrentTab(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Opens the screen named by the push bundle's classname, passing on the deep-link fields. It
     * matches the class name by substring. The profile-tune branch only starts a chart request and
     * stays on this screen. The music-single branch returns before the push flags are set. Any
     * exception, including a missing classname, is caught and logged.
     */
    public void handleNotificationPush(Bundle data) {
        try {
            String itemType = data.getString("item_type");
            String className = data.getString("classname");
            String deepLinkContentType = data.getString("DeepLinkContentType");
            String deepLinkAction = data.getString("DeepLinkAction");
            String buttonText = data.getString("ButtonText");
            String notificationTitle = data.getString("NotificationTitle");
            Intent intent = null;

            // Branches are tried in order, and each compares a substring against a fully qualified
            // class name, so the first class whose name appears in the value wins.
            if (className.contains(ChartViewActivity.class.getName())) {
                String chartItemID = data.getString("ChartID");
                intent = new Intent(HomeActivity.this, ChartViewActivity.class);
                intent.putExtra("ChartID", chartItemID);
                intent.putExtra("push_received", true);
            } else if (className.contains(MusicSingleActivity.class.getName())) {
                String trackId = data.getString("TrackId");
                SingleContentFragmentContainerActivity.openMusicSingle(this, trackId);
                return;
            } else if (className.contains(ProfileTuneSingleActivity.class.getName())) {
                String profileChartId = data.getString("profileChartId");
                // Chart images are requested at half the screen width, for example 540 px on a
                // 1080 px screen.
                int imageWidth = AppUtils.getScreenWidth(this) / 2;
                GetManualProfileChartRequest.newRequest()
                        .offset(0).max(Configuration.max_profile_chart_items)
                        .imageWidth(imageWidth).groupName(profileChartId)
                        .build(AppUtils.appContext).execute();
            } else if (className.contains(SingleContentFragmentContainerActivity.class.getName())) {
                String trackId = data.getString("TrackId");
                finish();
                SingleContentFragmentContainerActivity.openSingleContent(this, trackId, itemType);
            } else if (className.contains(ChartDetailActivity.class.getName())) {
                String trackId = data.getString("TrackId");
                RingbackDTO chartDTO = new RingbackDTO();
                chartDTO.setID(trackId);
                intent = new Intent(HomeActivity.this, ChartDetailActivity.class);
                intent.putExtra("chart", chartDTO);
                intent.putExtra("is_from_deep_link", true);
                intent.putExtra("TrackId", trackId);
                intent.putExtra("push_received", true);
            } else {
                // Any other class name restarts HomeActivity. When the current intent has the push
                // action and a tab_position, both are copied, so the new instance opens on the
                // same tab.
                intent = new Intent(HomeActivity.this, HomeActivity.class);
                if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("onesignal_notification")
                        && getIntent().hasExtra("tab_position")) {
                    intent.setAction(getIntent().getAction());
                    intent.putExtra("tab_position", getIntent().getIntExtra("tab_position", 0));
                }
            }

            // The profile tune branch only fires a request and has no intent to start.
            if (intent != null) {
                intent.putExtra("DeepLinkContentType", deepLinkContentType);
                intent.putExtra("DeepLinkAction", deepLinkAction);
                intent.putExtra("ButtonText", buttonText);
                intent.putExtra("NotificationTitle", notificationTitle);
            }
            // The playback flag is cleared and the push is marked handled before switching
            // screens, so the splash flow does not act on the same push again.
            Constants.PUSH_NOTIFY_PLAYEVENT = false;
            SplashActivity.isPushHandled = true;

            // Every branch except profile tune finishes this activity and starts the built intent
            // with a slide animation.
            if (!className.contains(ProfileTuneSingleActivity.class.getName())) {
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the progress view and shows the message matched to the error code.
     */
    @Override
    public void showError(ErrorResponse errorResponse) {
        dismissProgressSearch();
        MessageUtils.showMessage(HomeActivity.this, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), true);
    }

    public void hideBottomHeader(BottomHeader header) {
        if (mBottomHeaderLayout != null && header != null) {
            mBottomHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Upgrade opens the store page for this package through the market scheme, falls back to the
     * web page when no app handles that, and then ends the process with System.exit. For a forced
     * upgrade the second button exits too; otherwise it only dismisses.
     */
    public void showUpgradeDialog(String message, final boolean forceExit) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_upgrade_title).toUpperCase()).setMessage(message)
                .setPositiveButton(R.string.dialog_upgrade_button_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + appPackageName)));
                        }
                        System.exit(1);
                    }
                })
                .setNegativeButton(forceExit ? R.string.dialog_exit_button_text : R.string.dialog_later_button_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (forceExit) {
                                    System.exit(1);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setCancelable(false);
        AlertDialog alertDialog = dialog.show();
        // Outside taps may dismiss only the optional prompt. A forced prompt must be answered with
        // one of its two buttons.
        alertDialog.setCanceledOnTouchOutside(!forceExit);
    }

    /**
     * Does nothing while play-all is disabled. Otherwise it stores the flag, rebuilds the options
     * menu and tells an open coach mark screen to refresh.
     */
    @Override
    public void setPlayAllVisible(boolean visible) {
        if (FeatureFlags.isPlayAllEnabled()) {
            isPlayAllVisible = visible;
            invalidateOptionsMenu();
            EventBus.getDefault().post(new CoachMarkActivity.CoachMarkRefreshEvent());
        }
    }

    /**
     * When the home tab is current and the music fragment has no pending and no active requests,
     * the contest footer is shown as the refresh starts.
     */
    @Override
    protected void onStartRefresh() {
        super.onStartRefresh();
        if (currentTab == 0 && NewTabMusicFragment.getPendingCount() <= 0 && NewTabMusicFragment.getActiveCount() == 0) {
            toggleContestFooter(false);
        }
    }

    public void showBottomHeader(BottomHeader header) {
        if (mBottomHeaderLayout.getVisibility() == View.GONE) {
            mBottomHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter means hide when true and show when false. Nothing happens if the footer view
     * is not bound or the contest-footer flag is off. The visibility changes first, then the hide
     * or show animation runs.
     */
    public void toggleContestFooter(boolean shouldHide) {
        Animation animationHide = AnimationUtils.loadAnimation(this, R.anim.view_hide);
        Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.view_show);

        if (contestFooterLayout != null && loadContestFooterFlag()) {
            if (shouldHide) {
                contestFooterLayout.setVisibility(View.GONE);
                contestFooterLayout.startAnimation(animationHide);
            } else {
                contestFooterLayout.setVisibility(View.VISIBLE);
                contestFooterLayout.startAnimation(animationShow);
            }
        }
    }

    /**
     * Negative x values are moved into the screen by adding the width until x is 0 or more.
     * Example: with a width of 1080, -200 becomes 880 and -1300 becomes 860. Non-negative values
     * are stored unchanged.
     */
    public void setCoachMarkX(int x) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        while (x < 0) {
            x += metrics.widthPixels;
        }

        coachMarkX = x;
    }

    public void setCoachMarkY(int y) {
        coachMarkY = y;
    }

    /**
     * Only changes visibility. The two animations are loaded but not started.
     */
    public void toggleFreeSongFooter(boolean shouldHide) {

        Animation animationHide = AnimationUtils.loadAnimation(this, R.anim.view_hide);
        Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.view_show);

        if (freeSongCounterFooter != null) {
            if (shouldHide) {
                freeSongCounterFooter.setVisibility(View.GONE);

            } else {
                freeSongCounterFooter.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Saves the last-open time and count before leaving, and unregisters the bus listener that
     * onCreate registered, so events stop reaching this destroyed instance.
     */
    @Override
    protected void onDestroy() {
        saveLastOpenedTime();
        if (busEventListener != null) {
            BaselineApp.getInstance().getEventBus().unregister(busEventListener);
        }
        super.onDestroy();
    }

    /**
     * The dialog is shown first, then outside touches are turned off, so it closes only through
     * its own buttons.
     */
    public void showRatingDialog() {
        RatingDialog ratingDialog = new RatingDialog(this);
        ratingDialog.show();
        ratingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the download-count overlay on the home tab when coach marks are at step 0, the drawer
     * is closed, the feature is on and a ringback with a non-empty download count is known. It
     * also needs the overlay unseen in preferences and in this instance, coach marks pending, and
     * the application allowing them. When the first group of conditions fails, the gift dialog is
     * offered instead.
     */
    public void showDownloadCountCoachMark() {
        if (viewPager.getCurrentItem() == 0 && coachMarkStep == 0 && !isDrawerOpen
                && new FeatureFlags().isDownloadCountEnabled() && coachMarkRingback != null && coachMarkRingback.getDisplayDownloadCount() != null && !coachMarkRingback.getDisplayDownloadCount().isEmpty()) {
            // A local with the same name as the field. Inside this method it means the preference,
            // not the field.
            boolean isCoachMarkShown = SharedPrefProvider.getInstance(this).getSharedBoolean(CoachMarkPrefKeys.DOWNLOAD_COUNT_COACHMARK_PREF, false);
            boolean isCoachMarkPending = false;
            if (getApplicationContext() instanceof BaselineApp) {
                isCoachMarkPending = ((BaselineApp) getApplicationContext()).isCoachMarkPending;
            }
            // When the earlier gates pass but this check or the allowed check below fails, nothing
            // at all is shown, not even the gift dialog.
            if (!isCoachMarkShown && !isDownloadCountCoachMarkShown && isCoachMarkPending) {
                if (((BaselineApp) getApplicationContext()).isCoachMarkAllowed) {
                    isDownloadCountCoachMarkShown = true;

                    // The circle is drawn 20 dp right of and 10 dp above the stored target point.
                    circleOverlayView.setxLoc(getCoachMarkX() + DensityUtils.getInstance().dpToPx(20));
                    circleOverlayView.setYLoc(getCoachMarkY() - DensityUtils.getInstance().dpToPx(10));
                    log.debug(" y and x " + getCoachMarkX() + " " + getCoachMarkY());

                    // Targets at 360 dp or lower on the screen use the downward layout. Higher
                    // targets use the upward layout, whose top spacer is the target's y plus the
                    // circle radius. Example: density 3, y 600 px is below 1080 px, so the upward
                    // layout gets a spacer of 600 px plus the radius.
                    if (getCoachMarkY() >= DensityUtils.getInstance().dpToPx(360)) {
                        coachMarkDownwards.setVisibility(View.VISIBLE);
                    } else {
                        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, getCoachMarkY() + (int) getResources().getDimension(R.dimen.radius));
                        coachmarkTopSace.setLayoutParams(relParams);
                        coachMarkDownwards.setVisibility(View.GONE);
                        coachMarkUpwards.setVisibility(View.VISIBLE);
                    }

                    // For index 1 the alternate arrows are used. In the downward layout the top
                    // spacer is also set to 200 dp minus the radius, for example 600 px minus the
                    // radius at density 3.
                    if (downloadCountIndex == 1) {
                        if (coachMarkDownwards.getVisibility() == View.VISIBLE) {

                            coachmarkArrow1.setVisibility(View.GONE);
                            coachmarkArrow2.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.getInstance().dpToPx(200)
                                    - (int) getResources().getDimension(R.dimen.radius));
                            log.debug("height " + (DensityUtils.getInstance().dpToPx(200)
                                    - (int) getResources().getDimension(R.dimen.radius)));

                            coachmarkTopSace.setLayoutParams(relParams);

                        } else {
                            coachmarkArrowUp1.setVisibility(View.GONE);
                            coachmarkArrowUp2.setVisibility(View.VISIBLE);
                        }
                    }


                    // Only the button in whichever layout is visible gets a handler. Only the
                    // downward layout's OK continues to the gift dialog; both OK buttons hide the
                    // overlay and save the preference.
                    downloadCountCoachmarkLayout.setVisibility(View.VISIBLE);

                    if (coachMarkUpwards.getVisibility() == View.VISIBLE) {
                        if (coachMarkRingback != null) {
                            downloadCountCoachMarkTextUp.setText(getString(R.string.text_coachmark_downloadcount));
                        }
                        okButtonDownloadCountCoachMarkUp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                downloadCountCoachmarkLayout.setVisibility(View.GONE);

                                SharedPrefProvider.getInstance(HomeActivity.this).writeSharedBooleanValue(CoachMarkPrefKeys.DOWNLOAD_COUNT_COACHMARK_PREF, true);
                            }
                        });
                    } else {
                        if (coachMarkRingback != null) {
                            downloadCountCoachMarkText.setText(getString(R.string.text_coachmark_downloadcount));
                        }
                        okButtonDownloadCountCoachMark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                downloadCountCoachmarkLayout.setVisibility(View.GONE);

                                SharedPrefProvider.getInstance(HomeActivity.this).writeSharedBooleanValue(CoachMarkPrefKeys.DOWNLOAD_COUNT_COACHMARK_PREF, true);
                                showGiftReceivedDialog();
                            }
                        });
                    }
                    // Consumes every touch, so the screen underneath cannot be used until OK is
                    // pressed.
                    downloadCountCoachmarkLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                }
            }
        } else {
            showGiftReceivedDialog();
        }
    }

    /**
     * Request 101 marks that an upgrade result came back, whatever the outcome. Only successful
     * results for requests 0 and 2 go to SubscriptionHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            isUpgradeResultReceived = true;
        }

        if (resultCode == Activity.RESULT_OK && (requestCode == 0 || requestCode == 2)) {
            SubscriptionHelper.getInstance(this).handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The version is the literal "1.1.3". Versions are compared part by part with
     * compareVersions. A dialog is shown only when both server versions are non-empty and the
     * current one sorts below the latest.
     */
    public void checkUpgrade() {
        String currentAppVersion = "1.1.3";
        Log.v("version mine", "check " + currentAppVersion);
        AppConfigDTO appConfig = BaselineApp.getInstance().getAppConfigDTO();
        if (appConfig != null) {
            AppDTO appDTO = appConfig.getAppDTO();
            if (appDTO != null) {
                UpgradeDTO upgradeDTO = appDTO.getUpgradeDTO();
                if (upgradeDTO != null) {
                    String minimumAppVersion = upgradeDTO.getMinimumSupportedVersion();
                    String latestAppVersion = upgradeDTO.getLatestVersion();
                    String upgradeMessage = upgradeDTO.getUpgradeMessage();

                    // A dialog is shown only when both server versions are set and the app is
                    // older than the latest. The forced flag then reduces to whether the app is
                    // also older than the minimum. Example: current 1.1.3, minimum 1.2.0 and
                    // latest 1.3.0 give a forced dialog; minimum 1.0.0 gives an optional one.
                    if (minimumAppVersion != null && minimumAppVersion.length() > 0 && latestAppVersion != null && latestAppVersion.length() > 0 && compareVersions(currentAppVersion, latestAppVersion) < 0) {
                        boolean forcedUpgrade = (compareVersions(currentAppVersion, minimumAppVersion) < 0 || compareVersions(currentAppVersion,
                                latestAppVersion) >= 0) && compareVersions(currentAppVersion, minimumAppVersion) < 0;

                        showUpgradeDialog(upgradeMessage, forcedUpgrade);
                    }
                }
            }
        }
    }

    /**
     * Compares dotted versions part by part, a longer number being the larger, so "1.1.3" sorts
     * below "1.1.10". A missing part counts as "0".
     */
    private static int compareVersions(String first, String second) {
        String[] firstParts = first.split("\\."), secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            String a = i < firstParts.length ? firstParts[i] : "0", b = i < secondParts.length ? secondParts[i] : "0";
            // Parts of different length are ordered by length, and parts of equal length by
            // character, so 9 is less than 10 and 09 is less than 10. The first part that differs
            // decides the result.
            int result = a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }


    /**
     * Needs a stored MSISDN. With one, both refresh events are posted and the purchased songs are
     * requested. Without one, only a no-MSISDN event is posted. The settings lookup must return a
     * record, because its value is read directly.
     */
    public void refreshMyRbt() {
        String msisdn = UserSettingsDataSource
                .getInstance(AppUtils.appContext)
                .getUserSettings(
                        "MSISDN")
                .getValue();

        if (msisdn != null && msisdn.length() > 0) {
            EventBus.getDefault().post(new MyRBTRefreshEvent(Constants.Result.SUCCESS));
            EventBus.getDefault().post(new MyRbtRefreshEvent(Constants.Result.SUCCESS));
            GetPurchasedRBTSongsListRequest.newRequest().build(AppUtils.appContext).execute();
        } else {
            EventBus.getDefault().post(new NoMsisdnEvent(Constants.Result.SUCCESS));
        }
    }

    /**
     * Back first closes an open drawer. When a tab's root is visible and exit is allowed, a
     * BackPressedEvent is posted for the fragments to handle. Otherwise an exit dialog appears.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);

        } else {
            if (FragmentExitState.isTabRootVisible && FragmentExitState.isExitAllowed) {
                EventBus.getDefault().post(new BackPressedEvent(Constants.Result.SUCCESS));
            } else {
                // The button labelled no sits in the positive slot and only dismisses. The button
                // labelled yes sits in the negative slot, stops any playing preview, notifies a
                // visible child fragment and exits.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.startup_activity_exit_dialog_title)
                        .setMessage(R.string.startup_activity_exit_dialog_message)
                        .setPositiveButton(R.string.button_default_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.button_default_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (MusicPlayBackIntent.isPlaying) {
                                    MusicPlayBackIntent.stopPreview(MusicPlayBackIntent.getInstance(), Constants.PreViewType.TRACK);
                                }

                                if (ChildFragment.isChildFragmentVisible()) {
                                    EventBus.getDefault().post(new BackPressedEvent(Constants.Result.SUCCESS));
                                }

                                dialog.dismiss();
                                exitApp();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Runs the base back handling, moves the task to the background and finishes this activity, so
     * the app leaves the screen without removing the task.
     */
    public void exitApp() {
        super.onBackPressed();
        moveTaskToBack(true);
        finish();
        log.debug("check the last activity " + this.isTaskRoot());
    }

    /**
     * The number is read and shown only when MSISDN display is enabled; otherwise the text view
     * keeps its earlier text. The settings record must exist, because its value is read directly.
     */
    @Override
    public void updateMsisdnDisplay() {
        FeatureFlags featureFlags = new FeatureFlags();

        if (featureFlags.isMsisdnDisplayEnabled()) {
            String msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
            msisdnText.setText(msisdn);
        }
    }

    /**
     * Both footer links open the terms page. Unlike the drawer's terms item, no link extra is
     * passed. The drawer closes only if it was open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tnc:
            case R.id.by_app:

                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("heading", getResources().getString(R.string.tnc_heading));
                intent.putExtra("load", Constants.WebViewType.TNC);
                dismissProgressSearch();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;

        }
    }

    public int getCoachMarkX() {
        return coachMarkX;
    }

    public int getCoachMarkY() {
        return coachMarkY;
    }

    /**
     * Asks TabIndex for the name of the pager's current position. The name is right only while
     * TabIndex matches the pages added in setupTabs.
     */
    public String getCurrentTabName() {
        return TabIndex.getTabName(viewPager.getCurrentItem());
    }

    public boolean isContestFooterVisible() {
        return contestFooterLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True when contact linking is enabled, except for users whose IS_TIM setting is TRUE and who
     * are active subscribers. The IS_TIM record must exist, because its value is read directly.
     */
    public boolean shouldShowContactLink() {
        UserSettings userCarrierInfo = UserSettingsDataSource.getInstance(this).getUserSettings("IS_TIM");
        String isTim = userCarrierInfo.getValue();
        String msisdn = UserSettingsDataSource
                .getInstance(AppUtils.appContext)
                .getUserSettings(
                        "MSISDN")
                .getValue();

        FeatureFlags featureFlags = new FeatureFlags();
        return (featureFlags.isContactLinkEnabled() && !(isTim.equalsIgnoreCase("TRUE") && BaselineApp.isActiveSubscriber()));
    }

    /**
     * The song popup takes priority, and showing it records the time it was shown. The plain
     * launch dialog shows only when the song popup is not due and the return policy allows it.
     */
    public void showLaunchDialogIfNeeded() {
        if (PopUpDisplayPolicy.shouldShowPopUp()) {
            showAppLaunchSongDialog();
        } else if (PopUpDisplayPolicy.shouldShowAfterReturn()) {
            showAppLaunchDialog();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The activity's own page listener. It only switches the contact-link banner title between the
     * name-tune text and the general text.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == TabIndex.nameTuneTab) {
            contactLinkBannerTitle.setText(getString(R.string.contact_link_banner_label_name_tune));
        } else {
            contactLinkBannerTitle.setText(getString(R.string.contact_link_banner_label));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Logs the close, then collapses the banner by shrinking its height over a time equal to its
     * height in dp. When the animation ends, the banner is hidden and the contact-link info is
     * cleared, so updateContactLinkBanner does not show it again on resume.
     */
    @OnClick(R.id.contact_linking_banner_close_btn)
    public void onContactLinkCloseButtonClicked(View v) {
        Configuration.getInstance().doSendGAForEvent(getString(R.string.ga_screen_contact_link_navigation), getString(R.string.ga_category_contact_link_navigation), getString(R.string.ga_action_contact_banner_close), getString(R.string.ga_label_contact_banner_close));
        final int initialHeight = contactLinkingBannerLayout.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Example: a 144 px banner at density 3 lasts 48 ms. Halfway through, its height
                // is 144 - 72 = 72 px. At the end it is hidden rather than set to 0 height.
                if (interpolatedTime == 1) {
                    contactLinkingBannerLayout.setVisibility(View.GONE);
                    BaselineApp.getInstance().setContactLinkInfo(null);

                } else {
                    contactLinkingBannerLayout.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    contactLinkingBannerLayout.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration((int) (initialHeight / contactLinkingBannerLayout.getContext().getResources().getDisplayMetrics().density));
        contactLinkingBannerLayout.startAnimation(animation);
    }

    /**
     * The layout is set and views are bound before anything else, because every later step uses
     * the bound views. super.onCreate is called last, after all of this screen's setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        subscriptionPresenter = SubscriptionPresenter.create(this);

        databaseManager = DatabaseManager.getInstance(this);
        ensureContentLanguage();
        registerBusListener();
        isVisible = true;
        // Config flags are read before the toolbar and tabs are built, because the tab set and the
        // coach mark gates depend on them.
        loadAppConfig();
        Intent intent = getIntent();
        // Fills notificationId before setupTabs, which uses it to choose the start tab.
        hasNotificationId();

        // A push bundle is handled before the screen is built. Most branches finish this activity
        // and start another, but the rest of onCreate still runs.
        if (getIntent().getBundleExtra("from_push") != null) {
            ((BaselineApp) getApplication()).setFromPush(true);
            handleNotificationPush(getIntent().getBundleExtra("from_push"));
        }

        // The order matters: setupToolbar creates the toolbar that setupDrawer uses, and the
        // drawer's menu adapter must exist before setupTabs, whose listener notifies it.
        setupToolbar();
        setupDrawer();
        setupTabs();

        // A normal launch with the contest footer enabled shows the footer, and tapping it opens
        // the contest floater page when a URL is configured. Otherwise the bottom header is shown
        // when contact linking applies.
        if (!hasNotificationId() && loadContestFooterFlag()) {
            toggleContestFooter(false);
            contestFooterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getFloaterUrl() != null) {
                        ContestWebViewActivity.getInstance().openWithUrl(HomeActivity.this, HomeActivity.this, getFloaterUrl());
                    }
                }
            });
        } else if (shouldShowContactLink()) {
            final View rootView = findViewById(android.R.id.content);
            showBottomHeader(new BottomHeader(this, rootView));
        }

        new ToneStatusTracker(this).refreshStatus();
        sendNumberChangeAnalytics();

        if (getIntent() != null && getIntent().getAction() != null
                && getIntent().getAction().equalsIgnoreCase("onesignal_notification")) {
            isOneSignalNotification = true;
        }

        // Set when the screen was started through startHome with the upgrade popup turned off.
        boolean dontShowUpgradePopup = intent.getBooleanExtra("DontShowUpgradePopup", false);

        // A normal launch checks for an upgrade and shows the in-app notification if it has not
        // been shown yet. Launches from the push action and launches that suppress the popup skip
        // both.
        if (!dontShowUpgradePopup && !isOneSignalNotification) {
            checkUpgrade();

            if (!BaselineApp.getInstance().isInAppNotificationShown()) {
                InAppNotificationHelper.show(this);
            }
        } else if (!hasNotificationId() && !dontShowUpgradePopup && savedInstanceState == null && !isOneSignalNotification) {
            try {
                checkUpgrade();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A stored deep link takes priority and is cleared once handled, so it opens only once.
        // Without one, the free-song offer may be shown, and the coach mark follows when that
        // dialog is dismissed. Otherwise the coach mark check runs at once.
        String deepLink = ((BaselineApp) getApplicationContext()).getDeepLink();
        Log.d("HomeActivity", "deepLink: " + deepLink);
        if (deepLink != null && !deepLink.equals("")) {
            handleDeepLink(deepLink);
            ((BaselineApp) getApplicationContext()).setDeepLink(null);
        } else if (shouldShowFreeSongOffer()) {
            final OfferDetailDto offerDetailDto = BaselineApp.getOffers().get("5songs_free");
            SharedPrefProvider.getInstance(this).writeSharedBooleanValue("show_offers_dialog_count", true);
            MessageUtils.showMessage(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showCoachMarkIfNeeded();
                }
            }, "", offerDetailDto.getMessage(), getString(R.string.offers_promotion_dialog_ok_button));
        } else {
            showCoachMarkIfNeeded();
        }

        // The contact sync request depends on an application flag. Account linking in contacts
        // runs only when both contact sync and account link are enabled.
        if (((BaselineApp) getApplication()).isContactSyncRequired()) {
            requestContactSync();
        }

        FeatureFlags featureFlags = new FeatureFlags();
        if (featureFlags.isContactSyncEnabled() && featureFlags.isAccountLinkEnabled() ) {
            CreateAccountAndAddLinkInContacts();
        }

       Log.d("offersss", "in Home screen:" + SharedPrefProvider.getInstance(this).getSharedBoolean("show_offers_dialog_count", false));

        if (FeatureFlags.isMeetingSyncEnabled()) {
            scheduleMeetingSync(false);
        }

        updateFreeSongCounter();

        // The basic data sync runs only while the fresh-launch flag is still set. The flag is
        // cleared only for users ProfileTuneChecker finds eligible, so an ineligible user syncs
        // again on each launch.
        if (FeatureFlags.isServerSyncEnabled() && SharedPrefProvider.getInstance(this).getSharedBoolean("isFreshLaunch", true)) {
            ServerSyncHelper serverSyncHelper = new ServerSyncHelper(this);
            serverSyncHelper.syncBasicDataWithServer();

            if (new ProfileTuneChecker().isEligible()) {
                SharedPrefProvider.getInstance(this).writeSharedBooleanValue("isFreshLaunch", false);
            }
        }

        // Child info is fetched for eligible users who are not active subscribers or who have a
        // pending subscription. The gift dialog may follow from it.
        if (new FeatureFlags().isChildInfoEnabled() && new ProfileTuneChecker().isEligible() && (!BaselineApp.isActiveSubscriber() || BaselineApp.getInstance().hasPendingSubscription())) {
            fetchChildInfo();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The play-all item follows isPlayAllVisible each time setPlayAllVisible rebuilds the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.options, menu);
        MenuItem searchViewItem = menu.findItem(R.id.menu_search);
        menu.findItem(R.id.play_all).setVisible(isPlayAllVisible);

        return true;
    }

    /**
     * Language and search are handled here. The home item only logs. Every item is then passed on
     * to the base class, which handles the drawer toggle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_select_language:
                AnalyticsManager.getInstance().trackLanguageSelected();
                startActivity(new Intent(this, SelectLanguageActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.menu_search:
                Configuration.getInstance().doSendGAForEvent(
                        getString(R.string.screen_name_search),
                        getString(R.string.category_search),
                        getString(R.string.action_search),
                        getString(R.string.label_search));

                openSearch();
                break;
            case android.R.id.home:
                log.debug("home clicked");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Type 1 reports a visible song from the home chart list, and type 2 reports only a new
     * add-to-cart position. Both store non-zero positions and the ringback, then try the
     * add-to-cart or download-count coach mark.
     */
    @Subscribe
    public void onEventMainThread(CoachMarkEvent coachMarkEvent) {
        if (coachMarkEvent.getCoachMarkType() == 1) {
            // The main chart is the first chart reference, or an empty string when there is none.
            // In that case only events without a chart id pass the check below.
            String mainChartId = BaselineApp.getInstance().getChartReferences() != null && BaselineApp.getInstance().getChartReferences().size() > 0 ? BaselineApp.getInstance().getChartReferences().get(0).getID() : "";

            // Only events without a chart id or from the main chart may show the coach mark
            if (coachMarkEvent.getChartId() == null || mainChartId.contentEquals(coachMarkEvent.getChartId())) {
                // The ringback and its index are replaced only when the event's ringback has a
                // download count to point at. Rows without a count leave the last useful target in
                // place.
                if (coachMarkEvent.getRingbackDTO() != null && coachMarkEvent.getRingbackDTO().getDisplayDownloadCount() != null && !coachMarkEvent.getRingbackDTO().getDisplayDownloadCount().equals("")) {
                    coachMarkRingback = coachMarkEvent.getRingbackDTO();
                    downloadCountIndex = coachMarkEvent.getDownloadCountIndex();
                }

                // No overlay is set up while the coach mark screen is open, the add-to-cart mark
                // was already shown, or the isCoachMarkShown field is set.
                if (!CoachMarkActivity.isCoachMarkOpen && !isAddToCartCoachMarkShown && !isCoachMarkShown) {
                    FeatureFlags featureFlags = new FeatureFlags();
                    if (featureFlags.isAddToCartEnabled()) {
                        // An event with a zero x or y keeps the last known position. That way a
                        // later event without coordinates can still show the mark where it was
                        // reported earlier.
                        if (coachMarkEvent.getAddToCartXLoc() != 0 && coachMarkEvent.getAddToCartYLoc() != 0) {
                            addToCartX = coachMarkEvent.getAddToCartXLoc();
                            addToCartY = coachMarkEvent.getAddToCartYLoc();
                            coachMarkRingback = coachMarkEvent.getRingbackDTO();
                        }

                        if (addToCartX != 0 && addToCartY != 0) {
                            showAddToCartCoachMark();
                        }
                    } else {
                        showDownloadCountCoachMark();
                    }
                }
            }
        } else if (coachMarkEvent.getCoachMarkType() == 2) {
            if (coachMarkEvent.getAddToCartXLoc() != 0 && coachMarkEvent.getAddToCartYLoc() != 0) {
                addToCartX = coachMarkEvent.getAddToCartXLoc();
                addToCartY = coachMarkEvent.getAddToCartYLoc();
                coachMarkRingback = coachMarkEvent.getRingbackDTO();
            }

            if (addToCartX != 0 && addToCartY != 0 && !isAddToCartCoachMarkShown) {
                showAddToCartCoachMark();
            }
        }
        log.debug(" check the coord " + addToCartY + " " + addToCartX);
    }

    /**
     * On success, the auto-profile tracks are stored in the application and profile-tune screens
     * are told to refresh. On failure, the matching error message is shown.
     */
    @Subscribe
    public void onEventMainThread(AutoProfileTracksListBatchEvent autoProfileTracksListBatchEvent) {
        log.debug("call back auto");
        if (autoProfileTracksListBatchEvent.getResult() == Constants.Result.SUCCESS) {

            List<RingbackDTO> ringbackList = autoProfileTracksListBatchEvent.getmDto();
            BaselineApp.getInstance().setRingbackList(ringbackList);
            EventBus.getDefault().post(new ProfileTuneAutoDetectRefreshEvent(Constants.Result.SUCCESS));
        } else {
            MessageUtils.showMessage(this, ErrorHandler.getErrorMessageFromErrorCode(autoProfileTracksListBatchEvent.getFailureType()), true);
        }
    }

    /**
     * Uses only the first subscription in a non-empty successful list. Its status is stored as
     * both RBT_STATUS and RBT_STATUS_RAW, the operator is marked as supported, and auto-detect
     * starts for active subscribers when auto-profile is enabled.
     */
    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent listOfUserSubscriptionEvent) {
        if (listOfUserSubscriptionEvent.getResult().equals(Constants.Result.SUCCESS) && listOfUserSubscriptionEvent.getList() != null && listOfUserSubscriptionEvent.getList().size() > 0) {
            Subscription subscription = listOfUserSubscriptionEvent.getDto(0);
            String status = subscription.getStatus();
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("RBT_STATUS", status));
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("RBT_STATUS_RAW", status));
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("IS_OPERATED_SUPPORTED", "TRUE"));
            BaselineApp.getInstance().setSubscription(subscription);
            if (BaselineApp.isActiveSubscriber() && FeatureFlags.isAutoProfileEnabled()) {
                AutoDetectStarter.start(this);
            }
        }
    }

    /**
     * The progress view is cleared for every result, but only a failure shows a message. A
     * successful subscription produces no dialog here.
     */
    @Subscribe
    public void onEventMainThread(NewSubscriptionEvent newSubscriptionEvent) {
        dismissProgressSearch();
        if (newSubscriptionEvent.getResult() == Constants.Result.FAILURE) {
            MessageUtils.showMessage(HomeActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, null, getString(R.string.app_error_general_desc), null, "OK", null, Constants.DialogType.CONGRATULATIONS);
        }

    }

    /**
     * SEARCH opens search and LATEST_MUSIC opens the first tab. The two no-action types switch to
     * position 1, the profile-tune tab when that tab is enabled, and post a follow-up event so
     * that tab opens its manual or auto view.
     */
    @Subscribe
    public void onEventMainThread(NoTunesActionsClickEvent noTunesActionsClickEvent) {
        Log.e("Home Activity", "-- NoTunesActionsClickEvent called");
        if (noTunesActionsClickEvent.getDto() == NoTunesActionsClickEvent.ActionType.SEARCH) {
            openSearch();
        } else if (noTunesActionsClickEvent.getDto() == NoTunesActionsClickEvent.ActionType.LATEST_MUSIC) {

            viewPager.setCurrentItem(0);
        } else if (noTunesActionsClickEvent.getDto() == NoTunesActionsClickEvent.ActionType.MANUAL_NO_ACTION) {

            viewPager.setCurrentItem(1);
            EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.MANUAL_PROFILE));
        } else if (noTunesActionsClickEvent.getDto() == NoTunesActionsClickEvent.ActionType.AUTO_NO_ACTION) {

            viewPager.setCurrentItem(1);
            EventBus.getDefault().post(new NoTunesActionsClickEvent(Constants.Result.SUCCESS, NoTunesActionsClickEvent.ActionType.AUTO_PROFILE));
        }

    }

    @Subscribe
    public void onEventMainThread(FreeSongCounterEvent freeSongCounterEvent) {
        if (freeSongCounterEvent != null && freeSongCounterEvent.getResult() != null) {
            if (freeSongCounterEvent.getResult().equals(Constants.Result.SUCCESS)) {
                showFreeSongCounter();
            }
        }
    }

    /**
     * Marks the service as started, requests the user's subscriptions for the stored MSISDN and
     * refreshes My RBT. The subscription result comes back through ListOfUserSubscriptionEvent.
     */
    @Subscribe
    public void onEventMainThread(ServiceStartedEvent serviceStartedEvent) {
        log.info("service started on home activity");
        serviceStarted = true;
        String msisdn = UserSettingsDataSource
                .getInstance(AppUtils.appContext)
                .getUserSettings(
                        "MSISDN")
                .getValue();
        GetUserSubscriptionsRequest.newRequest()
                .msisdn(msisdn)
                .storeId(Configuration.getStorefrontID())
                .build(this)
                .execute();
        refreshMyRbt();
    }

    /**
     * Handles re-delivery to this single-top activity. After a tone is set, it returns to the tab
     * the user came from and may ask for a rating. After a contest subscription request, it
     * subscribes. Offer or account success shows a congratulations dialog. The account case also
     * refreshes subscriptions.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (intent != null && intent.hasExtra("rbtSetSuccess")) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tab defaults to My RBT when the intent does not say where the user came
                    // from, and FeatureFlags maps the stored value to a current position.
                    int currentTab = intent.getIntExtra("fromTab", TabIndex.getMyRbtTab());
                    viewPager.setCurrentItem(new FeatureFlags().resolveTabIndex(currentTab));
                    setupTabLayout();

                    if (intent.getBooleanExtra("rbtSetSuccess", false)) {
                        Boolean isRatingShown = SharedPrefProvider.getInstance(HomeActivity.this).getSharedBoolean(RatingDialog.RATING_SHOWN_PREF_KEY, false);
                        int setCount = SharedPrefProvider.getInstance(HomeActivity.this).getSharedInt(RingbackDetailPresenter.SET_COUNT_PREF_KEY, 0);
                        Log.d("Rating", "" + setCount + isRatingShown);
                        // The rating dialog appears on the first set, then on each multiple of the
                        // interval, and only until it has been shown once. Example: with an
                        // interval of 5, set counts 1, 5 and 10 ask, while 2 and 6 do not.
                        if (FeatureFlags.isRatingEnabled() && !isRatingShown && (setCount == 1 || (setCount != 0 && setCount % FeatureFlags.getRatingInterval() == 0))) {
                            showRatingDialog();
                        }
                    }
                }
            }, 0);
        } else if (intent != null && intent.hasExtra("isFromContestForSubscription") && intent.getBooleanExtra("isFromContestForSubscription", false)) {
            // Builds the subscription from the contest's catalogue id, as the drawer item does.
            // The subscribe call is skipped if the presenter does not exist yet.
            String subscribeStoreCode = BaselineApp.getInstance().getAppConfigDTO().getContestDTO().getSubscribeCatalogID();
            SubscriptionDTO subscriptionDTO = new SubscriptionDTO();
            subscriptionDTO.setCatalogSubscriptionId(Long.valueOf(subscribeStoreCode));
            if (subscriptionPresenter != null)
                subscriptionPresenter.subscribe(subscriptionDTO, this);
        }

        if (intent != null && intent.getBooleanExtra("offersSubscribeSuccess", false)) {
            MessageUtils.showMessage(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        default:
                    }
                }
            }, getString(R.string.congrats_title), getString(R.string.congrats_init_info_offers), null, getString(R.string.congrats_pos_btn_text), null, null);
        }

        if (intent != null && intent.getBooleanExtra("accountSubscribeSuccess", false)) {
            String msisdn = UserSettingsDataSource
                    .getInstance(AppUtils.appContext)
                    .getUserSettings(
                            "MSISDN")
                    .getValue();
            GetUserSubscriptionsRequest.newRequest()
                    .msisdn(msisdn)
                    .storeId(Configuration.getStorefrontID())
                    .build(this)
                    .execute();

            // Both branches show the same title, text and button. Only the helper differs: a
            // prompt when the account-change flag is on, a plain message otherwise.
            if (FeatureFlags.isAccountChangeDialogEnabled()) {
                MessageUtils.showPromptMessage(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            default:
                        }
                    }
                }, getString(R.string.congrats_title), getString(R.string.congrats_message_on_change_account_plan), null, getString(R.string.congrats_pos_btn_text), null, null);
            } else {
                MessageUtils.showMessage(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            default:
                        }
                    }
                }, getString(R.string.congrats_title), getString(R.string.congrats_message_on_change_account_plan), null, getString(R.string.congrats_pos_btn_text), null, null);
            }
        }
    }

    /**
     * Shows the language item only when content-language selection is enabled. Its label is the
     * first three characters of the selected language's display name, so English becomes Eng and
     * EN stays EN. Tapping the label opens language selection.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_select_language);
        menuItem.setVisible(isContentLanguageEnabled);
        LinearLayout actionBarView = (LinearLayout) menuItem.getActionView();
        final TextView languageTextView = (TextView) actionBarView.findViewById(R.id.search_menu_item);

        String selectedLanguageDisplayName = UserSettingsDataSource.getInstance(this).getUserSettings("APP_CONTENT_LANGUAGE_DISPLAY_NAME").getValue();

        if (selectedLanguageDisplayName != null && languageTextView != null) {
            languageTextView.setText(selectedLanguageDisplayName.substring(0, Math.min(selectedLanguageDisplayName.length(), 3)));
        }

        if (languageTextView != null) {
            languageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, SelectLanguageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
        }

        return true;
    }

    /**
     * Empty, so the base activity's network task does nothing on this screen.
     */
    @Override
    protected void startNetworkTask() {
    }

    /**
     * Coming back from another screen runs the coach mark check again, so a coach mark that could
     * not open earlier gets another chance.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        showCoachMarkIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the drawer menu and number on every resume, so changes made on other screens,
        // such as cart or account changes, show up.
        setupNavigationDrawer();
        log.info("OnResume");
        isVisible = true;
        updateContactLinkBanner();
    }

    public void showAppLaunchSongDialog() {
        CustomDialogManager.getInstance().show(this, AppSettingsConstant.AppLaunchSongDialog.APP_LAUNCH_SONG_DIALOG);
        saveLaunchPopupShown();
    }

    public void showAppLaunchDialog() {
        CustomDialogManager.getInstance().show(this, AppSettingsConstant.AppLaunchSongDialog.APP_LAUNCH_DIALOG);
    }

    /**
     * Saves the current time as when the launch popup was last shown, for the popup policy to
     * read.
     */
    public void saveLaunchPopupShown() {
        AppSettings appSettings = new AppSettings("app_launch_pop_up_shown", String.valueOf(System.currentTimeMillis()));
        AppSettingsDataSource.getInstance(AppUtils.appContext).updateSettings(appSettings);
    }

    /**
     * Saves the current time as the last open and adds one to the open count. The stored count
     * must already exist and be a number, because it is read and parsed directly.
     */
    public void saveLastOpenedTime() {
        AppSettings appSettingsLastOpenedTime = new AppSettings("app_last_opened_time", String.valueOf(System.currentTimeMillis()));

        long lastCount = Long.parseLong(AppSettingsDataSource.getInstance(AppUtils.appContext).getAppSettingsValue("app_launch_count_last_open").getValue());
        lastCount++;

        AppSettings appSettingsLastOpenedCount = new AppSettings("app_launch_count_last_open", String.valueOf(lastCount));

        AppSettingsDataSource.getInstance(AppUtils.appContext).updateSettings(appSettingsLastOpenedCount);
        AppSettingsDataSource.getInstance(AppUtils.appContext).updateSettings(appSettingsLastOpenedTime);
    }

    /**
     * Shows the add-to-cart overlay on the home tab at step 0 with the drawer closed, when the
     * feature is on, a ringback is known, the preference is unset, coach marks are pending and the
     * application allows them. OK or any touch hides it, saves the preference and moves on to the
     * download-count coach mark.
     */
    @Override
    public void showAddToCartCoachMark() {

        if (viewPager.getCurrentItem() == 0 && coachMarkStep == 0 && !isDrawerOpen) {
            FeatureFlags featureFlags = new FeatureFlags();
            if (featureFlags.isAddToCartEnabled() && coachMarkRingback != null) {
                boolean isCoachMarkShown = SharedPrefProvider.getInstance(this).getSharedBoolean(CoachMarkPrefKeys.ADD_TO_CART_COACHMARK_PREF, false);
                boolean isCoachMarkPending = false;
                if (getApplicationContext() instanceof BaselineApp) {
                    isCoachMarkPending = ((BaselineApp) getApplicationContext()).isCoachMarkPending;
                }
                if (!isCoachMarkShown && isCoachMarkPending) {
                    if (((BaselineApp) getApplicationContext()).isCoachMarkAllowed) {
                        Display display = getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;
                        int height = size.y;

                        Log.e("Width", "" + width);
                        Log.e("height", "" + height);
                        // Offsets in raw pixels. Example: a button at 500, 800 puts the circle at
                        // 560, 770 and the arrow's top-left margin at 440, 870. The display size
                        // is only logged.
                        int x = addToCartX + 60;
                        int y = addToCartY - 30;

                        int imgX = addToCartX - 60;

                        log.debug("check the add to cart layout x n y " + x + " " + y);

                        circleOverlayViewAddToCart.setxLoc(x);
                        circleOverlayViewAddToCart.setYLoc(y);

                        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        arrowParams.setMargins(imgX, y + 100, 0, 0);
                        coachmarkAddToCartArrow.setLayoutParams(arrowParams);

                        addTocartCoachMark.setVisibility(View.VISIBLE);

                        isAddToCartCoachMarkShown = true;


                        okButtonAddToCartCoachMarkUp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addTocartCoachMark.setVisibility(View.GONE);

                                SharedPrefProvider.getInstance(HomeActivity.this).writeSharedBooleanValue(CoachMarkPrefKeys.ADD_TO_CART_COACHMARK_PREF, true);
                                isAddToCartCoachMarkShown = true;
                                showDownloadCountCoachMark();
                            }
                        });

                        // Any first touch dismisses the overlay the same way as OK. The listener
                        // returns true, so no touch reaches the screen underneath.
                        addTocartCoachMark.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                switch (motionEvent.getAction()) {
                                    case MotionEvent.ACTION_DOWN: {
                                        addTocartCoachMark.setVisibility(View.GONE);

                                        SharedPrefProvider.getInstance(HomeActivity.this).writeSharedBooleanValue(CoachMarkPrefKeys.ADD_TO_CART_COACHMARK_PREF, true);
                                        isAddToCartCoachMarkShown = true;
                                        showDownloadCountCoachMark();
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Passes the dialog's positive and negative choices to the caller's callback, then records
     * that the add-to-cart dialog has been shown, without waiting for the user's choice.
     */
    @Override
    public void showAddToCartDialog(final CustomDialogCallback dialogCallback) {
        CustomDialogManager.getInstance().show(this, new CustomDialogCallback() {
            @Override
            public void onPositive() {
                dialogCallback.onPositive();
            }

            @Override
            public void onNegative() {
                dialogCallback.onNegative();
            }
        });
        CartManager.updateAddToCartDialogShown();
    }

    /**
     * Shows a five-second one-line snackbar. Its action logs analytics and jumps to the catalogue
     * tab. Any exception while building it is caught and logged, so a missing view cannot crash
     * the add-to-cart flow.
     */
    @Override
    public void showSuccessfullyAddedToCart() {
        try {
            Snackbar snackbar;
            snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), this.getResources().getString(R.string.addtocart_song_added), 5000);

            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.snackbar_background));
            TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            tv.setMaxLines(1);
            snackbar.setAction(this.getResources().getString(R.string.addtocart_song_Added_action), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Configuration.getInstance().doSendGAForEvent(getString(R.string.view_catalogue_screen_name), getString(R.string.add_to_cart_category_name), getString(R.string.add_to_cart_view_cart_snackbar_action), "snackbar");
                    viewPager.setCurrentItem(TabIndex.getCatalogueTab(), false);
                }
            });
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCartSize() {
        return CartManager.getInstance().getCartCatalogueList().size();
    }

    /**
     * Reads the stored count. A value above 0 shows the footer as the count followed by the suffix
     * text, for example 3 followed by the suffix. Zero or less hides it.
     */
    public void showFreeSongCounter() {
        int freeSongLeft = SharedPrefProvider.getInstance(this).getSharedInt("freeSongDownloadLeft", 0);
        if (freeSongLeft > 0) {
            freeSongCounterFooter.setVisibility(View.VISIBLE);
            freeSongCounterText.setText(freeSongLeft+" "+getString(R.string.free_song_counter_floater_suffix));
        } else {
            hideFreeSongCounter();
        }
    }

    public void hideFreeSongCounter() {
        freeSongCounterFooter.setVisibility(View.GONE);
    }

    /**
     * Stores the child info on success. The gift dialog opens here only when coach marks are
     * pending and both coach-mark preferences are already set; otherwise the coach-mark chain
     * offers it later. Failures are ignored.
     */
    public void fetchChildInfo() {
        GetChildInfoRequest getChildInfoRequest = new GetChildInfoRequest(this, new BaseLineAPICallBack<GetChildInfoResponseDTO>() {
            @Override
            public void success(GetChildInfoResponseDTO response) {
                ((BaselineApp) getApplication()).setChildInfo(response);
                boolean overlayVisibility = SharedPrefProvider.getInstance(HomeActivity.this).getSharedBoolean(CoachMarkPrefKeys.DOWNLOAD_COUNT_COACHMARK_PREF, false);
                boolean addToCartVisibility = SharedPrefProvider.getInstance(HomeActivity.this).getSharedBoolean(CoachMarkPrefKeys.ADD_TO_CART_COACHMARK_PREF, false);
                if (((BaselineApp) getApplicationContext()).isCoachMarkPending && addToCartVisibility && overlayVisibility) {
                    showGiftReceivedDialog();
                }
            }

            @Override
            public void failed(ErrorResponse errorResponse) {
            }
        });
        getChildInfoRequest.execute();
    }
}
