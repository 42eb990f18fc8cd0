/*
 * Every input path (the full and T9 grids, the remote's letter and digit keys, clear and remove)
 * edits one StringBuilder keyword and then calls updateKeyword. That method shows the keyword,
 * stores it in the album info's search model, swaps any results fragment back to a prediction
 * fragment, tells the observer dispatcher and asks the suggest view model for suggestions. Results
 * are reached only through showResults, which installs a SearchResultFragment and hands the
 * confirmed item to the observers. Replies from the view model come back through the
 * SearchSuggestView methods: suggestion cards go to the observers, keyword lists to the BlocksView
 * adapter and errors to a dialog.
 */
package com.norlelor.video.app.epg.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.network.NetworkErrorDialogSetting;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.search.adapter.FullKeyboardAdapter;
import com.norlelor.video.app.epg.ui.search.adapter.KeyboardOperateAdapter;
import com.norlelor.video.app.epg.ui.search.adapter.NumberGridAdapter;
import com.norlelor.video.app.epg.ui.search.adapter.SearchKeywordAdapter;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.data.SuggestCard;
import com.norlelor.video.app.epg.ui.search.data.WordItem;
import com.norlelor.video.app.epg.ui.search.fragment.SearchBaseFragment;
import com.norlelor.video.app.epg.ui.search.fragment.SearchPredictionFragment;
import com.norlelor.video.app.epg.ui.search.fragment.SearchResultFragment;
import com.norlelor.video.app.epg.ui.search.observer.SearchObserver;
import com.norlelor.video.app.epg.ui.search.observer.SearchObserverDispatcher;
import com.norlelor.video.app.epg.ui.search.policy.DelayedFocusPolicy;
import com.norlelor.video.app.epg.ui.search.view.SearchSuggestView;
import com.norlelor.video.app.epg.ui.search.viewmodel.SearchSuggestViewModel;
import com.norlelor.video.app.epg.ui.search.widget.KeyboardTabLayout;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen: letters and digits chosen on its keyboard (full or T9 tab) or typed on the
 * remote build the keyword, the suggest view model asks the API for suggestions, and the
 * suggestions go to the fragments that observe the search (the prediction grid). The keyword
 * list shows the words the view model builds: history and hot words for an empty keyword, else
 * the suggested words. A word clicked there, or OK on the keyword box, confirms a keyword: the
 * results page then shows its results, until the keyword is changed.
 */
