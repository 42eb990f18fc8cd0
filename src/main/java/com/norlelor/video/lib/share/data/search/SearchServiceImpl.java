/*
 * Fetches hot words, suggestions and album lists through ITVApi and relays each outcome to a
 * Callback through CallbackHelper. Each method first sends the subscribe notice, then starts a
 * callAsync request. Success goes to notifyResult. Failure is converted from the API library's
 * exception into this project's ApiException and sent to notifyError. The album list uses a
 * controllable call that can also report a cancel, and a cancel is only logged.
 */
package com.norlelor.video.lib.share.data.search;

import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.IControllableApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.Callback;
import com.norlelor.video.lib.share.data.CallbackHelper;

public class SearchServiceImpl implements SearchService {
	
	@Override
	public void fetchHotWords(final Callback<HotWordsResult, ApiException> callback,
	                          String entity, String cardId) {
		// Every fetch reports its start (onSubscribe) before the request goes out.
		CallbackHelper.notifySubscribe(callback, null);
		
		ITVApi.hotWords()
				.callAsync(new IApiCallback<HotWordsResult>() {
					@Override
					public void onSuccess(HotWordsResult result) {
						handleResult(result);
					}
					
					@Override
					public void onException(com.norlelor.tvapi.tv3.ApiException e) {
						// Builds the project ApiException from the wrapped cause's message, the
						// error code, the HTTP code as text, the URL and a null last argument.
						// This expects getException() to be non-null.
						CallbackHelper.notifyError(callback,
								new ApiException(e.getException().getMessage(),
										e.getCode(),
										String.valueOf(e.getHttpCode()),
										e.getUrl(),
										null));
					}
					
					public void handleResult(HotWordsResult result) {
						CallbackHelper.notifyResult(callback, result);
					}
				}, entity, cardId);
	}
	
	@Override
	public void fetchSuggest(final Callback<SuggestResult, ApiException> callback,
	                         String keyword, String businessFilter, String pageConfig) {
		CallbackHelper.notifySubscribe(callback, null);
		
		// Success and failure are mapped the same way as in fetchHotWords.
		ITVApi.suggest().callAsync(new IApiCallback<SuggestResult>() {
			@Override
			public void onSuccess(SuggestResult result) {
				handleResult(result);
			}
			
			@Override
			public void onException(com.norlelor.tvapi.tv3.ApiException e) {
				CallbackHelper.notifyError(callback,
						new ApiException(e.getException().getMessage(),
								e.getCode(),
								String.valueOf(e.getHttpCode()),
								e.getUrl(),
								null));
			}
			
			public void handleResult(SuggestResult result) {
				CallbackHelper.notifyResult(callback, result);
			}
		}, keyword, businessFilter, pageConfig);
	}
	
	@Override
	public void fetchAlbumList(final Callback<AlbumListResult, ApiException> callback,
	                           String keyword, String cnKeyword, String pingbackCurrentPage,
	                           String cardId, String videoId, String businessFilter,
	                           int pageNum, int pageSize) {
		CallbackHelper.notifySubscribe(callback, null);
		
		// The controllable callback adds canceled() to the usual success and exception methods.
		ITVApi.searchControllableApi().callAsync(new IControllableApiCallback<AlbumListResult>() {
			@Override
			public void onSuccess(AlbumListResult result) {
				handleResult(result);
			}
			
			@Override
			public void onException(com.norlelor.tvapi.tv3.ApiException e) {
				CallbackHelper.notifyError(callback,
						new ApiException(e.getException().getMessage(),
								e.getCode(),
								String.valueOf(e.getHttpCode()),
								e.getUrl(),
								null));
			}
			
			@Override
			public void canceled() {
				// On a cancel the callback gets neither a result nor an error, so after its
				// subscribe notice it hears nothing more.
				LogUtils.d("SearchRepository", "task has been canceled");
			}
			
			public void handleResult(AlbumListResult result) {
				CallbackHelper.notifyResult(callback, result);
			}
		}, keyword,
				cnKeyword,
				pingbackCurrentPage,
				cardId,
				videoId,
				businessFilter,
				String.valueOf(pageNum),
				String.valueOf(pageSize));
	}
}
