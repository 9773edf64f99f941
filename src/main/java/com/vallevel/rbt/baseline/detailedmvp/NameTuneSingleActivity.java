package com.vallevel.rbt.baseline.detailedmvp;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.detailedmvp.interactor.RingbackInteractorImpl;
import com.vallevel.rbt.baseline.detailedmvp.presenter.NameTuneDetailPresenter;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RingbackDetailPresenter;

/**
 * A name tune's detail screen. From a deep link it shows the tune with the given id; otherwise it
 * lists the name tunes for the name and language of "trackDetails" and opens the first.
 */
public class NameTuneSingleActivity extends BaseSingleContentActivity {

    private boolean initialized;

    @Override
    protected RingbackDetailPresenter createPresenter() {
        return new NameTuneDetailPresenter(this, this);
    }

    @Override
    protected void loadContent(RingbackDTO ringback, String id) {
        if (getIntent().getBooleanExtra("is_from_deep_link", false)) {
            presenter.onStringEvent(id);
        } else if (ringback != null) {
            new RingbackInteractorImpl().searchNameTunes(presenter, ringback.getTrackName(), ringback.getLanguage());
        }
    }

    @Override
    protected void openTune(RingbackDTO ringback, String id) {
        super.openTune(ringback, id);
        if (!initialized) {
            initialized = true;
            presenter.onInit();
        }
    }
}
