/*
 * Declares a public class that has no fields or methods.
 */
package com.lanretix.android.lola.client.util;

public class Constants {}
