package com.lanretix.android.sela.secure;

/**
 * <p>
 * このクラスはSELaライブラリ内部で使う
 */
public interface SelaApi {}
