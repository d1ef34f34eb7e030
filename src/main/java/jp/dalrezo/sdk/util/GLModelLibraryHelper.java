/*
 * Creates a GLModelFocusRect at a point on a sphere of radius 5000, given longitude and latitude
 * in degrees, always using the small 500 by 500 size.
 */
package jp.dalrezo.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import jp.dalrezo.sdk.core.GLModelFocusRect;

public class GLModelLibraryHelper  {
	private final static int[] sizeSmall = new int[]{500, 500};
	private final static int[] sizeMedium = new int[]{800, 600};
	private final static int[] sizeLarge = new int[]{1500, 1000};
	
	private int distance = 3000;
	private int segmentsX = 3;
	private int segmentsY = 3;
	private int rotation = 0;
	
    public GLModelFocusRect createFocusRect(Context context, Bitmap bitmap, float lon, float lat) {
        float lonRad = (float) Math.toRadians(lon);
        float latRad = (float) Math.toRadians(lat);
		// For example, lon 0 and lat 0 give (0, 0, -5000), and lon 90 and lat 0 give about (-5000,
		// 0, 0). A positive latitude gives a negative y.
		float[] position = new float[] {(float) (-5000 * Math.sin(lonRad) * Math.cos(latRad)), (float) (-5000 * Math.sin(latRad)), (float) (-5000 * Math.cos(lonRad) * Math.cos(latRad)) };
		GLModelFocusRect focusRect = new GLModelFocusRect(context, bitmap, position, sizeSmall[0], sizeSmall[1]);
		return focusRect;
    }
}
