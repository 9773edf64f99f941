/*
 * Builds the name tune search tab on PlainTabFragment's titled layout and wires its search button
 * to a check-then-launch step. A tap trims the typed name. If that name is empty, a message is
 * shown and nothing else happens. Otherwise the name and the stored content-language setting go
 * into a fresh RingbackDTO, which is passed as the "trackDetails" extra to NameTuneSingleActivity.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The name tunes tab: a name is typed and searched, and the name tune screen lists the tunes for
 * it in the content language (any language when none is chosen). An empty name gets a message.
 */
public class NameTuneFragment extends PlainTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates fragment_name_tune, taken from getLayoutRes, and sets the title, so
        // the name field and search button must exist in that layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final EditText name = (EditText) view.findViewById(R.id.name_tune_name);
        view.findViewById(R.id.name_tune_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name of only spaces counts as empty and gets the message.
                search(name.getText().toString().trim());
            }
        });
        return view;
    }

    private void search(String name) {
        if (name.isEmpty()) {
            MessageUtils.showMessage(getActivity(), getString(R.string.name_tune_empty_name), false);
            return;
        }
        String language = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        RingbackDTO nameTune = new RingbackDTO();
        nameTune.setTrackName(name);
        // isEmpty is called on the stored value, so the setting must be present and non-null. A
        // stored "" is sent as null, while a value such as "en" is passed through unchanged.
        nameTune.setLanguage(language.isEmpty() ? null : language);
        startActivity(new Intent(getActivity(), NameTuneSingleActivity.class).putExtra("trackDetails", nameTune));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_name_tune;
    }

    @Override
    protected int getTitleRes() {
        return R.string.name_tunes_page;
    }
}
