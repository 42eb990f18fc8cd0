/*
 * Builds Android TV recommendation notifications from a recommendation list, up to seven cards
 * with ids 1 to 7 taken from list position. onHandleIntent fetches the list, prepareNotifications
 * creates one RecommendationBuilder per usable item and queues its image downloads, and
 * downloadImages hands all requests to the image loader. Each downloaded bitmap is routed back to
 * its card through the request cookie "<id>_imageUrl" or "<id>_BgUrl" by setBitmaps, and
 * sendNotifications posts the card once its main image exists. The notificationModels map, keyed
 * by the id string, is the state shared between the preparation pass and the load callbacks.
 */
package com.norlelor.video.app.epg.androidtv.recommendation;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.FeatureSwitch;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.androidtv.AlbumTextFormatter;
import com.norlelor.video.app.epg.androidtv.NotificationModel;
import com.norlelor.video.app.epg.androidtv.label.RecommendationDataSource;
import com.norlelor.video.app.epg.home.data.ChannelLabelItemData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.ModuleManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateRecommendationsService extends IntentService {
	private HashMap<String, RecommendationBuilder> builders = new HashMap<String,RecommendationBuilder>();
    private NotificationManager notificationManager;

    /**
     * Filled by prepareNotifications before downloadImages runs, so a callback can look up its
     * card by the id taken from the cookie; a card id maps to at most one model, and a later put
     * for the same id replaces it.
     */
    HashMap<String, NotificationModel>  notificationModels = new HashMap<>() ;

    /**
     * Replaced with a new list on each handled intent, so downloads queued by an earlier intent
     * are not sent again.
     */
    List<ImageRequest> imageRequests;

    public UpdateRecommendationsService() {
        super("UpdateRecommendationsService");
    }

    @Override
    public void onCreate() {
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "onCreate");
		}
    	super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "get recommendation cards, thread:" + Thread.currentThread().getId());
		}
        List<ItemModel> videoList = RecommendationDataSource.getInstance().getRecommendList();

		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "recommendation getdata end");
		}

        if (ListUtils.isEmpty(videoList)) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("UpdateRecommendationsService", "recommendation videoList is null");
			}
            return;
        }
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "recommendation listsize = " + videoList.size());
		}
		// Runs the converter on every item even when debug logging is off; the result is only
		// logged.
		for(ItemModel itemModel : videoList) {
			ChannelLabelItemData dataItem = (ChannelLabelItemData) ModuleManager
					.getItemModelConverter()
					.convert(itemModel);
			if (LogUtils.mIsDebug) {
				LogUtils.d("UpdateRecommendationsService", dataItem.toString());
			}
		}
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        imageRequests = new ArrayList<>();
        prepareNotifications(videoList);
        downloadImages();
        // Ids match list positions, so a shorter list leaves cards from a longer earlier list;
        // with 4 items, ids 5, 6 and 7 are cancelled.
        if (videoList.size() < 7) {
            for (int i = videoList.size(); i < 7; i++) {
                notificationManager.cancel(i + 1);
            }
        }
    }

    private void prepareNotifications(List<ItemModel> videoList)
    {
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "prepareNotificationBuilder");
		}
        // Ids come from the position i, not from the number of cards built, so a skipped item
        // leaves its id unused rather than shifting later items down.
        for (int i = 0; i < videoList.size(); i++) {
            if (i >= 7) {
                break;
            }
            ItemModel itemModel = videoList.get(i);

            ChannelLabelItemData dataItem = (ChannelLabelItemData) ModuleManager
					.getItemModelConverter()
					.convert(itemModel);

			// Items without an online time get no card and no image request.
			if (TextUtils.isEmpty(dataItem.getOnlineTime())) {
				continue;
			}

			// Default request size of 352 by 352; getRecommendationImageUrl overwrites it in place
			// with the width and height for this item.
			int[] count = {352, 352};
			String imageUrl = getRecommendationImageUrl(count, dataItem);
			String bgUrl = getBgUrl(dataItem);

			String logoUrl = ServiceManager.getSubjectProvider().getLogoUrl(
					ServiceManager.getSubjectProvider().getSubject(dataItem.mChannelLabel), QLayoutKind.PORTRAIT);

            int channel_id = i + 1;
            // build the notification object with the data object
            RecommendationBuilder builder = new RecommendationBuilder();
            // Priority falls as the id rises: id 1 gets 6 and id 7 gets 0.
            builder.setContext(getApplicationContext())
                    .setSmallIcon(R.drawable.epg_androidtv_recommend)
                    .setId(channel_id)
                    .setPriority(7 - channel_id)
                    .setTitle(dataItem.getAppItemType())
					.setLogoUrl(logoUrl)
                    .setIntent(buildPendingIntent(itemModel, channel_id));

            if (!StringUtils.isEmpty(getBgUrl(dataItem))) {
                builder.setBackgroundUrl(getBgUrl(dataItem));
            }

			NotificationModel model = new NotificationModel();
			model.setId(String.valueOf(channel_id));
			model.setTitle(dataItem.getAppItemType());
			model.setNotificationBuilder(builder);
            notificationModels.put(String.valueOf(channel_id), model);

			// The background request is queued only if a main image URL exists, and only below
			// Android O, so from O onward no background bitmap is loaded.
			if (!TextUtils.isEmpty(imageUrl)) {
				ImageRequest imageRequest = new ImageRequest(imageUrl, channel_id + "_imageUrl");
				imageRequest.setWidth(count[0]);
				imageRequest.setHeight(count[1]);
				imageRequests.add(imageRequest);

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
					if (!TextUtils.isEmpty(bgUrl)) {
						ImageRequest bgRequest = new ImageRequest(bgUrl, channel_id + "_BgUrl");
						bgRequest.setWidth(1920);
						bgRequest.setHeight(1080);
						imageRequests.add(bgRequest);
					}
				}
            }
        }
    }

	private void downloadImages() {
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "downloadImages");
		}
		if (imageRequests != null) {
            ImageProviderFacade.getImageLoader().loadImages(imageRequests, new ImageLoadCallback() {
                @Override
                public void onSuccess(ImageRequest request, Bitmap bitmap) {
					if (LogUtils.mIsDebug) {
						LogUtils.d("UpdateRecommendationsService", "get bitmap onSuccess");
					}
                    // The cookie set in prepareNotifications carries both the card id and which
                    // image this is, which is all the callback needs to find the model.
                    String cookie = request.getCookie().toString();
					// The bitmap must be stored before sendNotifications, since a card is posted
					// only once its main bitmap is set.
					setBitmaps(cookie, bitmap);
					sendNotifications(cookie);

                }

                @Override
                public void onFailure(ImageRequest request, Exception e) {
                    // A failed load only logs, so a card whose main image fails is never posted.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d("UpdateRecommendationsService", "get bitmap onFailure");
                            }
                        }
                    });
                }
            });
		}
	}

    private void setBitmaps(String cookie, Bitmap bitmap) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "setBitmaps, cookie: " + cookie);
		}
		String id =  getIdFromCookie(cookie);
		NotificationModel model = notificationModels.get(id);
        RecommendationBuilder builder = model.getNotificationBuilder();
		// A main image updates the bitmap and a background image updates the background bitmap; a
		// cookie with neither suffix changes nothing.
		if (cookie.endsWith("_imageUrl")) {
			model.setBitmap(bitmap);
			builder.setBitmap(bitmap);
		} else if(cookie.endsWith("_BgUrl")) {
			model.setBgBitmap(bitmap);
			builder.setBackgroundBitmap(bitmap);
		}

		model.setNotificationBuilder(builder);
		notificationModels.put(id, model);
    }

    /**
     * Called after every successful load. If the background arrives after the main image, the card
     * is posted a second time with the same id, which replaces the first notification; if the
     * background arrives first, nothing is posted until the main image arrives.
     */
    private void sendNotifications(String cookie) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "sendNotifications");
		}
        String id =  getIdFromCookie(cookie);
		if (StringUtils.isEmpty(id)) {
			return;
		}
        NotificationModel model = notificationModels.get(id);
		RecommendationBuilder builder = model.getNotificationBuilder();

		if(model != null && builder != null && notificationManager != null) {
			LogUtils.d("UpdateRecommendationsService", (model.getBitmap() == null) + "," +(model.getBgBitmap() == null));
			if (model.getBitmap() != null) {
				LogUtils.d("UpdateRecommendationsService", "should show :" + model.getId() + ", title" + model.getTitle());
				Notification notification = builder.build();
				try {
					// The notification id is the numeric card id, matching the ids cancelled in
					// onHandleIntent.
					notificationManager.notify(Integer.parseInt(model.getId()), notification);
				} catch (Exception e) {
					e.printStackTrace();
					if (LogUtils.mIsDebug) {
						LogUtils.d("UpdateRecommendationsService", " send notification failed");
					}
				} finally {
					if (LogUtils.mIsDebug) {
						LogUtils.d("UpdateRecommendationsService", " send notification end");
					}
				}
			}
		}
    }


	private String getIdFromCookie(String cookie) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "getIdFromCookie");
		}
		// Returns an empty string for an unknown suffix, which sendNotifications treats as no
		// card; for "3_imageUrl" the result is "3".
		String id = "";
		if (cookie.endsWith("_imageUrl")) {
			id = cookie.replace("_imageUrl","");
		} else if(cookie.endsWith("_BgUrl")) {
			id = cookie.replace("_BgUrl","");
		}
		return id;
	}

    /**
     * Helper method to return the build value for a pending intent to launch the main activity when
     * a user selects a notification card.
     *
     */
    private PendingIntent buildPendingIntent(ItemModel dataItem, int id) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "buildPendingIntent id: "+ id);
		}
        Intent detailsIntent = new Intent();

        try {
            // Picks the launch activity by the feature switch; if the class lookup fails, the
            // intent keeps no target class and the flags and extras below are still added.
            if (FeatureSwitch.enabled) {
                detailsIntent.setClass(this, Class.forName("com.norlelor.video.LaunchActivity"));
            } else {
                detailsIntent.setClass(this, Class.forName("com.norlelor.video.app.epg.androidtv.MainActivity"));
            }
        } catch (ClassNotFoundException e) {
			if (LogUtils.mIsDebug) {
				LogUtils.d("UpdateRecommendationsService", "buildPendingIntent, neither LAUNCHACTIVITY nor MAINACTIVITY were found");
			}
            e.printStackTrace();
        }

        //设置Intent.FLAG_ACTIVITY_NEW_TASK和Intent.FLAG_ACTIVITY_CLEAR_TASK
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        detailsIntent.putExtra("recommendationVideo", dataItem);
        detailsIntent.putExtra("NotificationId", id);
        // All cards use request code 0, so the id in the action keeps their PendingIntents
        // distinct; with equal actions, FLAG_UPDATE_CURRENT would make each card reuse one intent
        // and overwrite its extras.
        detailsIntent.setAction("com.norlelor.video.app.epg.androidtv.recommendation" + id);

        detailsIntent.putExtra("from", "openAPI");

        // build the pending intent that launches the activity
        PendingIntent intent = PendingIntent.getActivity(
                this,
                0,
                detailsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        return intent;
    }

	/**
	 * Returns the image URL and writes the width into count[0] and the height into count[1]. The
	 * androidTVRec key-value, when set, gives the URL, and androidTVRec_size can give the size.
	 */
	private String getRecommendationImageUrl(int[] count, ChannelLabelItemData dataItem) {
		String imageUrl = null;
		// androidTVRec_size 字段表示宽高信息，格式为 “宽度”_“高度”，例如 512_288。

		if (dataItem.mChannelLabel != null && dataItem.mChannelLabel.getItemKvs()!=null
				&& !TextUtils.isEmpty(dataItem.mChannelLabel.getItemKvs().androidTVRec)) {
			imageUrl = dataItem.mChannelLabel.getItemKvs().androidTVRec;
			if (LogUtils.mIsDebug) {
				LogUtils.d("UpdateRecommendationsService", "androidTVRec=" + imageUrl);
			}

			boolean newSizeSet = false;
			if (!TextUtils.isEmpty(dataItem.mChannelLabel.getItemKvs().androidTVRec_size)) {
				String size = dataItem.mChannelLabel.getItemKvs().androidTVRec_size;
				if (LogUtils.mIsDebug) {
					LogUtils.d("UpdateRecommendationsService", "androidTVRec_size=" + size);
				}
				String[] sizes = size.split("_");

				// Only an exact "width_height" pair of positive integers is taken; "512_288" gives
				// 512 by 288, while "0_288" or "abc_288" falls back to
				// AlbumTextFormatter.getImageSize.
				if (sizes != null && sizes.length == 2) {
					try {
						int width = Integer.parseInt(sizes[0]);
						int height = Integer.parseInt(sizes[1]);
						if (width > 0 && height > 0) {
							count[0] = width;
							count[1] = height;
							newSizeSet = true;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			if (!newSizeSet) {
				AlbumTextFormatter.getImageSize(imageUrl, count);
			}
		}else{
			imageUrl = AlbumTextFormatter.getSizedImageUrl(dataItem.mChannelLabel, count);
			if (LogUtils.mIsDebug) {
				LogUtils.d("UpdateRecommendationsService", "getRecommendationImageUrl=" + imageUrl);
			}
		}

		// Only the width changes and the height is kept, so the ratio stays between 2/3 and 16/9.
		// Worked examples: 100 by 300 has a ratio of 0.33, so the width becomes 200. 1000 by 288
		// has a ratio of 3.47, so the width becomes 512. 512 by 288 equals 16/9 and stays as it
		// is.
		float ratio = (float)count[0]/(float)count[1];
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "ratio=" + ratio);
		}
		if (ratio < 2/3f) {
			count[0] = (int)(count[1]* (2/3f));
		} else if(ratio > 16/9f){
			count[0] = (int)(count[1]* (16/9f));
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "finalImageUrl=" + imageUrl);
		}

		return imageUrl;
	}

	/**
	 * Returns the androidTV_bg key-value, or null when the label, its key-values or that value is
	 * missing or empty.
	 */
	private String getBgUrl(ChannelLabelItemData dataItem) {

		String bgUrl = null;
		if (dataItem.mChannelLabel != null && dataItem.mChannelLabel.getItemKvs()!=null
				&& !TextUtils.isEmpty(dataItem.mChannelLabel.getItemKvs().androidTV_bg)) {
			bgUrl = dataItem.mChannelLabel.getItemKvs().androidTV_bg;
			if (LogUtils.mIsDebug) {
				LogUtils.d("UpdateRecommendationsService", "androidTV_bg=" + bgUrl);
			}
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d("UpdateRecommendationsService", "finalBgUrl=" + bgUrl);
		}

		return bgUrl;
	}
}
