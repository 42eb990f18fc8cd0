/*
 * Drives the search screen's keyword panel. Empty input leads to a history view, and non-empty
 * input leads to a server suggestion request; both paths can append a hot-words list fetched from
 * the server. Database reads and network replies are applied only inside runnables posted to
 * mUiHandler. mLoadingInputs marks which input the latest request belongs to, and every posted
 * result checks it first so that stale responses are dropped. The displayed list is built by
 * joining cached sections (history or open-API word, suggestions, hot words), each starting with a
 * KeywordItem header when present.
 */
package com.norlelor.video.app.epg.ui.search.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.data.KeywordItem;
import com.norlelor.video.app.epg.ui.search.data.WordItem;
import com.norlelor.video.app.epg.ui.search.history.SearchHistoryDb;
import com.norlelor.video.app.epg.ui.search.interactor.SearchInteractor;
import com.norlelor.video.app.epg.ui.search.view.SearchSuggestView;
import com.norlelor.video.app.epg.ui.search.pingback.SearchPingbackHelper;
import com.norlelor.video.app.epg.ui.search.util.SearchDataConverter;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.Disposable;
import com.norlelor.video.lib.share.data.Callback;
import com.norlelor.video.lib.share.data.callback.RunUiThread;
import com.norlelor.video.lib.share.data.viewmodel.BaseViewModel;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchSuggestViewModel extends BaseViewModel<SearchSuggestView> {
    /**
     * Marker for the no-keyword state; updateSearchHistory compares mCurrentInputs to it with
     * equals, so a null value does not count as empty there.
     */
    private static final String EMPTY = "";

    /**
     * Cached sections that are joined into the displayed list. Each is rebuilt wholesale (clear,
     * then add) inside posted runnables, so any non-empty section has its header at index 0.
     */
    private final List<SearchItem> mHistoryDataList;
    private final List<SearchItem> mSuggestDataList;
    private final List<SearchItem> mHotDataList;
    private final List<SearchItem> mOpenApiDataList;

    /**
     * Input of the most recently started request; empty, or null before any request, means the
     * history/open-API state. Posted results compare their keyword against it: a response for "ab"
     * that arrives after "abc" has subscribed is ignored.
     */
    private String mLoadingInputs;
    /**
     * Input whose result was last applied to the view; it is set only in the posted result
     * handlers and read by getCurrentInputs and updateSearchHistory.
     */
    private String mCurrentInputs;


    private SearchInteractor mSearchInteractor;
    private SearchHistoryDb mHistoryDao;

    public SearchSuggestViewModel(SearchSuggestView view) {
        super(view);
        TAG = "SearchSuggestViewModel";

        mHistoryDataList = new ArrayList<>();
        mSuggestDataList = new ArrayList<>();
        mHotDataList = new ArrayList<>();
        mOpenApiDataList = new ArrayList<>();
        mLoadingInputs = null;
        mCurrentInputs = null;

        mSearchInteractor = new SearchInteractor();
        // Relies on the base constructor having stored the view in mView, because its context is
        // needed here to open the history store.
        mHistoryDao = new SearchHistoryDb(mView.getContext());
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads history on every resume, but this only has an effect when the last applied
        // input was empty (see updateSearchHistory).
        updateSearchHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearchInteractor.cancelAll();
    }

    @RunUiThread
    public void onSearch(String wd) {
        // Null is treated like empty input, so it leads to the history view rather than a
        // suggestion request.
        wd = wd == null ? "" : wd;
        if (TextUtils.isEmpty(wd)) {
            requestSearchHistory();
        } else {
            requestSuggestData(wd);
            TVApi.setOverseaFlag(wd);
        }
    }

    public void onSearchOpenApi(String content, String searchtype) {
        // Proceeds only when both arguments are non-empty; searchtype acts purely as a gate and is
        // not passed on.
        if (!(StringUtils.isEmpty(searchtype) || StringUtils.isEmpty(content))) {
            requestSearchOpenApi(content);
        }
    }

    public String getCurrentInputs() {
        return mCurrentInputs;
    }

    /**
     * Empties the view, then sets the token to empty so any in-flight suggestion result is
     * discarded. The actual wipe runs in a runnable posted to mUiHandler. It is skipped entirely,
     * database included, if a keyword request has set mLoadingInputs in the meantime. Afterwards a
     * hot-words request with an empty keyword redraws the panel.
     */
    public void clearSearchHistory() {
        mView.clearSuggestions();
        mLoadingInputs = "";

        SearchPingbackHelper.sendClearHistoryPingback();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(mLoadingInputs)) {
                            mHistoryDataList.clear();
                            mHistoryDao.clearHistory();
                            requestHotWords("");
                        }
                    }
                });
            }
        });
    }

    /**
     * onSubscribe claims the mLoadingInputs token for this keyword, so only this request's result
     * can pass the equals check in the posted handlers. An empty keyword never passes that check.
     */
    private void requestSuggestData(final String keyword) {
        mSearchInteractor.requestSuggest(new Callback<SuggestResult, ApiException>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                LogRecorder.log(TAG, "onSubscribe");
                mView.clearSuggestions();
                mLoadingInputs = keyword;
            }

            @Override
            public void onComplete(SuggestResult apiResult) {
                LogRecorder.log(TAG, "onComplete");

                // A null result or a failed conversion is routed through onError, so the view
                // still receives the error.
                if (null == apiResult) {
                    onError(new ApiException("data result is null."));
                    return;
                }
                final DataResource dataResource = SearchDataConverter.buildSuggestResource(1, apiResult);

                if (null == dataResource) {
                    onError(new ApiException("data is null."));
                    return;
                }

                // The raw server result stays attached to the resource that is later passed to
                // showSuggestions.
                dataResource.setRaw(apiResult);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked inside the posted runnable because the user may have typed
                        // again between the network reply and this point.
                        if (!TextUtils.isEmpty(keyword) && keyword.equals(mLoadingInputs)) {
                            mCurrentInputs = keyword;

                            // Suggestions
                            mSuggestDataList.clear();
                            mSuggestDataList.add(new KeywordItem(ResourceUtils.getString2(R.string.search_suggest), 1));
                            // With results, the header plus items are shown at once. With none, a
                            // no-suggestion tip is appended and display is left to
                            // requestHotWords, which shows this suggest section followed by hot
                            // words.
                            if (dataResource.getData() != null && ((List) dataResource.getData()).size() > 0) {
                                mSuggestDataList.addAll((Collection) dataResource.getData());

                                // The view receives a copy, so later clear and add calls on
                                // mSuggestDataList do not reach it.
                                List<SearchItem> showList = new ArrayList<>(mSuggestDataList);
                                mView.showKeywords(showList);
                            } else {
                                mSuggestDataList.add(new KeywordItem(ResourceUtils.getString2(R.string.tip_search_no_suggestion), 3));
                                requestHotWords(keyword);
                            }
                            // Runs on both branches, after the keyword list, so showSuggestions
                            // gets the resource even when it holds no items.
                            mView.showSuggestions(dataResource);
                        }
                    }
                });
            }

            @Override
            public void onError(final ApiException e) {
                LogRecorder.log(TAG, "onError");

                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(keyword) && keyword.equals(mLoadingInputs)) {
                            mCurrentInputs = keyword;

                            // Suggestions
                            mSuggestDataList.clear();
                            mSuggestDataList.add(new KeywordItem(ResourceUtils.getString2(R.string.search_suggest), 1));
                            mSuggestDataList.add(new KeywordItem(ResourceUtils.getString2(R.string.tip_search_data_error), 3));

                            List<SearchItem> showList = new ArrayList<>(mSuggestDataList);
                            mView.showError(e);
                        }
                    }
                });
            }
        }, keyword);
    }

    /**
     * Fetches hot words and renders the complete panel. keyword is the input the list is meant
     * for: empty when called from the history, clear and open-API paths, or the typed word when
     * suggestions came back empty.
     */
    private void requestHotWords(final String keyword) {
        mSearchInteractor.requestHotWords(new Callback<HotWordsResult, ApiException>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                LogRecorder.log(TAG, "onSubscribe");
            }

            @Override
            public void onComplete(HotWordsResult apiResult) {
                LogRecorder.log(TAG, "onComplete");

                if (null == apiResult) {
                    onError(new ApiException("data result is null."));
                    return;
                }

                final DataResource dataResource = SearchDataConverter.buildHotWordsResource(1, apiResult);

                if (null == dataResource) {
                    onError(new ApiException("data is null."));
                    return;
                }

                dataResource.setRaw(apiResult);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Accepts the result if the request keyword and the token are both empty
                        // (null counts as empty), or if both hold the same non-empty word.
                        // Example: keyword "" with mLoadingInputs "ab" is dropped because the user
                        // has typed since.
                        if ((TextUtils.isEmpty(keyword) && TextUtils.isEmpty(mLoadingInputs))
                                || (!TextUtils.isEmpty(keyword) && keyword.equals(mLoadingInputs))) {
                            mCurrentInputs = keyword;

                            mHotDataList.clear();
                            // When the server returns no words, the hot section is left empty,
                            // without a header.
                            if (dataResource.getData() != null && ((List) dataResource.getData()).size() > 0) {
                                mHotDataList.add(new KeywordItem(ResourceUtils.getString2(R.string.search_hot), 1));
                                mHotDataList.addAll((Collection) dataResource.getData());
                            }

                            List<SearchItem> showList = new ArrayList<>();
                            // For empty input, an open-API word, once set, takes precedence over
                            // history. For a typed word, the suggest section (header plus
                            // no-suggestion tip) comes first.
                            if (TextUtils.isEmpty(keyword)) {
                                if (!ListUtils.isEmpty(mOpenApiDataList)) {
                                    showList.addAll(mOpenApiDataList);
                                } else {
                                    showList.addAll(mHistoryDataList);
                                }
                            } else {
                                showList.addAll(mSuggestDataList);
                            }
                            showList.addAll(mHotDataList);
                            mView.showKeywords(showList);
                            mView.showSuggestions(null);
                        }
                    }
                });
            }

            @Override
            public void onError(final ApiException e) {
                LogRecorder.log(TAG, "onError");

                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ((TextUtils.isEmpty(keyword) && TextUtils.isEmpty(mLoadingInputs))
                                || (!TextUtils.isEmpty(keyword) && keyword.equals(mLoadingInputs))) {
                            mCurrentInputs = keyword;

                            // On failure, the hot section is replaced by its header and an error
                            // tip, and the view is told of the error.
                            mHotDataList.clear();
                            mHotDataList.add(new KeywordItem(ResourceUtils.getString2(R.string.search_hot), 1));
                            mHotDataList.add(new KeywordItem(ResourceUtils.getString2(R.string.tip_search_data_error), 3));


                            List<SearchItem> showList = new ArrayList<>();
                            if (TextUtils.isEmpty(mLoadingInputs)) {
                                showList.addAll(mHistoryDataList);
                            } else {
                                showList.addAll(mSuggestDataList);
                            }

                            showList.addAll(mHotDataList);
                            mView.showError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Switches to the empty-input state by clearing the view and setting the token to empty before
     * history is read. Any suggestion response still in flight therefore fails its check.
     * queryHistory runs on the ThreadUtils worker, and its result is applied only if no keyword
     * was typed meanwhile; hot words are then requested to render the panel.
     */
    private void requestSearchHistory() {
        mView.clearSuggestions();
        mLoadingInputs = EMPTY;
        ThreadUtils.execute(new Runnable() {
            @Override
             public void run() {
                final List<SearchItem> list = mHistoryDao.queryHistory(6);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(mLoadingInputs)) {
                            mHistoryDataList.clear();
                            if (list != null && list.size() > 0) {
                                // The history header is added only when there is at least one
                                // entry, so an empty history leaves the section empty.
                                mHistoryDataList.add(new KeywordItem(ResourceUtils.getString2(R.string.search_history), 4));
                                mHistoryDataList.addAll(list);
                            }
                            requestHotWords("");
                        }
                    }
                });
            }
        });
    }

    /**
     * Refreshes history only when the last applied input was exactly EMPTY; before any result is
     * applied, mCurrentInputs is null and nothing happens. Unlike requestSearchHistory, it does
     * not touch the token or request hot words again. It reuses the cached mHotDataList and sends
     * the joined list to showHotKeywords.
     */
    private void updateSearchHistory() {
        if (EMPTY.equals(mCurrentInputs)) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final List<SearchItem> list = mHistoryDao.queryHistory(6);
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again after the database read because a keyword result may
                            // have been applied in the meantime.
                            if (TextUtils.isEmpty(mCurrentInputs)) {
                                mHistoryDataList.clear();
                                if (list != null && list.size() > 0) {
                                    mHistoryDataList.add(new KeywordItem(ResourceUtils.getString2(R.string.search_history), 4));
                                    mHistoryDataList.addAll(list);
                                }

                                List<SearchItem> showList = new ArrayList<>();
                                if (!ListUtils.isEmpty(mOpenApiDataList)) {
                                    showList.addAll(mOpenApiDataList);
                                } else {
                                    showList.addAll(mHistoryDataList);
                                }
                                showList.addAll(mHotDataList);
                                mView.showHotKeywords(showList);
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Puts a single given word into the open-API section under a header, guarded by the same
     * empty-token check as history, then requests hot words with an empty keyword. The section
     * stays cached, and later empty-input renders in requestHotWords and updateSearchHistory show
     * it instead of history.
     */
    private void requestSearchOpenApi(final String contentName) {
        mView.clearSuggestions();
        mLoadingInputs = EMPTY;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<SearchItem> list = new ArrayList<>();
                // An empty name leaves only the header in the section.
                if (!TextUtils.isEmpty(contentName)) {
                    list.add(new WordItem(contentName));
                }
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(mLoadingInputs)) {
                            mOpenApiDataList.clear();
                            mOpenApiDataList.add(new KeywordItem(ResourceUtils.getString2(R.string.search_ing), 1));
                            mOpenApiDataList.addAll(list);

                            // The open-API section is shown right away; requestHotWords then
                            // redraws it with hot words appended.
                            List<SearchItem> showList = new ArrayList<>(mOpenApiDataList);
                            mView.showKeywords(showList);
                            requestHotWords("");
                        }
                    }
                });
            }
        });
    }
}
