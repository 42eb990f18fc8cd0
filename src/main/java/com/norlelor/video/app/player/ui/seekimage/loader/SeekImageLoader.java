/*
 * Loads seek-bar thumbnails that come packed 30 to a sprite image. Each call maps a position to
 * its sprite URL. If the thumbnail is cached, it goes straight to the callback; otherwise the
 * request is queued under that URL, and only the first request for a sprite starts an image load.
 * On success, a single-thread executor splits the sprite, caches the pieces under URL plus index,
 * passes each queued request its piece through the callback and drops the queue. requestMap is
 * shared by the calling thread, the load callbacks and the executor, and results reach no one
 * until setCallback has been called.
 */
package com.norlelor.video.app.player.ui.seekimage.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageLoader;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.player.ui.seekimage.ImageCallback;
import com.norlelor.video.app.player.ui.seekimage.ImageSplitter;
import com.norlelor.video.app.player.ui.seekimage.SeekViewRequestModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SeekImageLoader
{
  /**
   * Receives every delivered thumbnail; while it is null, results are skipped without error.
   */
  ImageCallback callback;
  
  private ImageLoader imageLoader = ImageProviderFacade.getImageLoader();
  
  /**
   * Maps a sprite URL to the views waiting for it. A key is present only while a load for that
   * sprite is in flight, so later calls join its list instead of loading the sprite again.
   */
  private ConcurrentHashMap<String, CopyOnWriteArrayList<SeekViewRequestModel>> requestMap = new ConcurrentHashMap();
  
  boolean enabled = true;
  
  /**
   * Keyed by sprite URL followed by the thumbnail index 0..29; the size budget is counted in bytes
   * through computeSize.
   */
  private LruCache<String, Drawable> memoryCache;
  
  /**
   * One worker thread, so splitting and delivery for different sprites run one after another, in
   * the order their loads succeeded.
   */
  ExecutorService executor = Executors.newFixedThreadPool(1);
  Context context;
  
  public SeekImageLoader(Context context)
  {
    this.context = context;
    Log.e("Player/Ui/ImageUtils", "LRU cacheSize= " + 4194304);
    
    // The 4194304-byte budget works because sizeOf returns byte counts; a 220x124 bitmap at 2
    // bytes per pixel counts 54560 bytes, so about 76 such thumbnails fit before the least
    // recently used ones are evicted.
    this.memoryCache = new LruCache<String, Drawable>(4194304)
    {
      @Override
      protected int sizeOf(String key, Drawable drawable)
      {
        return computeSize(key, drawable);
      }
      
      // Bitmap-backed drawables cost their bitmap's byte count; any other drawable falls back to
      // LruCache's default of 1 per entry.
      protected int computeSize(String key, Drawable drawable)
      {
        int i = 0;
        if ((drawable instanceof BitmapDrawable))
        {
          Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
          Log.e("Player/Ui/ImageUtils", "LRU value Size= " + bitmap.getByteCount());
          
          i = bitmap == null ? 0 : bitmap.getByteCount();
        }
        else
        {
          Log.e("Player/Ui/ImageUtils", "LRU instanceof BitmapDrawable  .sizeOf(key, value)=" + super.sizeOf(key, drawable));
          i = super.sizeOf(key, drawable);
        }
        return i;
      }
    };
  }
  
  /**
   * Returns without a callback when position is negative, the view is null or the url is empty.
   * With loadStatus 1 no network load is started, so the callback gets the cached drawable or
   * null.
   */
  public void loadBitmap(String url, final ImageView imageView, final int position, final int loadStatus, final Drawable defaultDrawable)
  {
    LogUtils.d("Player/Ui/ImageUtils", "loadBitmap noraml url = " + url + " position=" + position + "   now time=" + System.currentTimeMillis() + " loadStatus=" + loadStatus);
    if ((position < 0) || (imageView == null) || (TextUtils.isEmpty(url))) {
      return;
    }
    final long startTime = System.currentTimeMillis();
    
    // For example, position 65 gives sprite 65/30+1 = 3 and cache suffix 65%30 = 5.
    final String requestUrl = buildSeekImageUrl(url, position);
    
    // Cache key: sprite url followed by the thumbnail index inside that sprite
    Drawable cachedDrawable = this.memoryCache.get(requestUrl + position % 30);
    LogUtils.d("Player/Ui/ImageUtils", "mMemoryCache.get  requestUrl= " + requestUrl + " pos=" + position % 30 + " drawable=" + cachedDrawable);
    if ((loadStatus != 1) && (cachedDrawable == null))
    {
      final SeekViewRequestModel mode = new SeekViewRequestModel(imageView, position);
      // A load for this sprite is already running, so this view joins its waiting list and is
      // served when that load finishes.
      if (this.requestMap.containsKey(requestUrl))
      {
        LogUtils.d("Player/Ui/ImageUtils", "seekRequsetMap contains requestUrl=" + requestUrl + " position=" + position);
        
        CopyOnWriteArrayList pendingModels = (CopyOnWriteArrayList)this.requestMap.get(requestUrl);
        if (pendingModels == null) {
          pendingModels = new CopyOnWriteArrayList();
        }
        pendingModels.add(mode);
      }
      else
      {
        LogUtils.d("Player/Ui/ImageUtils", "seekRequsetMap not contains requestUrl=" + requestUrl + " position=" + position);
        
        // The list is stored before the load starts, so calls that arrive while it runs find the
        // key and join instead of loading again.
        CopyOnWriteArrayList newModels = new CopyOnWriteArrayList();
        newModels.add(mode);
        this.requestMap.put(requestUrl, newModels);
        
        ImageRequest imageRequest = new ImageRequest(requestUrl);
        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, halving the decoded sprite's
        // memory.
        imageRequest.setDecodeConfig(Bitmap.Config.RGB_565);
        this.imageLoader.loadImage(imageRequest, new ImageLoadCallback()
        {
          @Override
          public void onSuccess(final ImageRequest request, final Bitmap bitmap)
          {
            LogUtils.d("Player/Ui/ImageUtils", "loadBitmap >> onSuccess");
            if (bitmap == null)
            {
              LogUtils.d("Player/Ui/ImageUtils", "loadBitmap >> onSuccess-------  netBitmap = null !! ");
            }
            else
            {
              // Splitting and delivery run on the executor rather than on the thread that called
              // onSuccess.
              SeekImageLoader.this.executor.execute(new Runnable()
              {
                @Override
                public void run()
                {
                  String loadedUrl = request.getUrl();
                  // Caching happens before the loop so that each waiting model's lookup below
                  // finds its thumbnail.
                  SeekImageLoader.this.cacheSplitBitmaps(loadedUrl, bitmap);
                  if (SeekImageLoader.this.requestMap.containsKey(loadedUrl))
                  {
                    CopyOnWriteArrayList models = (CopyOnWriteArrayList)SeekImageLoader.this.requestMap.get(loadedUrl);
                    for (int i = 0; i < models.size(); i++)
                    {
                      Drawable drawable = SeekImageLoader.this.memoryCache.get(loadedUrl + ((SeekViewRequestModel)models.get(i)).position % 30);
                      LogUtils.d("Player/Ui/ImageUtils", "runOnUiThread url=" + loadedUrl + " pos=" + ((SeekViewRequestModel)models.get(i)).position % 30 + " drawable=" + drawable);
                      
                      if (SeekImageLoader.this.callback != null) {
                        // loadStatus, startTime and defaultDrawable belong to the call that
                        // started the load; requests that joined later are delivered with those
                        // same values.
                        SeekImageLoader.this.callback.callBack(((SeekViewRequestModel)models.get(i)).position, drawable, ((SeekViewRequestModel)models.get(i)).imageView, loadStatus, startTime, defaultDrawable);
                      }
                    }
                    // The entry is removed here after success, and in onFailure after a failed
                    // load, so a later call for that sprite can load it again.
                    SeekImageLoader.this.requestMap.remove(loadedUrl);
                  }
                  else
                  {
                    LogUtils.d("Player/Ui/ImageUtils", "runOnUiThread seekRequsetMap not has  url=" + loadedUrl);
                  }
                }
              });
            }
          }
          
          @Override
          public void onFailure(ImageRequest request, Exception exception)
          {
            LogUtils.d("Player/Ui/ImageUtils", "loadBitmap >> onFailure ------- !! exception=" + exception);
            // Views waiting on this sprite get no callback; removing the key lets the next call
            // try the load again.
            SeekImageLoader.this.requestMap.remove(requestUrl);
          }
        });
      }
    }
    else if (this.callback != null)
    {
      this.callback.callBack(position, cachedDrawable, imageView, loadStatus, startTime, defaultDrawable);
    }
  }
  
  // Each sprite image holds 30 thumbnails of 220x124; the position picks the 1-based sprite number
  public String buildSeekImageUrl(String url, int position)
  {
    // For "a.jpg" and position 65 this gives "a_220_124_3.jpg"; String.replace changes every
    // ".jpg", and a url without one comes back unchanged.
    int spriteIndex = position / 30 + 1;
    return url.replace(".jpg", "_220_124_" + spriteIndex + ".jpg");
  }
  
  /**
   * Piece i of the split goes under key url + i, which is the position % 30 suffix that loadBitmap
   * looks up. An entry already in the cache is kept, and null pieces are skipped.
   */
  public void cacheSplitBitmaps(String url, Bitmap bitmap)
  {
    ArrayList drawables = ImageSplitter.split(bitmap, 220, 124, 30);
    
    LogUtils.d("Player/Ui/ImageUtils", "requestArrayBitmapSucc url= " + url + " drawables size=" + drawables.size());
    for (int i = 0; i < drawables.size(); i++)
    {
      Drawable drawable = (Drawable)drawables.get(i);
      if ((this.memoryCache.get(url + i) == null) && (drawable != null)) {
        this.memoryCache.put(url + i, drawable);
      }
    }
  }
  
  public void setCallback(ImageCallback callback)
  {
    this.callback = callback;
  }
}
