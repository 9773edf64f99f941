package com.vallevel.rbt.baseline.detailedmvp.presenter;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.profile_tunes.sync.ProfileTuneSyncHelper;
import com.vallevel.rbt.baseline.utils.AppUtils;

import retrofit.client.Response;

/**
 * Actions on a tune from outside its detail screen.
 */
public class DetailedTuneActions {

    /**
     * Sets the profile tune with this song on the store and marks it set, with the store's
     * reference.
     */
    public void applyTune(final String songId) {
        HttpClientService.ImplementationForStore.get(StoreOptions.user()).setProfileTune(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), songId, new Object(), new BaseLineCallBack<ProfileTuneSyncHelper.AutoProfileTune>() {
                    @Override
                    public void success(ProfileTuneSyncHelper.AutoProfileTune tune, Response response) {
                        AutoProfileTuneDataSource.getInstance(AppUtils.appContext).updateAutoProfileTuneRefId(songId, true, tune.getReferenceId());
                    }
                });
    }
}
