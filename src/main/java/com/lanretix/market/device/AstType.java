/*
 * Works out once which variant of the package named by PACKAGE_NAME_AST is on the device, and
 * keeps the answer in a static field. init must run before get, because get throws until the field
 * is set.
 */
package com.lanretix.market.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanretix.market.auth.BravoVelTokenAccessWrapper;

public enum AstType
{
	NEW,
	OLD,
	NONE;

	private static String PACKAGE_NAME_AST = "com.lanretix.android.auoneidsetting";
	private static String PERMISSION_ACCESS_SECURITYDATA = "com.lanretix.android.providers.securitydata.SecurityDataProvider.permission.ACCESS_SECURITYDATA";

	private static AstType sType = null;

	/**
	 * Throws IllegalArgumentException, not IllegalStateException, when called before init. A later
	 * init call overwrites the stored value.
	 */
	public static AstType get()
	{
		if(sType == null)
		{
			throw new IllegalArgumentException("AstType is not initialized.");
		}
		return sType;
	}

	public static void init(Context context)
	{
		// On this model the result is NONE, and the package manager is never asked.
		if("IS01".equals(Build.MODEL))
    	{
			sType = NONE;
			return;
    	}

		PackageManager packageManager = context.getPackageManager();
		try
		{
			PackageInfo packageInfo = packageManager.getPackageInfo(PACKAGE_NAME_AST, PackageManager.GET_PERMISSIONS);

			// If the package requests the security-data permission, the result is OLD. If its
			// permission list is present but lacks that permission, the result is NEW.
			if(packageInfo != null && packageInfo.requestedPermissions != null)
			{
				for (String permission : packageInfo.requestedPermissions)
				{
					if(PERMISSION_ACCESS_SECURITYDATA.equals(permission))
					{
						sType = OLD;
						return;
					}
				}
				sType = NEW;
				return;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			sType = NONE;
			return;
		}
		// This line is reached only when the package exists but reports no requested permissions.
		// The authenticator check then decides between NEW and OLD.
		if(BravoVelTokenAccessWrapper.hasBravoVelTokenAuthenticator(context) == true)
		{
			sType = NEW;
		}
		else
		{
			sType = OLD;
		}
	}
}
