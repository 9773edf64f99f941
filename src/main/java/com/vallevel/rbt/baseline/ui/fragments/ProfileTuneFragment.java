/*
 * Shows the profile chart as a tune list and keeps it in step with profile tune changes through
 * the EventBus. Creating the view registers for events and starts a manual profile chart request
 * for the group name read from the app config. The list is filled only when a
 * ProfileTuneAutoDetectRefreshEvent arrives: the set tune is read from the auto profile tune store
 * and the rows are redrawn from the app-wide ringback list. A ProfileTuneUpdateEvent sends the
 * request again, and onDestroyView undoes the registration made in onCreateView.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.events.ProfileTuneAutoDetectRefreshEvent;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.ui.support.ProfileTuneUpdateEvent;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * The profile tunes tab: the profile chart's tunes (ProfileGroupName), which the home screen keeps
 * when they arrive. The tune set now is marked. When an automatic profile tune changes, they are
 * fetched again. A row opens the profile tune's screen.
 */
public class ProfileTuneFragment extends TuneListFragment {

    /** The profile tune set now, read once each time the list is shown. */
    private ProfileTunesAutoDetectItemDTO setTune;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registering after super.onCreateView means the list view already exists by the time a
        // refresh event calls showTunes on it.
        EventBus.getDefault().register(this);
        fetchTunes();
        return view;
    }

    @Override
    public void onDestroyView() {
        // This pairs with the register call in onCreateView, so events stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void fetchTunes() {
        String group = BaselineApp.getInstance().getAppConfigMap().get(AppConfigConstants.Modules.MainApp.toString())
                .get(AppConfigConstants.MainApp.ProfileGroupName.toString());
        // The image width is half the screen, so a 1080 px wide screen asks for 540 px images.
        // Items start at offset 0, up to the configured profile chart maximum.
        GetManualProfileChartRequest.newRequest().offset(0).max(Configuration.max_profile_chart_items)
                .imageWidth(AppUtils.getScreenWidth(getActivity()) / 2).groupName(group).autoProfile(true)
                .build(AppUtils.appContext).execute();
    }

    @Subscribe
    public void onEventMainThread(ProfileTuneAutoDetectRefreshEvent event) {
        // This must be read before showTunes, because describe compares each tune's ID with it
        // while building the rows.
        setTune = AutoProfileTuneDataSource.getInstance(getActivity()).AnyTuneIsSet();
        showTunes(BaselineApp.getInstance().getRingbackList());
    }

    @Subscribe
    public void onEventMainThread(ProfileTuneUpdateEvent event) {
        fetchTunes();
    }

    @Override
    protected String describe(RingbackDTO tune) {
        // A row is marked when the tune's ID equals the set tune's song ID. With no set tune, no
        // row is marked.
        boolean isSet = setTune != null && tune.getID().equals(setTune.getSong_id());
        return super.describe(tune) + (isSet ? "\n" + getString(R.string.profile_tune_set_now) : "");
    }

    @Override
    protected void openTune(RingbackDTO tune) {
        SingleContentFragmentContainerActivity.openProfileTuneChart(getActivity(), tune.getID());
    }

    @Override
    protected int getTitleRes() {
        return R.string.profile_tunes_page;
    }
}
