/*
 * Common Gson response base for this API, extended by PrincipalResponse.
 */
package com.lanretix.pass.launcher.http.smartpass;

import com.lanretix.pass.launcher.http.json.GsonAPIResponse;

public abstract class SmartpassApiResponse extends GsonAPIResponse { }
