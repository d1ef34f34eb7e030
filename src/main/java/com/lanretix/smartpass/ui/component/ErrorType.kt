package com.lanretix.smartpass.ui.component

/** What went wrong, which picks the image, texts and whether a retry is offered. */
enum class ErrorType {
    General,
    Timeout,
    NoInternet,
}
