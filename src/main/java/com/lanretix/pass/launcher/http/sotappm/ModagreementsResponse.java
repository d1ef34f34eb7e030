/*
 * Empty result type for ModagreementsRequest, which always delivers null for it.
 */
package com.lanretix.pass.launcher.http.sotappm;

public class ModagreementsResponse {
}
