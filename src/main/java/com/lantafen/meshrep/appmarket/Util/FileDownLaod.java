/*
 * Downloads a URL into the media cache and skips the write when the server answers 304 Not
 * Modified. The cache file is named by Md5FileNameGenerator from the last segment of the URL path,
 * so URLs ending in the same file name share one file. After a write, the file's time is set to
 * the server's Last-Modified, which the next call sends back as If-Modified-Since.
 */
package com.lantafen.meshrep.appmarket.Util;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownLaod {
	public static void load(URL url) throws IOException, FileNotFoundException {
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		Md5FileNameGenerator generator = new Md5FileNameGenerator();
		String imageName = generator.generate(new File(url.getPath())
				.getName());

		File file = new File(CacheContants.ABS_MEDIA_CACHE_PATH
				+ File.separator + imageName);

		// conditional request, so an unchanged cached file is not fetched again
		urlConnection.setRequestProperty("If-None-Match",
				String.format("W/\"24355-%s\"", file.lastModified()));

		// A missing file reports 0, and 0 sends no If-Modified-Since header, so the first fetch is
		// unconditional.
		urlConnection.setIfModifiedSince(file.lastModified());
		
		long lastModified=urlConnection.getLastModified();
		InputStream in = urlConnection.getInputStream();
		if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_NOT_MODIFIED) {
			FileOutputStream outs = new FileOutputStream(file);
			byte[] data = new byte[1024];
			int read;
			while ((read = in.read(data)) != -1) {
				outs.write(data, 0, read);
			}
			outs.close();
			in.close();
			// getLastModified returns 0 when the server sends no such header, and that sets the
			// file time to 0.
			file.setLastModified(lastModified);
		}
	}
}
