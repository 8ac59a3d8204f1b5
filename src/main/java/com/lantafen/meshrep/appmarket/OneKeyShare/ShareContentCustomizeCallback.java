package com.lantafen.meshrep.appmarket.OneKeyShare;

import cn.sharesdk.framework.Platform;

/** 分享内容定制回调接口 */
public interface ShareContentCustomizeCallback {
	
	/** 设置要分享的内容 
	 * @param platform 将要分享到的平台
	 * @param paramsToShare 平台对应的分享参数
	 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}
