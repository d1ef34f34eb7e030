/*
 * Holds the process-wide DialogManager singleton and static helpers that show the ERROR dialog for
 * a failure. Each helper wraps the failure in a CriticalException and gives it an error id built
 * from one stack frame. It then stores the exception under KEY_EXCEPTION in a DialogParameter and
 * hands that to showDialog on the singleton.
 */
package com.lanretix.market.dialog;

import com.lanretix.market.exception.CriticalException;

/**
 * ダイアログマネージャークラスです。
 */

public class DialogManager extends DialogManagerBase {


	private static DialogManager ins = new DialogManager();

	private DialogManager(){
	}
	
	/**
	 * Drops the singleton, so the next getInstance call builds a fresh one.
	 */
	public static void death(){
		ins = null;
	}
	

	/**
	 * インスタンスを取得する
	 * @return 取得したインスタンス
	 */
	public static DialogManager getInstance() {

		if (ins == null) {
			synchronized (DialogManager.class) {
				if (ins == null) {
					ins = new DialogManager();
				}
			}
		}
		return ins;
	}
	
	
	/**
	 * 汎用的なエラーを表示する
	 *
	 */
	public static void showGeneralError(){
		CriticalException cae=new CriticalException();
		// The exception is created in this method, so frame 0 is this method and frame 1 is its
		// caller; the error id therefore points at the code that asked for the error.
		cae.setErrorId(CriticalException.makeErrorId(cae.getStackTrace()[1]));
		
		DialogParameter p = new DialogParameter();		
		p.put("KEY_EXCEPTION", cae);
		ins.showDialog(DialogType.ERROR, null, p);
	}
	
	public static void showGeneralError(Throwable e){
		CriticalException cae = null;

		
		if(e instanceof CriticalException){
			cae = (CriticalException) e;
		}else{
			cae = new CriticalException(e);
		}

		// Frame 0 of the given throwable is the place where it was constructed, so e must carry at
		// least one stack frame.
		cae.setErrorId(CriticalException.makeErrorId(e.getStackTrace()[0]));
		DialogParameter p = new DialogParameter();		
		p.put("KEY_EXCEPTION", cae);
		ins.showDialog(DialogType.ERROR, null, p);
	}
	
	
	public static void showGeneralError(Throwable e,DialogCallback cb){
		CriticalException cae = null;
		
		if(e instanceof CriticalException){
			cae = (CriticalException) e;
		}else{
			cae = new CriticalException(e);
		}
		
		cae.setErrorId(CriticalException.makeErrorId(e.getStackTrace()[0]));
		DialogParameter p = new DialogParameter();		
		p.put("KEY_EXCEPTION", cae);
		ins.showDialog(DialogType.ERROR, cb, p);
	}
	
	/**
	 * The caller's parameter is passed through with the built CriticalException, after its error id
	 * is set, stored under KEY_EXCEPTION.
	 */
	public static void showGeneralError(Throwable e,DialogCallback cb,DialogParameter param){
		CriticalException cae = null;
		
		if(e instanceof CriticalException){
			cae = (CriticalException) e;
		}else{
			cae = new CriticalException(e);
		}
		
		cae.setErrorId(CriticalException.makeErrorId(e.getStackTrace()[0]));
		DialogParameter p = (param != null) ? param : new DialogParameter();
		p.put("KEY_EXCEPTION", cae);
		ins.showDialog(DialogType.ERROR, cb, p);
	}
}
