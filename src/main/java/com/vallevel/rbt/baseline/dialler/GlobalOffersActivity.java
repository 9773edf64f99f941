/*
 * Shows a screen that lists the global offers from the app configuration in sorted order, in a
 * vertical list under a custom toolbar whose back image closes the screen. onCreate sets the
 * layout, binds the list view, sets the toolbar title from a string resource and then fills the
 * list. The list gets an adapter only when the configuration holds an offer map.
 */
package com.vallevel.rbt.baseline.dialler;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.Database.catalog.dto.GlobalOfferConfigDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.ui.activities.ActivityVisibility;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GlobalOffersActivity extends ActivityVisibility {
    private void setupRecycler() {
        // With no configuration or no offer map, the recycler gets no adapter, so the screen shows
        // only the toolbar.
        if (BaselineApp.getInstance().getAppConfigDTO() == null || BaselineApp.getInstance().getAppConfigDTO().getGlobalOfferConfig() == null) {
            return;
        }
        List<GlobalOfferConfigDTO> offers = getSortedOffers();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        diallerRecycler.setLayoutManager(layoutManager);
        GlobalOffersRecyclerAdapter dialDetailsAdapter = new GlobalOffersRecyclerAdapter(this, offers);
        diallerRecycler.setAdapter(dialDetailsAdapter);
    }

    @Bind(R.id.recycler_dialler)
    RecyclerView diallerRecycler;

    private void setupToolbar(String title) {
        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_settings_layout);
        Toolbar toolbar = (Toolbar) toolbarLayout.findViewById(R.id.tool_bar_settings);
        TextView toolbarTitle = (TextView) toolbarLayout.findViewById(R.id.toolbar_title);
        ImageView ivToolbarBack = (ImageView) toolbarLayout.findViewById(R.id.img_back_btn);
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so that only the custom toolbarTitle text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(title);
    }
       /**
        * Copies the map's values into a list and sorts them by the offers' natural ordering.
        * HashMap iteration order is unspecified, so without the sort the displayed order could
        * vary.
        */
       private List<GlobalOfferConfigDTO> getSortedOffers(){
       ArrayList<GlobalOfferConfigDTO> offers=new ArrayList<>();
       HashMap<String ,GlobalOfferConfigDTO> offersMap=BaselineApp.getInstance().getAppConfigDTO().getGlobalOfferConfig();
       for(String key: offersMap.keySet()){
           offers.add(offersMap.get(key));
       }
       Collections.sort(offers);
       return offers;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_offers);
        // This must come after setContentView and before setupRecycler, because setupRecycler
        // reads the diallerRecycler field that is set here.
        ButterKnife.bind(this);
        setupToolbar(getResources().getString(R.string.global_offers_side_menu));
        setupRecycler();
    }
}
