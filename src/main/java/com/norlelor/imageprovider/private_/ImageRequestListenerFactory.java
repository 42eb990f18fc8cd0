/*
 * One FileLoader serves every caller. Each load goes through fetch, which checks the request and
 * maps it to a local File with fileOf. A lasting request whose file exists gets that file back;
 * otherwise the shared Downloader fetches the bytes and fetch writes them through a temp file. The
 * private FileCallback carries the outcome, and its adapters turn the file into a path for
 * loadImage or into a GifDrawable for loadGif, each posted by post.
 */
package com.norlelor.imageprovider.private_;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.image.request.GifLoadCallback;
import com.norlelor.image.request.FileRequest;
import com.norlelor.image.request.ImageRequestListener;
import com.norlelor.image.request.LoadCallback;
import com.norlelor.imageprovider.internal.DownloadRequest;
import com.norlelor.imageprovider.internal.Downloader;
import com.norlelor.imageprovider.internal.HttpResponse;
import com.norlelor.imageprovider.internal.Logger;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Hands out the app's file loader: it fetches the file behind a request's URL over HTTP into the
 * request's save path (a directory when it ends with "/", else the file itself) or into its own
 * directory, and tells the callback the local path on the main thread. A file already fetched for
 * a lasting request is handed back without a fetch.
 */
public class ImageRequestListenerFactory {
    private static final FileLoader sInstance = new FileLoader();

    public static ImageRequestListener getInstance() {
        return sInstance;
    }

    static class FileLoader implements ImageRequestListener {
        private static final String TAG = "ImageProvider/FileLoader";
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile Context context;
        /**
         * The directory for requests without a save path. It is set by initialize or, on first
         * need, made under the context's cache dir.
         */
        private volatile File dir;

        @Override
        public void initialize(Context context, String path) {
            // The context is replaced even with null, but a path set earlier stays when this
            // call's path is empty.
            this.context = context;
            if (path != null && path.length() > 0) {
                dir = new File(path);
            }
        }

        @Override
        public void setCacheSize(int size) {
            // Files are kept on disk only; there is no memory cache to size.
        }

        private File baseDir() {
            if (dir == null) {
                // Tried again on each call while no directory is set, since a context may become
                // available later.
                Context ctx = context != null ? context : AppRuntimeEnv.get().getApplicationContext();
                if (ctx != null) {
                    dir = new File(ctx.getCacheDir(), "image_files");
                }
            }
            return dir;
        }

        /** The local file of the request. */
        File fileOf(FileRequest request) {
            String url = request.getUrl();
            String name = url.substring(url.lastIndexOf('/') + 1);
            int q = name.indexOf('?');
            if (q >= 0) {
                name = name.substring(0, q);
            }
            String save = request.getSavePath();
            if (!StringUtils.isEmpty(save)) {
                File f = new File(save);
                // A save path that ends in "/" or names an existing directory is treated as a
                // folder. The file inside it takes the url's name, or the url's MD5 when the name
                // is empty. Any other save path is the file itself.
                if (save.endsWith("/") || f.isDirectory()) {
                    return new File(f, name.length() > 0 ? name : MD5Util.MD5(url));
                }
                return f;
            }
            int dot = name.lastIndexOf('.');
            // Without a save path, the file is the url's MD5 plus the name's extension: "a.jpg"
            // keeps ".jpg", and a name with no dot gets no extension.
            return new File(baseDir(), MD5Util.MD5(url) + (dot >= 0 ? name.substring(dot) : ""));
        }

        @Override
        public void loadText(FileRequest request, LoadCallback callback) {
            // Text is fetched exactly like an image: the callback gets the local file path.
            loadImage(request, callback);
        }

        @Override
        public void loadImage(final FileRequest request, final LoadCallback callback) {
            fetch(request, new FileCallback() {
                @Override
                public void onFile(File file) {
                    callback.onSuccess(request, file.getPath());
                }

                @Override
                public void onError(Exception e) {
                    callback.onFailure(request, e);
                }
            });
        }

        @Override
        public void loadBatch(List<FileRequest> requests, LoadCallback callback) {
            if (requests != null) {
                for (FileRequest r : requests) {
                    loadImage(r, callback);
                }
            }
        }

        @Override
        public void loadGif(final FileRequest request, final GifLoadCallback callback) {
            fetch(request, new FileCallback() {
                @Override
                public void onFile(File file) {
                    try {
                        // The GIF is opened from the finished file on the main thread. A file it
                        // cannot read goes to onFailure instead of being thrown.
                        callback.onSuccess(request, new GifDrawable(file));
                    } catch (IOException e) {
                        callback.onFailure(request, e);
                    }
                }

                @Override
                public void onError(Exception e) {
                    callback.onFailure(request, e);
                }
            });
        }

        @Override
        public void onStateChanged(int state) {
            // State changes are only logged.
            Logger.debug(TAG, "onStateChanged " + state);
        }

        @Override
        public String getLocalImagePath(FileRequest request) {
            if (!FileRequest.isValid(request)) {
                return null;
            }
            File file = fileOf(request);
            // Gives a path only when the file already exists. It never starts a download.
            return file != null && file.isFile() ? file.getPath() : null;
        }

        private interface FileCallback {
            void onFile(File file);

            void onError(Exception e);
        }

        private void fetch(final FileRequest request, final FileCallback callback) {
            // Invalid or disabled requests fail at once with a posted error, before any disk or
            // network work.
            if (!FileRequest.isValid(request) || !request.isEnabled()) {
                post(callback, null, new Exception("PARAMS ERROR"));
                return;
            }
            final File file = fileOf(request);
            if (file == null) {
                post(callback, null, new Exception("NO CACHE DIRECTORY"));
                return;
            }
            // A lasting request whose file exists skips the network. A non-lasting one is fetched
            // again and overwrites the file.
            if (file.isFile() && request.isLasting()) {
                post(callback, file, null);
                return;
            }
            Downloader.getInstance().download(new DownloadRequest(request.getUrl()), new Downloader.DownloadCallback() {
                @Override
                public void onComplete(Exception exception, HttpResponse response, ByteArrayOutputStream baos) {
                    // This runs on a downloader thread. The write happens there too, and only the
                    // outcome is posted to the main thread.
                    if (exception != null) {
                        post(callback, null, exception);
                        return;
                    }
                    try {
                        // The whole body is held in memory and then written. A failed write is
                        // reported as the error instead of a file.
                        write(file, baos.toByteArray());
                        post(callback, file, null);
                    } catch (IOException e) {
                        post(callback, null, e);
                    }
                }
            });
        }

        private static void write(File file, byte[] data) throws IOException {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The new bytes go to a ".tmp" sibling first. The old file is deleted only after they
            // are fully written, and then the temp file is renamed into place.
            File tmp = new File(file.getPath() + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            file.delete();
            // If the rename fails, the temp file is removed and the load fails, so the caller gets
            // an error instead of a path.
            if (!tmp.renameTo(file)) {
                tmp.delete();
                throw new IOException("cannot write " + file);
            }
        }

        private void post(final FileCallback callback, final File file, final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An exception takes precedence: a call given both a file and an error reports
                    // only the error.
                    if (e != null) {
                        callback.onError(e);
                    } else {
                        callback.onFile(file);
                    }
                }
            });
        }
    }
}
