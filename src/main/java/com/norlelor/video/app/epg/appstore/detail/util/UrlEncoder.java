/*
 * Percent-encodes a URL piece by piece with Uri.encode, leaving the "/", "?", "&", "=" and ":"
 * separators unencoded. The query string after the first "?" is rebuilt first. The path segments
 * are rebuilt next, and the two are joined at the end.
 */
package com.norlelor.video.app.epg.appstore.detail.util;

import android.net.Uri;

public class UrlEncoder {
	public static String encodeUrl(String url) {
		StringBuilder encodedUrl = new StringBuilder();
		StringBuilder parameters = new StringBuilder();
		String[] urlArray = url.split("\\?");
		if (urlArray.length > 1) {
			parameters.append("?");
			String[] parametersArray = urlArray[1].split("&");
			if (parametersArray.length > 0) {
				for (int i = 0; i < parametersArray.length; i++) {
					String temp = parametersArray[i];
					
					String[] tempArray = temp.split("=", 2);
					// A pair without "=" or with an empty value is dropped, but the "&" after it
					// is still written. For example, "a&b=1" becomes "?&b=1".
					if (tempArray.length > 1 && tempArray[1].length() > 0) {
						String parameterName = tempArray[0];
						// Any further "=" in a pair stays part of the value.
						String parameterValue = tempArray[1];
														
							 parameterName =Uri.encode(parameterName);
							 parameterValue = Uri.encode(parameterValue);
						
						parameters.append(parameterName);
						parameters.append("=");
						parameters.append(parameterValue);
					}
					if (i != parametersArray.length - 1) {
						parameters.append("&");
					}
				}
			}
		}
		
		String[] pathArray = urlArray[0].split("/");
		if (pathArray.length > 1) {
			encodedUrl.append(pathArray[0]);
			encodedUrl.append("/");
			for (int i = 1; i < pathArray.length; i++) {
				// Colons, as in host:port, are kept, while the text on each side of them is
				// encoded.
				if (pathArray[i].contains(":")) {
						String[] pathSingle = pathArray[i].split(":");
						StringBuilder pathSA = new StringBuilder();
						pathSA.append(Uri.encode(pathSingle[0]));
					if (pathSingle.length > 1) {
						for (int j = 1; j < pathSingle.length; j++) {
							pathSA.append(":");
							pathSA.append(Uri.encode(pathSingle[j]));
						}
					}
					encodedUrl.append(pathSA.toString());
				} else {
					String path = pathArray[i];
						 path = Uri.encode(path);
					encodedUrl.append(path);
				}
				if (i != pathArray.length - 1) {
					encodedUrl.append("/");
				}
			}
		}
		
		encodedUrl.append(parameters.toString());
		// When there is no slash and no query, nothing is built and the original url is returned.
		if (!encodedUrl.toString().equals("")) {
			return encodedUrl.toString();
		} else {
			return url;
		}			
	}
}
