/*
 * Turns form submissions, navigation and clicks into events on the running AndroidCSA instance's
 * queue. Each entry point logs its call, only logs a skipped call when no instance exists, and
 * catches every Throwable so tracking failures never reach the caller. Queued events still pass
 * through EventQueue.enqueue, which may drop them.
 */
package com.ixmefen.android;

import com.ixmefen.android.events.ClickEvent;
import com.ixmefen.android.events.FormSubmitEvent;
import com.ixmefen.android.events.NavigateEvent;
import com.ixmefen.util.ControlType;

public class PrivateApi {

    PrivateApi() {
    }

	/**
	 * Returns "" at once when the logger is disabled, skipping the string work. Otherwise appends
	 * each form value's name, id and raw value to the general log message; a null array logs as
	 * "formValues=[]".
	 */
	static String buildLogMessage(String methodName, FormValue[] formValues, Object... args)
    {
        if ( !AndroidCSA.getLogger().isEnabled() ) {
            return "";
        }
        
        StringBuilder message = new StringBuilder(AndroidCSA.buildLogMessage(methodName, args));
        
        message.append("formValues=[");
        if (formValues != null) {
            for (FormValue formValue : formValues) {
                message.append("[");
                message.append("name=").append(formValue.getName()).append(", ");
                message.append("id=").append(formValue.getId()).append(", ");
                message.append("value=").append(formValue.getValue());
                message.append("]");
            }
        }
        message.append("]");
        
    	return message.toString();
    }
	
	
	/**
	 * Queues a form submit event with the captured form values.
	 * 
	 * @param formName The name of the form. 
	 * @param formId The ID of the form.
	 * @param values The captured form values. 
	 */
	static void sendFormValues(CharSequence formName, CharSequence formId, DataCaptureType dataCaptureType, FormValue ... values) {
		try {
            AndroidCSA.getLogger().logInfo( 
                buildLogMessage("sendFormValues", values, "formName", formName, "formID", formId)
            );

        	// The event is stamped with the current time and built from all supplied values.
        	AndroidCSA csa = AndroidCSA.getInstance();
        	if (csa != null) {
                long queueTime = System.currentTimeMillis();
        		FormSubmitEvent event = new FormSubmitEvent(queueTime, formName, formId, dataCaptureType, values);
        		csa.getEventQueue().enqueue(event);
        	} else {
        		AndroidCSA.getLogger().logSkippedCall("sendFormValues");
        	}
        } catch (Throwable exn) {
            AndroidCSA.getLogger().logThrowable(exn);
        }
	}
	
	/**
	 * Sends a navigate event specifying the section name selected.
	 * 
	 * @param sectionName The name of the section.
	 */
	public void sendNavigate(CharSequence sectionName, DataCaptureType dataCaptureType) {
		try {
            AndroidCSA.getLogger().logInfo(
                AndroidCSA.buildLogMessage(
                    "sendNavigate",
                    "sectionName="+sectionName,
                    "dataCaptureType"+dataCaptureType
                )
            );

        	AndroidCSA csa = AndroidCSA.getInstance();
        	if (csa != null) {
        		// The label is set before the event is queued, even if enqueue then drops the
        		// event.
        		csa.setLabel(sectionName);
        		csa.getEventQueue().enqueue(new NavigateEvent(sectionName, csa.getCsaName(), csa.getServices().getDeviceId()));
        	} else {
        		AndroidCSA.getLogger().logSkippedCall("sendNavigate");
        	}
        } catch (Throwable exn) {
            AndroidCSA.getLogger().logThrowable(exn);
        }
	}

	/**
	 * Sends an event to indicate that a button has been clicked.
	 */
	public void sendButtonClick(CharSequence controlName, CharSequence controlId, CharSequence value, CharSequence formName, CharSequence formId, DataCaptureType dataCaptureType) {
		try {
            AndroidCSA.getLogger().logInfo(
                AndroidCSA.buildLogMessage(
                    "sendButtonClickEvent",
                    "controlName", controlName,
                    "controlID", controlId, "value", value,
                    "formName", formName,
                    "formID", formId,
                    "dataCaptureType", dataCaptureType
                )
            );

        	// Delegates with ControlType.BUTTON; sendClick logs the call again and checks the
        	// instance again.
        	if (AndroidCSA.getInstance() != null) {
        		sendClick(controlName, controlId, value, formName, formId, ControlType.BUTTON, dataCaptureType);
        	} else {
        		AndroidCSA.getLogger().logSkippedCall("sendButtonClickEvent");
        	}
        } catch (Throwable exn) {
            AndroidCSA.getLogger().logThrowable(exn);
        }
	}
	
	public void sendClick(CharSequence controlName, CharSequence controlId, CharSequence value, CharSequence formName, CharSequence formId, ControlType controlType, DataCaptureType dataCaptureType) {
		try {
            AndroidCSA.getLogger().logInfo( 
                AndroidCSA.buildLogMessage(
                    "sendClickEvent",
                    "controlName", controlName,
                    "controlID", controlId,
                    "value", value,
                    "formName", formName,
                    "formID", formId,
                    "controlType", controlType
                )
            );

        	AndroidCSA csa = AndroidCSA.getInstance();
        	if (csa != null) {
        		// User has clicked a control, so queue a click event for the server
        		
        		StringBuilder buf = EventEncodingUtils.buildRequestParams("C", controlName, controlId, value, formName, formId);
        		if (controlType != null) {
        			EventEncodingUtils.appendParam(buf, "aT", controlType.getHtmlType());
        		}

                long ts = System.currentTimeMillis();

        		// The event takes the raw control and form fields and the current time;
        		// controlType is passed even when null.
        		csa.getEventQueue().enqueue(new ClickEvent(
                    ts,
                    controlName, 
                    controlId,
                    value, formName, 
                    formId, 
                    controlType,
                    dataCaptureType
                ));
        	} else {
        		AndroidCSA.getLogger().logSkippedCall("sendClickEvent");
        	}

        } catch (Throwable exn) {
            AndroidCSA.getLogger().logThrowable(exn);
        }
	}
}
