/*
 * Base class for device ID sources. It holds the Context weakly, so getContext can return null
 * once the Context is collected, and subclasses must handle that.
 */
package com.lanretix.market.device.uniqueinfo;

import android.content.Context;

import com.lanretix.market.exception.RuntimePermissionException;

import java.lang.ref.WeakReference;

public abstract class DeviceUniqueInfo {

	private WeakReference<Context> mContext = null;
	
	public DeviceUniqueInfo(Context context) {
		mContext = new WeakReference<Context>(context);
	}
	
	public final Context getContext() {
		return mContext.get();
	}
	
	public abstract String getUniqueId() throws RuntimePermissionException;
}