public class QSearchActivity extends QBaseActivity implements SearchView, SearchSuggestView {
    private static final String TAG = "EPG/search/QSearchActivity";
    /** The T9 keys: a digit, then the letters its layer offers. */
    private static final String[] T9_KEYS = {"1", "2ABC", "3DEF", "4GHI", "5JKL", "6MNO", "7PQRS", "8TUV",
            "9WXYZ", "0"};
    /**
     * Holds the observers registered through addObserver and relays the keyword, the suggestion
     * results and the confirmed item to them.
     */
    private final SearchObserverDispatcher observers = new SearchObserverDispatcher();
    /**
     * The only copy of the keyword; keywordView just displays it, so every change must go through
     * updateKeyword to keep the two in step.
     */
    private final StringBuilder keyword = new StringBuilder();
    private TextView keywordView;
    private SearchSuggestViewModel suggestViewModel;
    private SearchBaseFragment fragment;
    private AlbumInfoModel albumInfo;
    /**
     * Set by onSearchShown and onSearchHidden, and returned by isEnabled.
     */
    private boolean shown;
    private GridView fullKeyboard;
    private GridView t9Keyboard;
    private GridView t9Layer;
    private NumberGridAdapter t9Adapter;
    /**
     * The T9 key view whose layer is open, or null when no layer is open; closeT9Layer and the
     * back key test it.
     */
    private View t9Key;
    /** The letters, then the digit, of the T9 key whose layer is open. */
    private final List<String> t9Letters = new ArrayList<>();
    private BlocksView keywordsView;
    private SearchKeywordAdapter<SearchItem> keywordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_search);
        keywordView = (TextView) findViewById(R.id.epg_search_keyword);
        keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms whatever is typed; showResults ignores the click while the keyword is
                // empty.
                showResults(new WordItem(keyword.toString()));
            }
        });
        albumInfo = new AlbumInfoModel();
        // A missing channel_id extra gives 0, and a missing tvsrchsource gives null.
        albumInfo.setChannelId(getIntent().getIntExtra("channel_id", 0));
        albumInfo.setFrom(getIntent().getStringExtra("tvsrchsource"));
        AlbumInfoModel.SearchModel searchModel = new AlbumInfoModel.SearchModel();
        // updateKeyword writes into albumInfo.getSearchModel(), so the model is attached here,
        // before the first updateKeyword call at the end of onCreate.
        albumInfo.setSearchModel(searchModel);
        suggestViewModel = new SearchSuggestViewModel(this);
        suggestViewModel.onCreate(savedInstanceState);
        // Installed before the first updateKeyword, which then finds no results fragment and keeps
        // this one.
        setFragment(new SearchPredictionFragment());
        initKeyboard();
        initKeywords();
        // Runs the full update path once for the empty keyword, so the view, the search model, the
        // observers and the view model all start from the same value.
        updateKeyword("");
    }

    private void initKeywords() {
        keywordAdapter = new SearchKeywordAdapter<>(this);
        keywordAdapter.setClearListener(new SearchKeywordAdapter.OnClearListener() {
            @Override
            public void onClearClick() {
                suggestViewModel.clearSearchHistory();
            }
        });
        // One policy object serves as both the focus listener and the state listener of the
        // keyword list.
        DelayedFocusPolicy policy = new DelayedFocusPolicy(keywordAdapter);
        keywordsView = (BlocksView) findViewById(R.id.epg_search_keywords);
        keywordsView.setOrientation(LayoutManager.Orientation.VERTICAL);
        keywordsView.setFocusable(true);
        keywordsView.setOnItemFocusChangedListener(policy);
        keywordsView.setOnItemStateChangeListener(policy);
        keywordsView.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
                // words only (type 2): the titles and the history row with its clear button are not
                if (holder.getItemViewType() == 2) {
                    showResults(keywordAdapter.itemAt(holder.getLayoutPosition()));
                }
            }
        });
        keywordsView.setAdapter(keywordAdapter);
    }

    /**
     * The keyboard: letters and digits on the full tab, the T9 keys with a layer of their letters
     * on the other, clear and remove.
     */
    private void initKeyboard() {
        // Positions 0 to 25 hold A to Z and 26 to 35 hold 0 to 9. The click listener maps a grid
        // position back through this list, so position 27 appends "1".
        final List<String> keys = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            keys.add(String.valueOf(c));
        }
        for (char c = '0'; c <= '9'; c++) {
            keys.add(String.valueOf(c));
        }
        fullKeyboard = (GridView) findViewById(R.id.epg_search_full_keyboard);
        fullKeyboard.setAdapter(new FullKeyboardAdapter(this, keys));
        fullKeyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                appendKey(keys.get(position));
            }
        });
        t9Layer = (GridView) findViewById(R.id.epg_search_t9_layer);
        t9Layer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The letter is appended before the layer closes, and closing moves focus back to
                // the T9 grid.
                appendKey(t9Letters.get(position));
                closeT9Layer();
            }
        });
        t9Keyboard = (GridView) findViewById(R.id.epg_search_t9_keyboard);
        t9Adapter = new NumberGridAdapter(this, T9_KEYS.length) {
            @Override
            public View getView(int index, View view, ViewGroup vp) {
                TextView key = (TextView) super.getView(index, view, vp);
                key.setText(T9_KEYS[index]);
                return key;
            }
        };
        t9Keyboard.setAdapter(t9Adapter);
        t9Keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = T9_KEYS[position];
                // "1" and "0" carry no letters, so they append their digit at once and open no
                // layer.
                if (key.length() == 1) {
                    appendKey(key);
                    return;
                }
                t9Letters.clear();
                // For "7PQRS" this adds P, Q, R and S, and the next line adds "7", so the layer
                // shows the letters first and the digit last.
                for (int i = 1; i < key.length(); i++) {
                    t9Letters.add(key.substring(i, i + 1));
                }
                t9Letters.add(key.substring(0, 1));
                t9Layer.setAdapter(new FullKeyboardAdapter(QSearchActivity.this, t9Letters));
                // Remembered so that closeT9Layer can unselect this key and knows a layer is open.
                t9Key = view;
                t9Adapter.setItemSelected(view, true);
                t9Layer.setVisibility(View.VISIBLE);
                t9Layer.requestFocus();
            }
        });
        GridView operate = (GridView) findViewById(R.id.epg_search_keyboard_operate);
        operate.setAdapter(new KeyboardOperateAdapter(this));
        operate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a key tagged with Integer 0 under SearchKeys.keyRight clears everything;
                // any other tag, or none, removes one character.
                if (Integer.valueOf(0).equals(view.getTag(SearchKeys.keyRight))) {
                    clearKeyword();
                } else {
                    removeKey();
                }
            }
        });
        final KeyboardTabLayout tabs = (KeyboardTabLayout) findViewById(R.id.epg_search_keyboard_tabs);
        View.OnFocusChangeListener tabFocus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View tab, boolean hasFocus) {
                if (hasFocus) {
                    // Both tabs share this listener, and the id of the tab that gained focus picks
                    // the keyboard. An open T9 layer is closed before the grids are swapped.
                    boolean t9 = tab.getId() == R.id.epg_tab_keyboard_t9;
                    tabs.setKeyboardTypeID(t9 ? 1 : 0);
                    closeT9Layer();
                    fullKeyboard.setVisibility(t9 ? View.GONE : View.VISIBLE);
                    t9Keyboard.setVisibility(t9 ? View.VISIBLE : View.GONE);
                }
            }
        };
        findViewById(R.id.epg_tab_keyboard_full).setOnFocusChangeListener(tabFocus);
        findViewById(R.id.epg_tab_keyboard_t9).setOnFocusChangeListener(tabFocus);
        // The full keyboard starts with focus, matching the keyboard type a tab would set for it.
        fullKeyboard.requestFocus();
    }

    /** Shows the results page for the keyword confirmed; the page asks for its results. */
    private void showResults(SearchItem item) {
        // A null item, or one with a null or empty keyword, does nothing.
        if (item == null || item.getKeyword() == null || item.getKeyword().isEmpty()) {
            return;
        }
        // An existing results fragment is kept, so a repeated confirmation only sends the new
        // item.
        if (!(fragment instanceof SearchResultFragment)) {
            setFragment(new SearchResultFragment());
        }
        // Both the typed keyword and the confirmed item are passed, because a clicked suggested
        // word can differ from what was typed.
        observers.setSearchModel(keyword.toString(), item);
    }

    private void closeT9Layer() {
        // Does nothing when no layer is open, so the tab listener can call it every time.
        if (t9Key != null) {
            t9Adapter.setItemSelected(t9Key, false);
            t9Key = null;
            t9Layer.setVisibility(View.GONE);
            t9Keyboard.requestFocus();
        }
    }

    private void appendKey(String key) {
        keyword.append(key);
        updateKeyword(keyword.toString());
    }

    private void removeKey() {
        // Nothing happens on an empty keyword; otherwise the last character goes, for example
        // "AB7" becomes "AB".
        if (keyword.length() > 0) {
            keyword.setLength(keyword.length() - 1);
            updateKeyword(keyword.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        suggestViewModel.onResume();
    }

    @Override
    protected void onDestroy() {
        suggestViewModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            // Remote letter and digit keys are upper-cased so they match the on-screen keys; the A
            // to Z and 0 to 9 key codes each form a contiguous range.
            if ((code >= KeyEvent.KEYCODE_A && code <= KeyEvent.KEYCODE_Z) || (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9)) {
                appendKey(String.valueOf(Character.toUpperCase((char) event.getUnicodeChar())));
                return true;
            }
            // DEL on an empty keyword is not consumed and falls through to default handling.
            if (code == KeyEvent.KEYCODE_DEL && keyword.length() > 0) {
                removeKey();
                return true;
            }
            // The first back press closes an open T9 layer; with no layer open, back goes to
            // default handling.
            if (code == KeyEvent.KEYCODE_BACK && t9Key != null) {
                closeT9Layer();
                return true;
            }
        }
        // Key-up events and all other keys keep their default handling, so grid navigation still
        // works.
        return super.dispatchKeyEvent(event);
    }

    // ---- SearchView ----

    @Override
    public void onSearchShown() {
        shown = true;
    }

    @Override
    public void onSearchHidden() {
        shown = false;
    }

    @Override
    public void onSearchStart() {
        LogUtils.d(TAG, "search start: " + keyword);
    }

    @Override
    public void onSearchStop() {
        LogUtils.d(TAG, "search stop");
    }

    @Override
    public void setFragment(SearchBaseFragment fragment) {
        this.fragment = fragment;
        // commitAllowingStateLoss lets the swap run even after the state has been saved, at the
        // cost of the change not being restored with that state.
        getFragmentManager().beginTransaction().replace(R.id.epg_search_result_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void addObserver(SearchObserver observer) {
        observers.addObserver(observer);
    }

    @Override
    public void removeObserver(SearchObserver observer) {
        observers.removeObserver(observer);
    }

    @Override
    public void setSearchKeyword(String text) {
        // Replaces rather than appends; null is treated as an empty keyword.
        keyword.setLength(0);
        if (text != null) {
            keyword.append(text);
        }
        updateKeyword(keyword.toString());
    }

    /** Shows the keyword, tells the observers and asks for its suggestions, in place of results. */
    @Override
    public void updateKeyword(String text) {
        keywordView.setText(text);
        albumInfo.getSearchModel().setKeyWord(text);
        // Any keyword change leaves the results page and goes back to predictions.
        if (fragment instanceof SearchResultFragment) {
            setFragment(new SearchPredictionFragment());
        }
        observers.setKeyword(text);
        // an empty keyword asks for the history and hot words, and drops replies for older keywords
        suggestViewModel.onSearch(text);
    }

    @Override
    public String getKeyword() {
        return keyword.toString();
    }

    @Override
    public void showHotWords(String text) {
        keywordView.setHint(text);
    }

    @Override
    public void clearKeyword() {
        setSearchKeyword("");
    }

    @Override
    public void onDataLoaded() {
        keywordView.requestFocus();
    }

    @Override
    public boolean hasKeyword(String word) {
        // Exact, case-sensitive comparison with the current keyword; null never matches.
        return word != null && word.equals(keyword.toString());
    }

    @Override
    public void refresh() {
        // Reruns the whole update path with the unchanged keyword, which asks the view model
        // again.
        updateKeyword(keyword.toString());
    }

    @Override
    public AlbumInfoModel getAlbumInfo() {
        return albumInfo;
    }

    @Override
    public void notifyAtMostOneGroup(String tag) {
        LogUtils.d(TAG, tag + ": at most one group");
    }

    @Override
    public void notifyDataAvailable(String tag) {
        LogUtils.d(TAG, tag + ": data available");
    }

    // ---- SearchObserver (the activity follows its own search) ----

    @Override
    public boolean isEnabled() {
        return shown;
    }

    @Override
    public void setKeyword(String str) {
        setSearchKeyword(str);
    }

    @Override
    public void setKeywordAndTag(String str, String tag) {
        setSearchKeyword(str);
    }

    @Override
    public void setResults(DataResource<List<SuggestCard>> dataResource) {
        showSuggestions(dataResource);
    }

    @Override
    public void setSearchModel(String str, SearchItem searchItem) {
        // The item's keyword is preferred; str is used only when there is no item.
        setSearchKeyword(searchItem != null ? searchItem.getKeyword() : str);
    }

    // ---- SearchSuggestView ----

    @Override
    public void showSuggestions(DataResource<List<SuggestCard>> suggestResult) {
        observers.setResults(suggestResult);
    }

    @Override
    public void clearSuggestions() {
        // Null results are passed on to the observers.
        observers.setResults(null);
    }

    @Override
    public void showKeywords(List<SearchItem> keywords) {
        keywordAdapter.setData(keywords);
        // After the data changes, the layouts are rebuilt from the adapter's blocks so the
        // BlocksView matches the new list.
        keywordsView.getLayoutManager().setLayouts(keywordAdapter.getBlockLists());
    }

    @Override
    public void showHotKeywords(List<SearchItem> suggestData) {
        // Hot keywords use the same list and adapter as the other keywords.
        showKeywords(suggestData);
    }

    @Override
    public void showError(Exception error) {
        LogUtils.w(TAG, "search failed: " + error);
        // the network error dialog of the setting service: settings when offline, else diagnosis
        String message = getString(NetworkUtils.isNetworkAvaliable() ? R.string.tip_search_data_error : R.string.no_network);
        new NetworkErrorDialogSetting().createDialog(this, message).show();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
