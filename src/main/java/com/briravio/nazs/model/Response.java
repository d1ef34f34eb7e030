/*
 * Gson target for the sync reply; the JSON result field fills resultCode.
 */
package com.briravio.nazs.model;

import com.google.gson.annotations.SerializedName;

public class Response {
	@SerializedName("result")
	public int resultCode;
}
