/*
 * Requests the survey path with the deli and line parameters from SmartpassApiRequest and decodes
 * the body as a SurveyResponse.
 */
package com.lanretix.pass.launcher.http.smartpass;

public class SurveyRequest extends SmartpassApiRequest<SurveyResponse> {

    public SurveyRequest(String deli, String line) {
        super(deli, line);
    }

    @Override
    protected String getPath() {
        return "/v1/survey";
    }

    @Override
    public Class<SurveyResponse> clazz() {
        return SurveyResponse.class;
    }
}
