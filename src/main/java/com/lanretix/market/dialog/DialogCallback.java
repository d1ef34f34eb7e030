package com.lanretix.market.dialog;

/**
 * Receives what the user chose in a market dialog (DialogBase.dialogEvent), with the dialog's
 * parameter.
 */
public interface DialogCallback {

    /** What a dialog's button or cancel asks the caller to do. */
    enum DIALOG_URGE {
        /** Go on with the process. */
        DIALOG_URGE_CONTINUE,
        /** The user cancelled. */
        DIALOG_URGE_CANCEL,
        /** Finish the process (or the screen). */
        DIALOG_URGE_FINISH,
        /** Try the failed request again. */
        DIALOG_URGE_RETRY,
        /** Go back: the tab screen showing the dialog is closed. */
        DIALOG_URGE_POP,
        /** An error the caller handles. */
        DIALOG_URGE_ERROR,
        /** Open the attached (au ID setting) application. */
        DIALOG_URGE_MASH_UP,
        /** The user acknowledged a notice. */
        DIALOG_URGE_NOTICE_OK
    }

    void dialogEvent(DIALOG_URGE urge, DialogParameter param);
}
