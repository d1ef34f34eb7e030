/*
 * Gives the factory that picks the MediaPlayer or ExoPlayer subclass from a static switch, and a
 * release2 that does nothing unless overridden.
 */
package jp.dalrezo.sdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;

import jp.dalrezo.sdk.common.MoviePlayerData;

public abstract class MoviePlayerNormal extends MoviePlayerBase {

	// 2: MediaPlayer, それ以外: ExoPlayer
	private static int playerType2 = 1;
	
	/**
	 * playerType2 is written only at its declaration, with the value 1, so create always returns
	 * an ExoPlayer-based instance.
	 */
	public static MoviePlayerNormal create(Context context,
			MoviePlayerData playerData, SurfaceTexture st) {
		
		MoviePlayerNormal player = null;
	
		if(playerType2 == 2) {
			player = new MoviePlayerMP(context, playerData, st);
		} else {
			player = new MoviePlayerExo(context, playerData, st);
		}
		
		return player;
	}
	
	@Override
	public void release2() {}

	protected MoviePlayerNormal() {
		super(1);
	}
}
