package com.lanretix.market.logic;

/**
 * 非同期処理の終了を受け取るインターフェース<br>
 */
public interface LogicCallback {
	
	/**
	 * 非同期処理の終了時に呼ばれる<br>
	 * 終了時には LogicThread{@link LogicManager}は有効としなければならない<br>
	 * 上記LogicThreadを解放したい場合には、<br>
	 * {@link #taskCancelCallback(LogicType, LogicParameter)}を使用すること<br>
	 * 
	 * @param type	{@link LogicType}
	 * @param param {@link LogicParameter}
	 */
	void taskEndCallback( LogicType type, LogicParameter param );
	
	/**
	 * 非同期処理がキャンセルされた時に呼ばれる<br>
	 * 終了時には LogicThread{@link LogicManager}が無効としなければならない<br>
	 * 上記LogicThreadを無効にしたくない場合には、<br>
	 * {@link #taskEndCallback(LogicType, LogicParameter)} を使用すること<br>
	 * 
	 * @param type	{@link LogicType}
	 * @param param {@link LogicParameter}
	 */
	void taskCancelCallback(LogicType type, LogicParameter param);
}
