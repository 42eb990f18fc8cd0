/*
 * Loads a corner badge image from an http URL, rewritten to a sized variant, and delivers the
 * Drawable through a callback on the main thread. Successful loads are kept in a static map keyed
 * by the rewritten URL. Later requests for the same badge therefore skip the image loader and
 * receive the same Drawable instance. Failed or empty loads are only logged and never reach the
 * callback.
 */
package com.norlelor.video.lib.share.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageLoader;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;

import java.util.HashMap;

public class VipCornerProvider {
    
    public interface DrawableCallback {
        public void onLoaded(Drawable drawable);
    }
    
    private static HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();
    private static final ImageLoader imageProvider = ImageProviderFacade.getImageLoader();
    
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadVipCorner(String corner, DrawableCallback callback){
        // Only input starting with the exact prefix "http:" goes on. Empty input, a null callback
        // or any other scheme returns silently with no callback.
        if (TextUtils.isEmpty(corner) || callback==null || !corner.startsWith("http:"))
            return;
        // String.replace rewrites every ".png" occurrence, so .../vip.png becomes
        // .../vip_v2_0_36.png, and the rewritten URL is the cache key.
        String url = corner.replace(".png", "_v2_0_36.png");
        Drawable drawable = imageCache.get(url);
        if (drawable != null){
            dispatchToUiThread(callback, drawable);
        } else {
            // Requests for a URL that is still loading are not merged, so each one starts its own
            // load.
            fetchCornerImage(url, callback, true);
        }
    }
    
    
    private static void dispatchToUiThread(final DrawableCallback callback, final Drawable drawable) {
        // Runs inline when already on the UI thread and otherwise posts to the main looper, so the
        // callback always executes on the main thread.
        if (ThreadUtils.isUIThread()){
            callback.onLoaded(drawable);
        }else{
            mainHandler.post(new Runnable(){
                @Override
                public void run() { 
                    callback.onLoaded(drawable);
                } 
            });
        }
    }
    
    private static void fetchCornerImage(final String url, final DrawableCallback callback, boolean cache) {
        ImageRequest request = new ImageRequest(url);
        imageProvider.load(request, new CornerImageCallback(url, callback, cache));
    }

    private static class CornerImageCallback implements ImageLoadCallback
    {
        private String url;
        private DrawableCallback callback;
        private boolean cacheResult;

        public CornerImageCallback(String url, DrawableCallback callback, boolean cacheResult)
        {
            this.url = url;
            this.callback = callback;
            this.cacheResult = cacheResult;
        }

        @Override
        public void onSuccess(ImageRequest request, Bitmap bitmap)
        {
            if (bitmap==null){
                LogUtils.d("VipCornerProvider", "bitmap == null");
                // A null bitmap ends here, so the caller's callback is never invoked for this
                // request.
                return;
            }
            BitmapDrawable drawable = new BitmapDrawable(ResourceUtils.getResources(), bitmap);
            int densityDpi = ResourceUtils.getResources().getDisplayMetrics().densityDpi;
            LogUtils.d("VipCornerProvider", (new StringBuilder("getDrawable Image Drawable width = ")).append(drawable.getIntrinsicWidth()).append(", height = ").append(drawable.getIntrinsicHeight()).append(",densityDpi=")
                    .append(densityDpi).append(",px=").append(ResourceUtils.scalePx(densityDpi)).toString());
            dispatchToUiThread(callback, drawable);
            // The callback is dispatched before the drawable is cached, and entries are never
            // removed from the map.
            if (cacheResult) {
                LogUtils.d("VipCornerProvider", "getDrawable Success, and Corner url = "+url);
                imageCache.put(url, drawable);
            }
        }

        @Override
        public void onFailure(ImageRequest request, Exception e)
        {
            LogUtils.e("VipCornerProvider", "getDrawable Failure, and Corner url = "+url+", Exception = "+e);
        }
        
    }

}
