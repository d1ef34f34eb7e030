package com.lanretix.android.klop;

/** A server exchange that failed or was aborted. */
class KlopHttpException extends Exception {
    KlopHttpException() {
        super();
    }
}
