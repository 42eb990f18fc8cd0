/*
 * Loads, scales and shows cover images for the AI watch player. fetchVideoBitmap takes an
 * ImageTarget's url and rewrites it with a size suffix. It then asks the shared image loader for a
 * 1280-wide RGB_565 bitmap and hands the result to a BitmapCallback, first scaling anything over
 * 1280x720 down on a new thread. downloadImage sends the same rewritten url through the file
 * loader so the caller gets a local path, which loadLocalImage later decodes. setImageOrDefault
 * fills an ImageView and falls back to a bundled drawable when no bitmap is available.
 */
package com.norlelor.video.app.player.aiwatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norlelor.image.ImageProvider;
import com.norlelor.image.request.FileRequest;
import com.norlelor.image.request.LoadCallback;
import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.player.R;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class AIWatchImageUtils
{
  static {
        // Runs once when the class loads, so the shared loader is enabled before any method here
        // issues a request.
        ImageProviderFacade.getImageLoader().setEnabled(true);
    }

  /**
   * A null view makes this a no-op; a null bitmap is replaced by the bundled default, which is
   * decoded again on every such call.
   */
  public static void setImageOrDefault(Context context, ImageView imageView, Bitmap bitmap) {
        if (imageView == null) {
            return;
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        else
        {
            Bitmap defaultBitmap = loadDefaultBitmap(context);
            imageView.setImageBitmap(defaultBitmap);
        }
    }

  /**
   * RGB_565 stores two bytes per pixel instead of four, and dithering softens the banding that the
   * reduced colour depth can cause.
   */
  private static Bitmap loadDefaultBitmap(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.player_aiwatch_default_bg, options);
    }

  public static void fetchVideoBitmap(final ImageTarget target, final BitmapCallback callback) {
        LogUtils.d("Player/Ui/AIWatchImageUtils", "fetchVideoBitmap: request=" + target);
        // A null target or an empty url makes the call return without ever invoking the callback.
        if ((target != null) && (!StringUtils.isEmpty(target.getUrl())))
        {
            String url = target.getUrl();
            url = appendSuffixToUrl(url);
            final ImageRequest requset = new ImageRequest(url);
            requset.setTargetWidth(1280);
            requset.setScaleType(ImageRequest.ScaleType.CENTER_INSIDE);
            requset.setBitmapConfig(Bitmap.Config.RGB_565);
            ImageProviderFacade.getImageLoader().loadImage(requset, new ImageLoadCallback() {
                @Override
                public void onSuccess(ImageRequest request, final Bitmap bitmap) {
                    LogUtils.d("Player/Ui/AIWatchImageUtils", "fetchVideoBitmap onSuccess : " + bitmap);
                    // A null bitmap ends the request silently: neither onSuccess nor onFailure of
                    // the callback runs.
                    if (bitmap == null) {
                        return;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Images within 1280x720 reach the callback on the thread the loader calls
                    // back on, while larger ones reach it from a new thread, so receivers must not
                    // assume which thread delivers onSuccess.
                    if ((width > 1280) || (height > 720)) {
                        // large images are scaled down off the callback thread
                        new Thread(
                                new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        Bitmap scaledBitmap = scaleBitmap(bitmap, 1280, 720);
                                        LogUtils.d("Player/Ui/AIWatchImageUtils", "fetchVideoBitmap newBitmap : w=" + scaledBitmap.getWidth() + ";h=" + scaledBitmap.getHeight());
                                        callback.onSuccess(target, scaledBitmap);
                                    }
                                }).start();
                        return;
                    }
                    callback.onSuccess(target, bitmap);
                }

                @Override
                public void onFailure(ImageRequest request, Exception exception)
                {
                    callback.onFailure(exception);
                }
            });
        }
    }

  /**
   * The callback receives a local file path, which loadLocalImage can then decode.
   */
  public static void downloadImage(String imageUrl, LoadCallback loadCallback) {
        String url = appendSuffixToUrl(imageUrl);
        FileRequest request = new FileRequest(url);
        ImageProvider.getListener().loadImage(request, loadCallback);
    }

  /**
   * Uses the same RGB_565 and dither settings as the default image; BitmapFactory returns null
   * when the file cannot be decoded.
   */
  public static Bitmap loadLocalImage(String pathName) {
        LogUtils.d("Player/Ui/AIWatchImageUtils", "loadLocalImage--pathName=" + pathName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return BitmapFactory.decodeFile(pathName, options);
    }

  /**
   * Inserts "_1280_0" before the last dot, so img/cover.jpg becomes img/cover_1280_0.jpg; an empty
   * url gives back the empty string.
   */
  private static String appendSuffixToUrl(String url) {
        String str = "";
        if (TextUtils.isEmpty(url)) {
          return str;
        }

        if (url.contains(".")) {
            int dotIndex = url.lastIndexOf(".");
            str = url.substring(dotIndex, url.length());
            str = url.substring(0, dotIndex) + "_1280_0" + str;
        }
        LogUtils.d("Player/Ui/AIWatchImageUtils", "appendSuffixToUrl--url=" + str);
        return str;
    }

  /**
   * Fits the source inside maxWidth x maxHeight while keeping its aspect ratio. A null source
   * gives null, and a source already within bounds is returned itself rather than copied.
   */
  public static Bitmap scaleBitmap(Bitmap source, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;

        if(source == null) {
          return bitmap;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        if ((width <= maxWidth) && (height <= maxHeight))
        {
            return source;
        }
        LogUtils.d("Player/Ui/AIWatchImageUtils", "scaleBitmap");
        // The larger of the two ratios limits both sides: fitting 2000x720 into 1280x720 gives a
        // scale of 1.5625 and a 1280x461 result (460.8 rounded).
        float scale = Math.max((float) width / maxWidth, (float) height / maxHeight);
        Rect srcRect = new Rect(0, 0, width, height);
        Bitmap scaledBitmap = Bitmap.createBitmap(Math.round(width / scale), Math.round(height / scale), source.getConfig());
        Rect dstRect = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(source, srcRect, dstRect, null);
        return scaledBitmap;
    }

  /**
   * Receives fetchVideoBitmap results; onSuccess hands back the originating target together with
   * the bitmap.
   */
  public static abstract interface BitmapCallback
  {
    public abstract void onSuccess(AIWatchImageUtils.ImageTarget target, Bitmap bitmap);

    public abstract void onFailure(Exception exception);
  }

  /**
   * Pairs a data item with the url to load for it; matches compares that item with another of the
   * same type.
   */
  public static abstract class ImageTarget<T>
  {
    protected T data;

    public ImageTarget(T data)
    {
      this.data = data;
    }

    public abstract boolean matches(T other);

    public abstract String getUrl();
  }

  public static class VideoTarget extends AIWatchImageUtils.ImageTarget<IVideo>
  {
    public VideoTarget(IVideo video)
    {
      super(video);
    }

    /**
     * Equal only when both videos are non-null and share a non-empty tvId, so an empty own tvId
     * never matches.
     */
    @Override
    public boolean matches(IVideo video)
    {
      boolean isAIWatchVideo = false;
      if ((this.data != null) && (video != null)) {
            String str = this.data.getTvId();
            if (!StringUtils.isEmpty(str))
                isAIWatchVideo = str.equals(video.getTvId());
        }

      return isAIWatchVideo;
    }

    /**
     * Uses the first-frame cover; a null video gives the empty string, which fetchVideoBitmap
     * skips.
     */
    @Override
    public String getUrl()
    {
            return (this.data == null) ? "" : this.data.getFstFrmCover();
    }

    @Override
    public String toString()
    {
      return "VideoRequest@" + Integer.toHexString(super.hashCode()) + "{tvId=" + (
        this.data != null ? this.data.getTvId() : "");
    }
  }
}
