/*
 * Declares a public class that has no fields, methods or constructors.
 */
package com.lanretix.android.lola.client.util;

public class LogUtil {}
