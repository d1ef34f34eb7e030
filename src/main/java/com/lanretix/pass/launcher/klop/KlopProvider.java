/*
 * Exposes the KLoP library's provider under this app's package, adding nothing.
 */
package com.lanretix.pass.launcher.klop;

public class KlopProvider extends com.lanretix.android.klop.KlopProvider {
}
