/*
 * Serves TV global search suggestions as a read-only content provider. A query URI ending in the
 * search text is matched, albums are fetched from RecommendationDataSource, and each one becomes a
 * suggestion row. The same album is stored in SearchResultCache under the row's index.
 * MainActivity later uses the index the platform hands back to find the album, so the cursor and
 * the cache must be filled together and stay in step.
 */
package com.norlelor.video.app.epg.androidtv;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.androidtv.label.RecommendationDataSource;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

public class RepoContentProvider extends ContentProvider {
	/**
	 * Static and rewritten in onCreate, so anything reading it gets the package-specific value
	 * only after the provider has been created.
	 */
	public static String authority = "com.norlelor.video.app.epg.androidtv.RepoContentProvider";

	private final int maxResults = 6;
	private Context context;
	private UriMatcher uriMatcher;

	@Override
	public boolean onCreate() {
		if (LogUtils.mIsDebug) {
                    LogUtils.d("RepoContentProvider", "onCreate");                
		}
		context = getContext();
		// This rewrite must come before buildUriMatcher, because the matcher registers its
		// patterns under the current authority value.
		authority = authority.replace("com.norlelor.video", context.getPackageName());
		if (LogUtils.mIsDebug) {
		    LogUtils.d("RepoContentProvider", "AUTHORITY:" + authority);
		}
		// Set up URI matcher for search suggestion and shortcut refresh queries.
		uriMatcher = buildUriMatcher();
		return true;
	}
	
	@Override
	public String getType(Uri uri) {
		// Every URI reports the suggestion MIME type, including ones query would reject.
		return SearchManager.SUGGEST_MIME_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, 
			String[] selectionArgs, String sortOrder) {
		if (LogUtils.mIsDebug) {
		    LogUtils.d("RepoContentProvider", "query uri=" + uri);
		}
		if (LogUtils.mIsDebug) {
                    LogUtils.d("RepoContentProvider", "thread =" + Thread.currentThread().getName()); 
                }
		// Only search URIs are answered. Shortcut URIs, which map to GET_WORD, and unmatched URIs
		// fall through to the IllegalArgumentException.
		switch (uriMatcher.match(uri)) {
		case SEARCH_WORDS:
			String query = extractQuery(uri);
			if (LogUtils.mIsDebug) {
			    LogUtils.d("RepoContentProvider", "query =" + query);
			}
			// A bare ".../search_suggest_query" with no text segment yields "", which returns a
			// null cursor.
			if (query.isEmpty()) {
				return null;
			}
			
			MatrixCursor search_cursor = null;
			if (RecommendationDataSource.getInstance() != null) {			    
				List<Album> result = RecommendationDataSource.getInstance().searchAlbums(query, 0, 6);
				// clear cache
				SearchResultCache.getInstance().clear();
				if (result != null) {
					search_cursor = new MatrixCursor(PROJECTION);
			
					int count = 0;
					if (result.size() > 0) {
						for (Album album : result) {
						    String imageUrl = AlbumTextFormatter.getAlbumLayoutTitle(album, 1);
						    String albumContent = AlbumTextFormatter.getAlbumSubTitle(album, 1);
							
							String albumPrompt = AlbumTextFormatter.getAlbumDesc(album, 1);
							String imageBgUrl = AlbumTextFormatter.getAlbumLayoutTitle(album, 1);
							
							if (LogUtils.mIsDebug) {
							    LogUtils.d("RepoContentProvider", "result album albumPrompt: " + albumPrompt);
							}
							if (LogUtils.mIsDebug) {
							    LogUtils.d("RepoContentProvider", "result album albumContent: " + albumContent);
							}
							if (LogUtils.mIsDebug) {
							    LogUtils.d("RepoContentProvider", "result album imageUrl: " + imageUrl);
							}
							if (LogUtils.mIsDebug) {
							    LogUtils.d("RepoContentProvider", "result album imageBgUrl: " + imageBgUrl);
							}
							
							// fill in the search suggest cursor
							SearchResultCache.getInstance().putAlbum(Integer.toString(count), album);
							
							// The values follow PROJECTION's column order. The card image and icon
							// columns both get the same getAlbumLayoutTitle value, and width and
							// height are fixed at 1920 and 1080.
							search_cursor.addRow(new Object[] {count, 
							        albumContent, 
							        albumPrompt,
							        imageUrl,
							        imageBgUrl,
									"1920",
									"1080",
									Integer.toString(count),
									"content://Video/" + Integer.toString(count)});
							
							count++;
						}
					}
					if (LogUtils.mIsDebug) {
					    LogUtils.d("RepoContentProvider", "total result count =" + count + "cursor.getCount() = " + search_cursor.getCount());
					}
				}
			}
			// This is null when the data source is absent or the search returned null, and an
			// empty cursor when the list is empty.
			return search_cursor;
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The provider is read-only; insert, delete and update all throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri url, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Parses the selection argument of the incoming Uri to retrieve the search
	 * query. This is the last segment of the Uri.
	 * 
	 * @param uri
	 *            Incoming Uri to the ContentProvider.
	 * @return The query string.
	 */
	private String extractQuery(Uri uri) {
		// For example, ".../search_suggest_query/news" yields "news". A URI with only one path
		// segment yields "".
		if (uri.getPathSegments().size() > 1) {
			return uri.getLastPathSegment();
		}
		return "";
	}

	// UriMatcher stuff
	private static final int SEARCH_WORDS = 0;
	private static final int GET_WORD = 1;

	/**
	 * Builds up a UriMatcher for search suggestion and shortcut refresh queries.
	 */
	private UriMatcher buildUriMatcher() {
		UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY,SEARCH_WORDS);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*",SEARCH_WORDS);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT,GET_WORD);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*",GET_WORD);
		return matcher;
	}
	
	/**
	 * Column order here must match the order of values in each addRow call in query.
	 */
	private static String [] PROJECTION = new String[] {
	        BaseColumns._ID, //id
	        SearchManager.SUGGEST_COLUMN_TEXT_1, //title
	        SearchManager.SUGGEST_COLUMN_TEXT_2, // albumPrompt
	        SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
	        SearchManager.SUGGEST_COLUMN_ICON_1, // imageBgUrl
	        "suggest_video_width",
	        "suggest_video_height",
	        SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA, //result item id
	        SearchManager.SUGGEST_COLUMN_INTENT_DATA, //global search suggestion 
	};
}
