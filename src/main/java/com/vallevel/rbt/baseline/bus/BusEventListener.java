package com.vallevel.rbt.baseline.bus;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AuthenticationTokenEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.support.ServiceStartedEvent;
import com.vallevel.rbt.baseline.utils.MsisdnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Keeps the session for a screen: a token fetched in the background is stored, the screen redraws
 * the number, and ServiceStartedEvent tells the app the session is up.
 */
public class BusEventListener {

    private final MsisdnRefreshListener listener;

    public BusEventListener(MsisdnRefreshListener listener) {
        this.listener = listener;
    }

    @Subscribe
    public void onEventMainThread(AuthenticationTokenEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS && event.getDto() != null) {
            BaselineApp.setAuthenticationToken(event.getDto());
            UserSettingsDataSource.getInstance(BaselineApp.getInstance()).updateSettings(new UserSettings("token", event.getDto().getToken()));
            listener.updateMsisdnDisplay();
            EventBus.getDefault().post(new ServiceStartedEvent());
        }
    }
}
