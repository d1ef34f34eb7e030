/*
 * Keeps a single shared DialogALMLManager, built when the class loads. death() drops it, and the
 * next getInstance() call builds a fresh one inside a lock on the class.
 */
package com.lanretix.market.dialog;

public class DialogALMLManager extends DialogManagerBase{
	
    private static DialogALMLManager ins = new DialogALMLManager();

    private DialogALMLManager(){}

    /**
     * インスタンス破棄
     */
    public static void death() {
        ins = null;
    }

    /**
     * インスタンス取得
     *
     * @return インスタンス
     */
    public static DialogALMLManager getInstance() {
        if (ins == null) {
            synchronized (DialogALMLManager.class) {
                if (ins == null) {
                	DialogALMLManager.ins = new DialogALMLManager();
                }
            }
        }
        return ins;
    }
}
