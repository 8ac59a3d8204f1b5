/*
 * Process-wide mutable column indexes for download cursors. Each starts at -1, meaning unresolved,
 * and must be assigned before a reader such as CommonUtil.getMimeType uses it.
 */
package com.lantafen.meshrep.appmarket.Util;

public class DataBaseColumnIds {
	public static int mTitleColumnId = -1;
	public static int mStatusColumnId = -1;
	public static int mTotalBytesColumnId = -1;
	public static int mCurrentBytesColumnId = -1;
	public static int mIdColumnId = -1;
	public static int mUriColumnId = -1;
	public static int mLocalUriColumnId = -1;
	public static int mDescriptionId = -1;
	public static int mMediaTypeColumnId = -1;
	public static int mReasonColumndId = -1;
	public static int mAppIdColumnId =-1;
}
