/*
 * Loads a person's albums, limited by a comma-separated list of channel ids, and that person's
 * star details, each through a tv2 API call issued on a background thread. loadPage sends the page
 * request, and its callback writes the total and document counts and appends channel tags to the
 * fields read by getTotal, getTotalCount and getTags. loadStars passes the first star in its
 * response to a StarListener. getLayoutKind works out its answer from the channel id list alone,
 * without any request.
 */
package com.norlelor.video.lib.share.data.albumprovider.search.person;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.ChnList;
import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.tvapi.tv2.result.ApiResultAlbumList;
import com.norlelor.tvapi.tv2.result.ApiResultStars;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.data.albumprovider.recommend.AlbumHelper;
import com.norlelor.video.lib.share.data.albumprovider.recommend.base.EmptyAlbumProvider;

import java.util.ArrayList;
import java.util.List;

public class PersonAlbumProvider extends EmptyAlbumProvider {
	private String personId;
	/**
	 * Comma-separated channel ids; both the album request and getLayoutKind use this string as
	 * given.
	 */
	private String chnIds;

	private int totalCount;
	private int docCount;
	/**
	 * Tags added from each page response; getTags returns this list itself.
	 */
	private List<Tag> tags = new ArrayList<Tag>();

    public PersonAlbumProvider(String personId, String chnIds) {
		this.chnIds = chnIds;
		this.personId = personId;
	}

	@Override
	public int getTotal() {
		return totalCount;
	}

    @Override
    public int getTotalCount() {
        return docCount;
    }

    @Override
    public List<Tag> getTags() {
        return tags;
    }

	@Override
	public QLayoutKind getLayoutKind() {
		// Example: "1,2" splits into two parts and gives PORTRAIT, while "1" goes to
		// AlbumHelper.layoutKindOf.
		return chnIds.split(",").length > 1 ?
				QLayoutKind.PORTRAIT : AlbumHelper.layoutKindOf(chnIds);
	}

	@Override
	public void loadPage(final int pageNo, final int pageSize, final AlbumDataCallback callback) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				// Only the page number is stored in AlbumPageCallback; pageSize is used only in
				// the request.
				TVApi.searchPersonAlbums.call(new AlbumPageCallback(pageNo, callback), personId,
						chnIds, String.valueOf(pageNo), String.valueOf(pageSize));
			}
		});
	}

	// get Stars
	public void loadStars(final StarListener listener) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				TVApi.stars.call(new StarsCallback(listener), personId);
			}
		});
	}

    /**
     * onStars can receive a null star, which happens when the response is null or carries no data.
     */
    public static interface StarListener {
        void onStars(Star starDetail, String ver);
        void onError(ApiException error);
    }

    private class StarsCallback implements IApiCallback<ApiResultStars> {
        private StarListener listener;

        StarsCallback(StarListener listener) {
            this.listener = listener;
        }

        public void handleStars(ApiResultStars apiResult) {
            if (apiResult != null) {
                List<Star> per = apiResult.data;
                // Only the first star in the list is passed on, with the response msg as the ver
                // argument.
                if (per != null && per.size() > 0) {
                    listener.onStars(per.get(0), apiResult.msg);
                } else {
                    listener.onStars(null, apiResult.msg);
                }
            } else {
                // A null response gives null for both the star and the version rather than an
                // error.
                listener.onStars(null, null);
            }
        }

        @Override
        public void onException(ApiException apiException) {
            listener.onError(apiException);
        }

        @Override
        public void onSuccess(ApiResultStars apiResultStars) {
            handleStars(apiResultStars);
        }
    }

    private class AlbumPageCallback implements IApiCallback<ApiResultAlbumList>{

        private int pageNo = 0;
        private AlbumDataCallback callback;

        public AlbumPageCallback(int pageNo, AlbumDataCallback callback) {
            this.callback = callback;
            this.pageNo = pageNo;
        }

        @Override
        public void onException(ApiException apiException) {
            callback.onFailure(pageNo, apiException);
        }

        public void handleResult(ApiResultAlbumList apiResult1) {
            if(apiResult1 != null){
                totalCount = apiResult1.total;
                // docs arrives as a string; if it is null or empty, the count falls back to total,
                // so docs "" with total 40 gives docCount 40.
                if(apiResult1.docs != null && !apiResult1.docs.equals("")){
                    docCount = Integer.valueOf(apiResult1.docs);
                } else {
                    docCount = apiResult1.total;
                }
                if(apiResult1.chnList != null) {
                    for (ChnList cList : apiResult1.chnList) {
                        // Each channel becomes a tag of type "-105" whose layout kind comes from
                        // that channel's own id.
                        Tag tag = new Tag(String.valueOf(cList.chnId), cList.chnName, "-105",
                                AlbumHelper.layoutKindOf(String.valueOf(cList.chnId)));
                        tags.add(tag);
                    }
                }
                // The response's data list goes to the callback as it is, without conversion.
                callback.onSuccess(pageNo, apiResult1.data);
            } else {
                // A null response here is reported as a failure with a new exception, whereas
                // SearchAlbumProvider reports a null result as an empty success.
                callback.onFailure(pageNo, new ApiException("ApiResult is null"));
            }
        }

        @Override
        public void onSuccess(ApiResultAlbumList apiResultAlbumList) {
            handleResult(apiResultAlbumList);
        }
    }
}
