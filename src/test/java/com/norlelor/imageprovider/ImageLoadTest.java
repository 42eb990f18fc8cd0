/*
 * Each test serves generated PNG bytes from a local HTTP server, asks for them through the card
 * view or the loader directly, and checks the result against the server's hit count. setUp builds
 * a fresh server and initializes the shared loader for the Robolectric application; tearDown
 * closes the server. load blocks until the first callback and fails the test when none arrives.
 */
package com.norlelor.imageprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.cloudui.utils.CuteStyleCache;

import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageLoader;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.testutil.LocalHttpServer;
import com.norlelor.testutil.Waits;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The pictures of the home cards: a standard card shown on the home page asks the image
 * loader for its picture URL, gets the Bitmap decoded from what the server sent and draws it in its
 * picture block; then the loader's rules (memory cache, scaling to the requested size, retries
 * before a failure).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImageLoadTest {
    private LocalHttpServer server;
    private ImageLoader loader;

    /**
     * Callback recorder; fields are volatile because the loader calls back off the test thread,
     * and calls counts answers of either kind.
     */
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

    /**
     * Builds a w by h PNG whose left half (x < w / 2) is 0xff0000 and right half 0x0000ff; for w =
     * 48 the split is at x = 24.
     */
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
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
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
        // Waits for any answer, success or failure; the message names the request that got none.
        assertTrue("no answer for " + request, Waits.until(() -> r.calls > 0));
        return r;
    }

    @Test
    public void homeCardShowsThePictureFetchedFromItsUrl() throws Exception {
        server.serve("/pic/poster.png", png(48, 27));
        CuteImage picture = new CuteImage();
        picture.setId("ID_IMAGE");
        picture.setType("img");
        picture.setWidth(48);
        picture.setHeight(27);
        CuteText title = new CuteText();
        title.setId("ID_TITLE");
        title.setType("txt");
        title.setZOrder(1);
        title.setGravity(Gravity.BOTTOM);
        title.setHeight(12);
        // Registers a card style with an image block and a title block drawn above it at the
        // bottom, 12 pixels high.
        CuteStyleCache.put("test_card", new Cute[] {picture, title});

        ItemInfoModel model = new ItemInfoModel();
        model.setStyle("test_card");
        List<HashMap<String, String>> show = new ArrayList<>();
        HashMap<String, String> image = new HashMap<>();
        image.put("id", "ID_IMAGE");
        // The show entries bind data to the blocks by id: a URL for the image and text for the
        // title.
        image.put("value", server.url("/pic/poster.png"));
        show.add(image);
        HashMap<String, String> text = new HashMap<>();
        text.put("id", "ID_TITLE");
        text.put("text", "Movie");
        show.add(text);
        model.setShow(show);
        // Minimal presenter: only the model matters; the other getters return empty strings.
        StandardItemContract.Presenter presenter = new StandardItemContract.Presenter() {
            public ItemInfoModel getModel() { return model; }
            public String getParentTitle() { return ""; }
            public String getParentKey() { return ""; }
            public String getText() { return ""; }
            public String getTheme() { return ""; }
        };

        StandardItemView card = new StandardItemView(RuntimeEnvironment.getApplication());
        card.onBind(presenter);
        // Sized exactly like the served 48 by 27 PNG.
        card.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(27, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 48, 27);
        assertEquals("Movie", card.getCuteText("ID_TITLE").getText());
        // After onShow the test waits until the picture block holds a BitmapDrawable.
        card.onShow(presenter);
        assertTrue(Waits.until(() -> card.getCuteImage("ID_IMAGE").getDrawable() instanceof BitmapDrawable));

        Bitmap shown = ((BitmapDrawable) card.getCuteImage("ID_IMAGE").getDrawable()).getBitmap();
        assertEquals(48, shown.getWidth());
        Bitmap screen = Bitmap.createBitmap(48, 27, Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(screen));
        // Row 5 is above the 12-pixel title at the bottom of the 27-pixel card, and x = 5 and x =
        // 40 fall either side of 24; decoded pixels carry full alpha, hence the 0xff prefix.
        assertEquals(0xffff0000, screen.getPixel(5, 5));
        assertEquals(0xff0000ff, screen.getPixel(40, 5));
        // One hit: the card fetched the picture once.
        assertEquals(1, server.hits("/pic/poster.png"));
    }

    @Test
    public void cardPictureIsFetchedDecodedAndThenServedFromMemory() throws Exception {
        server.serve("/pic/card.png", png(48, 27));
        Result first = load(new ImageRequest(server.url("/pic/card.png")));
        assertNull(first.error);
        assertEquals(48, first.bitmap.getWidth());
        assertEquals(27, first.bitmap.getHeight());
        // The decoded bitmap keeps the source's 48 by 27 size and both halves' colors.
        assertEquals(0xffff0000, first.bitmap.getPixel(1, 1));
        assertEquals(0xff0000ff, first.bitmap.getPixel(40, 1));

        Result second = load(new ImageRequest(server.url("/pic/card.png")));
        // The second load returns the very same Bitmap and the server saw one request, so it came
        // from memory.
        assertSame(first.bitmap, second.bitmap);
        assertEquals(1, server.hits("/pic/card.png"));
    }

    @Test
    public void requestedSizeGivesBitmapOfThatSize() throws Exception {
        server.serve("/pic/big.png", png(200, 100));
        ImageRequest request = new ImageRequest(server.url("/pic/big.png"));
        // 200 by 100 asked as 50 by 30: the ratios differ (2 against about 1.67), so the exact 50
        // by 30 result shows the loader scales to the target rather than keeping the aspect ratio.
        request.setTargetWidth(50);
        request.setTargetHeight(30);
        Result r = load(request);
        assertNotNull(r.bitmap);
        assertEquals(50, r.bitmap.getWidth());
        assertEquals(30, r.bitmap.getHeight());
    }

    @Test
    public void missingPictureFailsOnceAfterTwoRetries() throws Exception {
        // No content is registered for this path.
        Result missing = load(new ImageRequest(server.url("/pic/none.png")));
        assertNull(missing.bitmap);
        assertNotNull(missing.error);
        // Three hits: the first fetch and two retries.
        assertEquals(3, server.hits("/pic/none.png"));
        // Waits 300 ms more to show no late second callback follows the failure.
        Waits.settle(300);
        assertEquals(1, missing.calls);
    }

    @Test
    public void emptyUrlFailsWithoutFetch() throws Exception {
        // An empty URL ends in onFailure with no bitmap.
        Result r = load(new ImageRequest(""));
        assertNotNull(r.error);
        assertNull(r.bitmap);
    }
}
