/*
 * Response type for the bill agreement call; it adds nothing to SmartpassApiResponse.
 */
package com.lanretix.pass.launcher.http.smartpass;

public class BillAgreementResponse extends SmartpassApiResponse {
}
