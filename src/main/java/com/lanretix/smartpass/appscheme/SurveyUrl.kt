package com.lanretix.smartpass.appscheme

/**
 * アンケート画面で開く URL (smps-dialog://survey?url={url} の url)
 */
data class SurveyUrl(val url: String)
