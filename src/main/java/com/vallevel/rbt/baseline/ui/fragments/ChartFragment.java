/*
 * Extends the tune list so that it fills itself from the store. onCreateView first builds the
 * list, then starts an asynchronous request for the chart named in the arguments. When the request
 * succeeds, the tunes are shown, provided the fragment still has an activity. Row clicks come back
 * through openTune, which opens the tapped tune as a music single.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;

import java.util.List;

import retrofit.client.Response;

/**
 * The tunes of the chart its "ChartID" argument names, fetched from the store; a row opens the
 * tune's screen as a music single.
 */
public class ChartFragment extends TuneListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is built before the request starts, so showTunes has a list to fill
        // when the response arrives.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The request is sent again each time the view is created, including after a rotation.
        HttpClientService.ImplementationForStore.get(StoreOptions.user()).getChart(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), getChartId(), new BaseLineCallBack<List<RingbackDTO>>() {
                    @Override
                    public void success(List<RingbackDTO> tunes, Response response) {
                        // The response can arrive after the fragment has left its activity; in
                        // that case the tunes are dropped rather than shown.
                        if (getActivity() != null) {
                            showTunes(tunes);
                        }
                    }
                });
        return view;
    }

    protected String getChartId() {
        // getArguments must be set before the fragment is attached, as the chart screen does by
        // copying its own extras; if the key is missing, a null id is sent.
        return getArguments().getString("ChartID");
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected void openTune(RingbackDTO tune) {
        // Only the tune's ID is passed; the single's screen looks up the tune's details itself.
        SingleContentFragmentContainerActivity.openMusicSingle(getActivity(), tune.getID());
    }
}
