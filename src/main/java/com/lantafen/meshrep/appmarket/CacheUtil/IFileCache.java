/*
 * Declares a cache of files keyed by string: check, delete, write bytes or streams, read text.
 */
package com.lantafen.meshrep.appmarket.CacheUtil;

import java.io.InputStream;

public interface IFileCache {

	public boolean isExist(String url);

	public void delete(String url);

	public void put(String url, byte[] data);

	public String get(String url);
	
	void put(String localPath, InputStream in, long lastUpdate);

}
