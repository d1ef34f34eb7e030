/*
 * Declares a single callback that is handed a GLModelBase3D model.
 */
package jp.dalrezo.sdk.core;

public interface OnFocusClickListener
{
    public abstract void onFocusClick(GLModelBase3D model);
}
