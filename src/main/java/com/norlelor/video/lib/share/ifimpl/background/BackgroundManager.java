/*
 * Manages the window backgrounds of activities. Each activity class gets a marker in
 * activityBackgroundKeys: "background_default", "background_interior" for a drawable set directly,
 * or the image URL being loaded. When an asynchronous image load finishes, it re-checks that
 * marker, so a late result lands only on an activity still waiting for that URL. The shared
 * default drawable, cloudDrawable, is built lazily: a flat colour on low-memory devices, a radial
 * gradient otherwise. A downloaded cloud image can replace it. Each window change is reported to
 * listeners through onBackgroundChanged, and failed or discarded loads are reported through
 * onBackgroundReset.
 */
package com.norlelor.video.lib.share.ifimpl.background;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Window;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.background.IBackgroundManager;
import com.norlelor.video.lib.share.utils.MemoryLevelInfo;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class BackgroundManager extends IBackgroundManager.Base {
    private Context context = null;

    /**
     * A CopyOnWriteArraySet lets listeners add or remove themselves during a notification loop
     * without a ConcurrentModificationException. Adding the same listener twice has no effect.
     */
    private Set<IBackgroundManager.OnBackgroundChangeListener> listeners =
            new CopyOnWriteArraySet<IBackgroundManager.OnBackgroundChangeListener>();

    /**
     * Records the drawable last applied to any window, including the null set by clearBackground.
     */
    private Drawable currentDrawable;

    /**
     * The shared default background. Null means getDefaultBackground rebuilds it on its next call;
     * setCloudBackground nulls it to force that rebuild.
     */
    private Drawable cloudDrawable;

    /**
     * Read once at construction. When true, URL-based backgrounds and cloud images are skipped.
     */
    private boolean lowMemory;

    private final static int MSG_UPDATE = 1;

    /**
     * Bound to the main looper, so applyDefaultBackground runs on the UI thread even when
     * setCloudBackground is called from elsewhere. The switch runs after super.dispatchMessage,
     * and only MSG_UPDATE carrying an Activity has any effect.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE:
                    Object obj = msg.obj;
                    LogUtils.d("EPG/home/BackgroundManager", "handler");
                    if (obj != null && obj instanceof Activity) {
                        LogUtils.d("EPG/home/BackgroundManager", "handler in");
                        applyDefaultBackground((Activity) obj);
                    }
                    break;
            }
        }
    };

    /**
     * Keyed by the hash of the activity's simple class name, so all live instances of one activity
     * class share a single marker.
     */
    private SparseArray<String> activityBackgroundKeys = new SparseArray<String>();

    public BackgroundManager() {
        context = AppRuntimeEnv.get().getApplicationContext();
        lowMemory = MemoryLevelInfo.isLowMemoryDevice();
    }

    @Override
    public void addListener(IBackgroundManager.OnBackgroundChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(IBackgroundManager.OnBackgroundChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Drawable getDefaultBackground() {
        // Once built, the same cached instance is returned until setCloudBackground clears it or a
        // cloud load replaces it.
        if (cloudDrawable != null) {
            return cloudDrawable;
        }

        if (lowMemory) {
            cloudDrawable = new ColorDrawable(ResourceUtils.getColor2(R.color.app_background));
        } else {
            cloudDrawable = createDefaultDrawable();
        }

        return cloudDrawable;
    }

    /**
     * Builds a new gradient on each call and does not touch the cache. applyBackgroundUrl uses it
     * as a placeholder.
     */
    public Drawable createDefaultDrawable() {
        return createGradientDrawable(ResourceUtils.getColor2(R.color.share_default_app_background_start_color),
                ResourceUtils.getColor2(R.color.share_default_app_background_end_color));
    }

    @Override
    public void setBackground(Activity activity, Drawable drawable) {
        // Replacing the marker with "background_interior" makes any pending URL load for this
        // activity fail isBackgroundUrlApplied, so that load cannot overwrite this drawable.
        activityBackgroundKeys.put(getActivityKey(activity), "background_interior");
        applyWindowBackground(activity, drawable);
    }

    @Override
    public void setBackground(Activity activity, String url) {
        // The marker is stored before the load starts, so the load callback can tell whether this
        // URL is still wanted.
        activityBackgroundKeys.put(getActivityKey(activity), url);
        LogUtils.d("EPG/home/BackgroundManager", "setBackground: activity.hashCode -> " + activityBackgroundKeys.get(getActivityKey(activity)));
        applyBackgroundUrl(activity, url);
    }

    /**
     * 设置Activity的背景图
     */
    @Override
    public void setBackground(Activity activity, String url, Drawable drawable) {
        // The given drawable is shown at once as a placeholder. On a low-memory device, or when
        // the URL is empty, it stays, and unlike the two-argument overload an empty URL does not
        // fall back to the default.
        if(null != drawable){
            applyWindowBackground(activity,drawable);
        }

        activityBackgroundKeys.put(getActivityKey(activity), url);
        LogUtils.d("EPG/home/BackgroundManager", "setBackground: activity.hashCode -> " + activityBackgroundKeys.get(getActivityKey(activity)));

        if (!lowMemory){
            if(StringUtils.isEmpty(url)) {
                LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundDelayMillis: url is null.");
            }else {
                loadBackgroundImage(activity, url, false);
            }
        }
    }

    /**
     * Used by the three-argument setBackground. A null or wrongly sized bitmap, or a failed load,
     * only notifies onBackgroundReset and leaves the window as it is. The cloud branch applies the
     * image through setBackground(activity, Drawable), which changes the marker to
     * "background_interior".
     */
    private void loadBackgroundImage(final Activity activity, final String url, final boolean cloud) {
        LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage begin");
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }

            ImageRequest request = new ImageRequest(url, null);
            request.setCacheInMemory(true);
            request.setScaleEnabled(false);
            LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage inside");
            ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback() {
                @Override
                public void onSuccess(final ImageRequest request, final Bitmap bitmap) {
                    LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage callback success");
                    // Rejects a bitmap unless isBitmapLegal accepts it; in practice that means
                    // 1280×720.
                    if (bitmap == null || !isBitmapLegal(bitmap)) {
                        LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage: onFailure, bitmap is null or illegal." + activity);
                        notifyBackgroundReset();
                        return;
                    }

                    if (cloud) {
                        cloudDrawable = new BitmapDrawable(bitmap);
                        if (isTopActivityDefaultShown() && isDefaultBackground(activity)) {
                            LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage: cloud background success, " + activity);
                            setBackground(activity, cloudDrawable);
                        } else {
                            LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage: this activity not show default background, " + activity);
                            notifyBackgroundReset();
                        }
                    } else {
                        // Drops the result if the activity's marker has since changed to another
                        // URL, to the default or to a directly set drawable.
                        if (isBackgroundUrlApplied(activity, url)) {
                            LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage: onSuccess, " + activity);
                            setBackground(activity, new BitmapDrawable(bitmap));
                        }
                    }
                }

                @Override
                public void onFailure(ImageRequest request, Exception exception) {
                    LogUtils.e("EPG/home/BackgroundManager", "loadBackgroundImage: onFailure, " + activity,
                            exception);
                    notifyBackgroundReset();
                }
            });
        } catch (Exception e) {
            LogUtils.e("EPG/home/BackgroundManager", "loadBackgroundImage: exception.", e);
            notifyBackgroundReset();
        }
    }

    /**
     * 设置背景
     * @param url
     */
    @Override
    public void setCloudBackground(String url) {
        // On low-memory devices the colour default is kept and no cloud image is fetched.
        if (lowMemory) {
            return;
        }

        final Activity activity = getTopActivity();
        // Clearing the cache makes the next getDefaultBackground rebuild the gradient. With an
        // empty URL, the top activity is repainted with that rebuilt default, but only if it is
        // marked default.
        cloudDrawable = null;
        if (StringUtils.isEmpty(url)) {
            LogUtils.d("EPG/home/BackgroundManager", "setCloudBackground: dynamic url is empty.");
            if (activity != null && isDefaultBackground(activity)) {
                sendUpdateMessage(activity);
            }
        } else {
            LogUtils.d("EPG/home/BackgroundManager", "setCloudBackground: dynamic url -> " + url);
            // 加载背景
            if (activity != null) {
                // Only the top activity is considered. Without one, nothing loads and
                // cloudDrawable stays null until the next getDefaultBackground.
                loadBackgroundImageWithFallback(activity, url, true);
            }
        }
    }

    @Override
    public void setDefaultBackground(Activity activity) {
        activityBackgroundKeys.put(getActivityKey(activity), "background_default");
        applyDefaultBackground(activity);
    }

    @Override
    public void clearBackground(Activity activity){
        // Removing the marker makes any pending load for this activity fail its URL check, so a
        // window cleared here is not repainted by a late result.
        activityBackgroundKeys.remove(getActivityKey(activity));
        applyWindowBackground(activity, (Drawable) null);
    }

    @Override
    public boolean isDefaultBackground(Activity activity) {
        String key = activityBackgroundKeys.get(getActivityKey(activity));
        // True only when the marker is exactly "background_default"; a missing marker gives false.
        return !TextUtils.isEmpty(key) && key.equals("background_default");
    }

    private Activity getTopActivity() {
        // The last activity in the runtime list is taken as the top one. An empty or null list
        // gives null.
        List<Activity> activityList = AppRuntimeEnv.get().getActivityList();
        if (!ListUtils.isEmpty(activityList)) {
            return activityList.get(activityList.size() - 1);
        }

        return null;
    }

    private boolean isTopActivityDefaultShown() {
        Activity activity = getTopActivity();
        if (activity == null) {
            return false;
        }

        // Activities that are not QBaseActivity are treated as showing the default background.
        if (activity instanceof QBaseActivity) {
            return ((QBaseActivity) activity).isShowDefaultBackground();
        } else {
            return true;
        }
    }

    /**
     * Throws on a null activity. A missing window changes nothing, including currentDrawable and
     * the listeners.
     */
    private void applyWindowBackground(Activity activity, Drawable drawable) {
        if(activity == null) {
            throw new IllegalArgumentException("Activity is null");
        }
        Window window = activity.getWindow();
        if(window != null) {
            window.setBackgroundDrawable(drawable);
            currentDrawable = drawable;
            notifyBackgroundChanged(activity, drawable);
        }
    }

    /**
     * On low-memory devices nothing is applied, although setBackground has already stored the URL
     * marker. An empty URL falls back to the default and changes the marker to
     * "background_default".
     */
    private void applyBackgroundUrl(Activity activity, String url) {
        if (lowMemory) {
            return;
        }

        if(StringUtils.isEmpty(url)) {
            LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundDelayMillis: url is null.");
            setDefaultBackground(activity);
        }else {
            // Uses a fresh gradient rather than getDefaultBackground, so the placeholder is the
            // gradient even when a cloud image is cached.
            applyWindowBackground(activity, createDefaultDrawable());
            loadBackgroundImageWithFallback(activity, url, false);
        }
    }

    private void applyDefaultBackground(Activity activity) {
        applyWindowBackground(activity, getDefaultBackground());
    }

    // 加载失败时回退到默认背景
    private void loadBackgroundImageWithFallback(final Activity activity, final String url, final boolean cloud) {
        LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage begin");
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }

            ImageRequest request = new ImageRequest(url, null);
            request.setCacheInMemory(true);
            request.setScaleEnabled(false);
            LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage inside");
            ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback() {
                @Override
                public void onSuccess(final ImageRequest request, final Bitmap bitmap) {
                    LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage callback success");
                    if (bitmap == null || !isBitmapLegal(bitmap)) {
                        // Only reverts while this url is still the activity's marker, which avoids
                        // redundant redraws and replacing a newer background.
                        if (!cloud && isBackgroundUrlApplied(activity, url)) {
                            LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage: onFailure, bitmap is null or illegal." + activity);
                            applyDefaultBackground(activity);
                            notifyBackgroundReset();
                        }
                        return;
                    }

                    if (cloud) {
                        // The cloud image replaces the cached default even when it cannot be shown
                        // now, so later default backgrounds use it.
                        cloudDrawable = new BitmapDrawable(bitmap);
                        if (isTopActivityDefaultShown() && isDefaultBackground(activity)) {
                            LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage: cloud background success, " + activity);
                            setDefaultBackground(activity);
                        } else {
                            LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage: this activity not show default background, " + activity);
                            // The activity is not on the default background, so its window is left
                            // alone and only listeners hear of it.
                            notifyBackgroundReset();
                        }
                    } else {
                        if (isBackgroundUrlApplied(activity, url)) {
                            LogUtils.d("EPG/home/BackgroundManager", "loadBackgroundImage: onSuccess, " + activity);
                            setBackground(activity, new BitmapDrawable(bitmap));
                        }
                    }
                }

                @Override
                public void onFailure(ImageRequest request, Exception exception) {
                    LogUtils.e("EPG/home/BackgroundManager", "loadBackgroundImage: onFailure, " + activity,
                            exception);
                    // Unlike loadBackgroundImage, a failed load reverts the window to the default
                    // background while the load still applies to the activity.
                    if (cloud ? isDefaultBackground(activity) : isBackgroundUrlApplied(activity, url)) {
                        // For cloud loads, cloudDrawable is still null after setCloudBackground
                        // cleared it, so this rebuilds and applies the colour or gradient default.
                        applyDefaultBackground(activity);
                    }
                    notifyBackgroundReset();
                }
            });
        } catch (Exception e) {
            LogUtils.e("EPG/home/BackgroundManager", "loadBackgroundImage: exception.", e);
            notifyBackgroundReset();
        }
    }


    /**
     * Delivers the activity to the main-thread handler, which applies the default background
     * there.
     */
    private void sendUpdateMessage(Activity activity) {
        Message msg = handler.obtainMessage();
        msg.what = MSG_UPDATE;
        msg.obj = activity;
        handler.sendMessage(msg);
    }

    // 只接受宽度约为1280、比例为16:9的背景图
    private boolean isBitmapLegal(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = 0;
        // The height guard avoids division by zero. A zero-height bitmap keeps scale at 0 and then
        // fails the ratio test.
        if (height > 0 && height > 0) {
            scale = (float) width / height;
        }

        LogUtils.d("EPG/home/BackgroundManager",
                "isBitmapIllegal: width -> " + width + ", height -> " + height + ", scale -> " + scale);

        // Width must be 1270 to 1290 and the ratio within 0.0001 of 16:9. 1280×720 passes.
        // 1271×715 has a ratio about 0.00016 off and fails, and 1920×1080 fails on width. Within
        // that width range only 1280×720 gets close enough.
        return width >= 1280 - 10 && width <= 1280 + 10 && Math.abs((1280f / 720) - scale) <= 0.0001;
    }

    private boolean isBackgroundUrlApplied(Activity activity, String url) {
        String key = activityBackgroundKeys.get(getActivityKey(activity));
        // An empty marker never matches, and neither does a URL equal to a different stored
        // marker.
        return !TextUtils.isEmpty(key) && key.equals(url);
    }

    private int getActivityKey(Activity activity) {
        // A null activity maps to -1, so every call with null shares that one slot.
        return activity != null ? activity.getClass().getSimpleName().hashCode() : -1;
    }

    private void notifyBackgroundChanged(Activity activity, Drawable drawable) {
        // Iterates over a snapshot, so a listener removed during the loop may still receive this
        // call.
        for (IBackgroundManager.OnBackgroundChangeListener listener : listeners) {
            listener.onBackgroundChanged(activity, drawable);
        }
    }

    private void notifyBackgroundReset() {
        for (IBackgroundManager.OnBackgroundChangeListener listener : listeners) {
            listener.onBackgroundReset();
        }
    }

    /**
     * Builds a radial gradient from startColor at the centre to endColor, with a radius of half
     * the screen diagonal. For 1920×1080 the diagonal is about 2202.9, giving a radius of 1101.
     * When the screen size is not positive, the radius falls back to 1100.
     */
    private Drawable createGradientDrawable(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                startColor, endColor
        });

        drawable.setGradientCenter(0.5f, 0.5f);
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        drawable.setUseLevel(false);
        int midRadius = 1100;
        int width = ResourceUtils.getScreenWidth();
        int height = ResourceUtils.getScreenHeight();
        if (height > 0 && width > 0) {
            double radius = Math.hypot(width, height);
            if (radius > 0) {
                midRadius = (int) (radius / 2);
            }
        }

        drawable.setGradientRadius(midRadius);
        return drawable;
    }
}
