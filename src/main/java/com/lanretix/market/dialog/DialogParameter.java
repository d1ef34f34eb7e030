package com.lanretix.market.dialog;

import java.util.HashMap;

/**
 * The values a market dialog shows or hands back to its callback, by key (KEY_EXCEPTION,
 * KEY_DIALOG_TITLE, RESULT_CODE, ...). Subclasses add typed setters for their dialog's keys.
 */
public class DialogParameter extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
