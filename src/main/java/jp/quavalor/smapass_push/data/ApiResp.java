/*
 * Holds a response status code and JSON body in public mutable fields.
 */
package jp.quavalor.smapass_push.data;

import org.json.JSONObject;

public class ApiResp {
  public int statusCode;
  public JSONObject body;
}
