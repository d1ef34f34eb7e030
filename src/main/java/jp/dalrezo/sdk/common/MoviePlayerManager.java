/*
 * Process-wide static registry mapping names to players. register replaces any player stored under
 * the same name, and get returns null for unknown names.
 */
package jp.dalrezo.sdk.common;

import java.util.HashMap;

import jp.dalrezo.sdk.player.MoviePlayerBase;

/**
 * MoviePlayerManagerクラスは現在RenderView上に配置されているプレイヤーの殆どを保持しています。<br>
 * 全てのプレイヤーにアクセスする場合は、プレイヤー内で利用すれば容易にプレイヤー群を利用できます。
 * <div>利用方法</div>
 * <pre>
 * MoviePlayerManager.get("メインタイトル");
 * </pre>
 *
 */
public class MoviePlayerManager {
	private static HashMap<String, MoviePlayerBase> players = new HashMap<String, MoviePlayerBase>();

	public static void clearAll() {
		players.clear();
	}

	public static void remove(String identifier) {
		players.remove(identifier);
	}

	public static void register(String identifier, MoviePlayerBase base) {
		players.put(identifier, base);
	}

	/***
	 * 名前で登録されているプレイヤーを取得します。
	 *
	 * <div>利用方法</div>
	 * <pre>
	 * MoviePlayerBase player;
	 * player = MoviePlayerManager.get("メインタイトル");
	 * </pre>
	 *
	 * @param identifier プレイヤーの識別名
	 * @return 検索されたプレイヤーが返ります。
	 */
	public static MoviePlayerBase get(String identifier) {
		// Null or empty names are looked up as "no-name", the default name in MoviePlayerData, so
		// they find only a player registered under that name.
		if (identifier == null || identifier.equals("")) {
			identifier = "no-name";
		}
		return players.get(identifier);
	}
}
