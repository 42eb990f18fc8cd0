/*
 * Helpers that connect album data to Android TV features: they build a sized image URL, read a
 * remote image's pixel size, send a broadcast and start RepoService on newer platform levels,
 * launch playback, detail or playlist screens, and produce title, subtitle and description text
 * for a layout code. jumpToAlbum asks the album info helper for a jump kind and hands off to
 * playAlbum or openAlbumDetail, which fill a builder and pass it to the player launcher. Layout
 * code 1 means landscape throughout; 2 means portrait for subtitle and description, while the
 * title treats any value other than 1 as portrait.
 */
package com.norlelor.video.app.epg.androidtv;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.app.epg.ui.albumlist.data.builder.AlbumTextHelper;
import com.norlelor.video.app.epg.ui.albumlist.utils.itemclick.AlbumItemClick;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AlbumTextFormatter {
	
	/**
	 * Null constant that playAlbum (when play params are given) and openAlbumDetail pass to
	 * setTabSource.
	 */
	public static final String TAB_SOURCE = null;
	/**
	 * Writes a fixed 480 by 270 size into outImageSize, which must hold at least two elements, and
	 * returns the label's image URL rewritten to that size through PicSizeUtils; the image itself
	 * is never inspected.
	 */
	public static String getSizedImageUrl(ChannelLabel label, int[] outImageSize){
		outImageSize[0] = 480;
		outImageSize[1] = 270;
		return PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, label.imageUrl);
	}
	
	public static boolean isAndroidTV(Context activity){
		return true;
	}
	public static void sendTvBroadcast(Context context) {
		// Replaces the package prefix inside the receiver's start action with the running app's
		// package name, so the action follows the installed package rather than the fixed prefix.
		String action = BootBroadcastReceiver.startAndroidTvAction.replace(
				"com.norlelor.video", AppCapabilityManager.getInstance().getContext()
						.getPackageName());
		LogUtils.d("AndroidTVUtils", "sendBroadcastToAndroidTV" + action);
		// The broadcast is sent only on API level 21 and above; on older releases the method just
		// logs the action.
		if (Build.VERSION.SDK_INT >= 21) {
			Intent intent = new Intent();
			intent.setAction(action);
			context.sendBroadcast(intent);
		}
	}

	public static void startRepoService(Context context) {
		// Same API 21 gate as sendTvBroadcast; below it the service is not started.
		if (Build.VERSION.SDK_INT >= 21) {
			Intent target = new Intent(context, RepoService.class);
			context.startService(target);
		}

	}
	
	/**
	 * Fetches the image over HTTP and decodes only its bounds; returns true and fills outImageSize
	 * with width then height only when both are positive, otherwise leaves the array untouched and
	 * returns false.
	 */
	public static boolean getImageSize(String url, int[] outImageSize) {
		if (url == null)
			return false;

		try {
			URL u = new URL(url);
			// A non-HTTP URL makes this cast throw ClassCastException, which the catch below turns
			// into a false result, just like network or malformed-URL failures.
			InputStream is = ((HttpURLConnection) u.openConnection())
					.getInputStream();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Header-only decode: no bitmap is allocated, only outWidth and outHeight are set, and
			// they stay -1 when decoding fails, which the positive check below rejects.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opt);
			int height = opt.outHeight;
			int width = opt.outWidth;
			String size = "width=" + width + "height" + height;
			if (LogUtils.mIsDebug) {
				LogUtils.d("AndroidTVUtils", size);
			}
			if(width > 0 && height > 0){
				outImageSize[0] = width;
				outImageSize[1] = height;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Routes an album click by its jump kind: PLAY starts playback, DETAILS opens the detail page,
	 * PLAY_LIST starts the playlist by qpId and name, and any other kind does nothing. detailFrom
	 * becomes playAlbum's isFrom and detailContinueNextVideo the detail page's continue-next flag.
	 */
	public static  void jumpToAlbum(Context activity, Album album,
			String pageName, PlayParams mPlayParams, boolean isFullScreen,
			boolean detailFrom, boolean detailContinueNextVideo, boolean detailFlag) {
		  IAlbumInfoHelper.JumpKind kind = ServiceManager.getAlbumInfoHelper()
		            .getJumpKind(album);
		if (kind == IAlbumInfoHelper.JumpKind.PLAY) {
			playAlbum(activity, album, pageName, mPlayParams, isFullScreen, detailFrom);
		      return;
		    }
		if(kind == IAlbumInfoHelper.JumpKind.DETAILS){
			openAlbumDetail(activity, album, pageName, mPlayParams, isFullScreen, detailContinueNextVideo);
			return;
		}
		if (kind == IAlbumInfoHelper.JumpKind.PLAY_LIST)
		    {
		      ServiceManager.getPlayListLauncher().startPlayList(activity, album.qpId, album.name, pageName, "");
		      return;
		    }
		
		
	}

	  /**
	   * Without playParams the builder is filled from the album alone; with them the caller's
	   * params are reused, their from field is overwritten, and isFrom decides whether album info
	   * and play order are added.
	   */
	  private static void playAlbum(Context context, Album album, String from, PlayParams playParams, boolean isFullScreen, boolean isFrom)
	  {
	    if (playParams == null)
	    {
	      BasePlayParamBuilder playParamBuilder = new BasePlayParamBuilder();
	      playParamBuilder.setAlbumInfo(album);
	      playParamBuilder.setFrom(from);
	      playParamBuilder.setClearTaskFlag(isFullScreen);
	      playParamBuilder.setBuySource("");
	      playParamBuilder.setPlayParams(null);
	      // Only series albums that are not source type get the album's play order; both branches
	      // then launch the same builder.
	      if ((album.isSeries()) && (!album.isSourceType()))
	      {
	    	  playParamBuilder.setPlayOrder(album.order);
	        ServiceManager.getPlayerLauncher().startPlayer(context, playParamBuilder);
	      }
	      else
	      {
	        ServiceManager.getPlayerLauncher().startPlayer(context, playParamBuilder);
	      }
	    }
	    else {
	    	
	    
	      // Writes into the caller's PlayParams object, so the new from value stays set on it
	      // after this method returns.
	      playParams.from = from;
	      
	      BasePlayParamBuilder playParamBuilder = new BasePlayParamBuilder();
	      playParamBuilder.setPlayParams(playParams)
	      .setClearTaskFlag(isFullScreen)
	      .setBuySource("")
	      .setTabSource(TAB_SOURCE);
	      // When isFrom is true the launch uses playParams alone; otherwise the album and its
	      // order are added on top.
	      if(isFrom)
	      {
	    	  ServiceManager.getPlayerLauncher().startPlayer(context, playParamBuilder);
	      }else{
		      
		      playParamBuilder.setAlbumInfo(album)
		      .setPlayOrder(album.order);
		      ServiceManager.getPlayerLauncher().startPlayer(context, playParamBuilder);
	      }
	    }
	    
	  }

	  /**
	   * isFrom becomes the continue-next-video flag, isComplete is fixed to true, the buy source
	   * is empty, and the caller's params are passed along even when null.
	   */
	  private static void openAlbumDetail(Context context, Album album, String from, PlayParams mPlayParams, boolean isFullScreen, boolean isFrom)
	  {
		AlbumDetailPlayParamBuilder albumDetailPlayParamBuilder = new AlbumDetailPlayParamBuilder();
		albumDetailPlayParamBuilder.setAlbumInfo(album)
		.setPlayParam(mPlayParams)
		.setClearTaskFlag(isFullScreen)
	      .setContinueNextVideo(isFrom)
		.setIsComplete(true)
		.setBuySource("")
		.setTabSource(TAB_SOURCE)
	      .setFrom(from);
	    ServiceManager.getPlayerLauncher().startAlbumDetail(context, albumDetailPlayParamBuilder);
	  }
	  
	  /**
	   * Wraps the album in an AlbumItemClick with landscape for lay 1 and portrait otherwise, then
	   * asks AlbumTextHelper for the title of that layout.
	   */
	  public static String getAlbumLayoutTitle(Album album, int lay)
	  {
		// Overwrites the type field on the album's card before the title is built; the caller's
		// album keeps this change.
		album.getcard().type = 99;
	    QLayoutKind layKind = QLayoutKind.PORTRAIT;
	    if (lay == 1)
	      layKind = QLayoutKind.LANDSCAPE;
	    AlbumItemClick albumItemClick = new AlbumItemClick(album,
	        layKind, 1);
	    String name = AlbumTextHelper.getTitle(albumItemClick, layKind);
	    return name;
	  }

	  /**
	   * Layout 1 uses landscape text, 2 portrait, and any other value returns null. When the text
	   * provider gives no subtitle the album's own sub name is used; when it gives one, the
	   * provider is queried a second time to return it.
	   */
	  public static String getAlbumSubTitle(Album album, int layout)
	  {
	    String albumsubtitle = null;
	    if (layout == 1)
	      albumsubtitle = ServiceManager.getAlbumTextProvider().getSubTitle(album, QLayoutKind.LANDSCAPE) == null ? album.getAlbumSubName() : ServiceManager.getAlbumTextProvider().getSubTitle(album, QLayoutKind.LANDSCAPE);
	    if (layout == 2)
	      albumsubtitle = ServiceManager.getAlbumTextProvider().getSubTitle(album, QLayoutKind.PORTRAIT) == null ? album.getAlbumSubName() : ServiceManager.getAlbumTextProvider().getSubTitle(album, QLayoutKind.PORTRAIT);
	    return albumsubtitle;
	  }

	  /**
	   * Uses the same layout codes as getAlbumSubTitle but has no fallback: a null description
	   * from the provider, or a layout other than 1 or 2, yields null.
	   */
	  public static String getAlbumDesc(Album album, int layout)
	  {
	    String description = null;
	    if (layout == 1)
	      description = ServiceManager.getAlbumTextProvider().getDescription(album, QLayoutKind.LANDSCAPE);
	    if (layout == 2)
	      description = ServiceManager.getAlbumTextProvider().getDescription(album, QLayoutKind.PORTRAIT);
	    return description;
	  }
	  
	


}
