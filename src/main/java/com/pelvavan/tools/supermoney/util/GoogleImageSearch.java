/*
 * Finds an image for a search phrase and decodes it to a Bitmap, using a cache keyed by the MD5
 * hex of the phrase. On a cache hit the cached stream is decoded at once. Otherwise it queries an
 * image-search JSON service, takes the unescapedUrl of the first result, and passes it with the
 * same key to ImageCache.downloadStream before decoding what comes back. JSON, encoding and
 * connection errors caught here are printed and leave the result null.
 */
package com.pelvavan.tools.supermoney.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleImageSearch {

	private static final String API_KEY = "YOUR_GOOGLE_API_KEY";
	private static final String SEARCH_URL = "http://ajax.googleapis.com/ajax/services/search/images?key="
			+ API_KEY + "&rsz=large&v=1.0&q=";

	public static Bitmap loadImage(Context context, String key,
			int displayMode) {
		Bitmap image = null;
		// The hash turns a phrase of any length into a fixed-length key that is used both for the
		// lookup and for the download.
		String cacheKey = DigestUtils.md5Hex(key);
		InputStream in = ImageCache.getCachedStream(context, cacheKey);
		if (in != null) {
			image = BitmapFactory.decodeStream(in);
			closeQuietly(in);
		} else {
			try {
				JSONObject json = HttpUtils.getJson(null,
						SEARCH_URL.concat(URLEncoder.encode(key, "utf-8")));
				if (json != null) {
					try {
						JSONObject dataJson = json
								.getJSONObject("responseData");
						if (dataJson != null) {
							JSONArray jsonArray = dataJson
									.getJSONArray("results");
							// Only the first result is used; an empty result list leaves the image
							// null.
							if (jsonArray != null && jsonArray.length() > 0) {
								JSONObject imageJson = jsonArray
										.getJSONObject(0);
								String imageUrl = imageJson
										.getString("unescapedUrl");
								in = ImageCache.downloadStream(context, imageUrl,
										cacheKey);
								// BitmapFactory returns null when the stream cannot be decoded as
								// an image.
								image = BitmapFactory.decodeStream(in);
								closeQuietly(in);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		return image;
	}

	private static void closeQuietly(InputStream in) {
		// A null stream is ignored, and a failed close is printed, not thrown.
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
