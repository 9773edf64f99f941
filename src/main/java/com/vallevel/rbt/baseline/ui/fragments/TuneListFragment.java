/*
 * Adds a ListView to the titled tab layout and keeps the tunes behind it in a list whose positions
 * match the rows. showTunes replaces that list and builds a plain text adapter from describe,
 * which subclasses may extend. A row tap looks up the tune at the same position and hands it to
 * the subclass's openTune.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab that lists tunes under its title, one row a tune; tapping a row opens the tune's screen.
 */
public abstract class TuneListFragment extends PlainTabFragment {

    /**
     * This is set in onCreateView and is null before then, so showTunes must not be called until
     * the view exists.
     */
    protected ListView list;
    private List<RingbackDTO> tunes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        list = (ListView) view.findViewById(R.id.tab_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The position indexes the list last given to showTunes, which is why showTunes
                // stores the tunes and builds the rows from the same list.
                openTune(tunes.get(position));
            }
        });
        return view;
    }

    protected void showTunes(List<RingbackDTO> tunes) {
        this.tunes = tunes;
        List<String> rows = new ArrayList<>();
        for (RingbackDTO tune : tunes) {
            rows.add(describe(tune));
        }
        // Each call replaces the whole adapter, so the rows always mirror the latest list.
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    protected RingbackDTO getTune(int position) {
        return tunes.get(position);
    }

    /**
     * A row's text: the tune's name and artist, with its download count where the store gives one.
     */
    protected String describe(RingbackDTO tune) {
        String count = tune.getDisplayDownloadCount();
        // For example, name "A", artist "B" and count "1K" give "A\nB · 1K"; with a null count the
        // row is just "A\nB".
        return tune.getTrackName() + "\n" + tune.getPrimaryArtistName() + (count != null ? " · " + count : "");
    }

    protected abstract void openTune(RingbackDTO tune);
}
