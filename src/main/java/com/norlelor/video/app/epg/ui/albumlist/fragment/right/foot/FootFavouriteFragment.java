/*
 * Loads the favourites page by page. For each requested page, the provider it returns calls the
 * collect list API. It sends the account cookie when the user is signed in and the device's
 * default user id otherwise. Both paths report to the same callback.
 */
package com.norlelor.video.app.epg.ui.albumlist.fragment.right.foot;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.CollectListResult;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.AlbumBaseRightFragment;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

/**
 * The favourites page: the albums the user collected, a page at a time from the collect list of
 * the signed-in user, or of the device when nobody is signed in.
 */
public class FootFavouriteFragment extends AlbumBaseRightFragment {

    @Override
    protected AlbumProvider createProvider(AlbumInfoModel model, Tag tag) {
        return new AlbumProvider() {
            @Override
            public void loadAlbums(final int pageNo, int pageSize, final AlbumDataCallback callback) {
                // One callback serves both endpoints, so results and errors reach the album list
                // the same way whichever path runs.
                IApiCallback<CollectListResult> answer = new IApiCallback<CollectListResult>() {
                    @Override
                    public void onSuccess(CollectListResult result) {
                        // A result without data gives the callback a null list for that page.
                        callback.onDataLoaded(pageNo, result.data != null ? result.data.list : null);
                    }

                    @Override
                    public void onException(ApiException e) {
                        // Only the error code is carried over into the other ApiException type the
                        // album callback takes.
                        callback.onDataError(pageNo, new com.norlelor.video.api.ApiException(e.getCode()));
                    }
                };
                String cookie = ServiceManager.getAccountManager().getAuthCookie();
                // The sign-in check, not the cookie, chooses the endpoint; the cookie is read
                // first but only sent on the signed-in path.
                if (ServiceManager.getAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
                    ITVApi.collectList().callAsync(answer, cookie, String.valueOf(pageNo), String.valueOf(pageSize));
                } else {
                    ITVApi.collectListAnonymity().callAsync(answer, AppRuntimeEnv.get().getDefaultUserId(),
                            String.valueOf(pageNo), String.valueOf(pageSize));
                }
            }

            @Override
            public int getDataType() {
                return 0;
            }
        };
    }
}
