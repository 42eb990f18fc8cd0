package com.norlelor.imageprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageLoader2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.testutil.LocalHttpServer;
import com.norlelor.testutil.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Job 2, the pictures of the home cards: the cards ask ImageProviderFacade's loader for a URL and
 * get a Bitmap decoded from what the server sent; then the loader's rules (memory cache, scaling to
 * the requested size, retries before a failure).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTest {
    private LocalHttpServer server;
    private ImageLoader2 loader;

    private static class Result implements ImageLoadCallback {
        volatile Bitmap bitmap;
        volatile Exception error;
        volatile int calls;

        @Override
        public void onSuccess(ImageRequest request, Bitmap b) {
            bitmap = b;
            calls++;
        }

        @Override
        public void onFailure(ImageRequest request, Exception e) {
            error = e;
            calls++;
        }
    }

    private static byte[] png(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, x < w / 2 ? 0xff0000 : 0x0000ff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        loader = ImageProviderFacade.getImageLoader();
        loader.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Result load(ImageRequest request) throws Exception {
        Result r = new Result();
        loader.loadImage(request, r);
        assertTrue("no answer for " + request, Waits.until(() -> r.calls > 0));
        return r;
    }

    @Test
    public void cardPictureIsFetchedDecodedAndThenServedFromMemory() throws Exception {
        server.serve("/pic/card.png", png(48, 27));
        Result first = load(new ImageRequest(server.url("/pic/card.png")));
        assertNull(first.error);
        assertEquals(48, first.bitmap.getWidth());
        assertEquals(27, first.bitmap.getHeight());
        assertEquals(0xffff0000, first.bitmap.getPixel(1, 1));
        assertEquals(0xff0000ff, first.bitmap.getPixel(40, 1));

        Result second = load(new ImageRequest(server.url("/pic/card.png")));
        assertSame(first.bitmap, second.bitmap);
        assertEquals(1, server.hits("/pic/card.png"));
    }

    @Test
    public void requestedSizeGivesBitmapOfThatSize() throws Exception {
        server.serve("/pic/big.png", png(200, 100));
        ImageRequest request = new ImageRequest(server.url("/pic/big.png"));
        request.setTargetWidth(50);
        request.setTargetHeight(30);
        Result r = load(request);
        assertNotNull(r.bitmap);
        assertEquals(50, r.bitmap.getWidth());
        assertEquals(30, r.bitmap.getHeight());
    }

    @Test
    public void missingOrBrokenPictureFailsOnceAfterTwoRetries() throws Exception {
        Result missing = load(new ImageRequest(server.url("/pic/none.png")));
        assertNull(missing.bitmap);
        assertNotNull(missing.error);
        assertEquals(3, server.hits("/pic/none.png"));

        server.serve("/pic/text.png", "not a picture".getBytes("UTF-8"));
        Result broken = load(new ImageRequest(server.url("/pic/text.png")));
        assertNull(broken.bitmap);
        assertNotNull(broken.error);
        assertEquals(3, server.hits("/pic/text.png"));
        Waits.settle(300);
        assertEquals(1, broken.calls);
    }

    @Test
    public void emptyUrlFailsWithoutFetch() throws Exception {
        Result r = load(new ImageRequest(""));
        assertNotNull(r.error);
        assertNull(r.bitmap);
    }
}
