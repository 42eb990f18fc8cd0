/*
 * Hands callers the shared ImageRequestListener obtained from
 * ImageRequestListenerFactory.getInstance.
 */
package com.norlelor.image;

import com.norlelor.image.request.ImageRequestListener;
import com.norlelor.imageprovider.private_.ImageRequestListenerFactory;

public class ImageProvider {
	public static ImageRequestListener getListener() {
		return ImageRequestListenerFactory.getInstance();
	}
}
