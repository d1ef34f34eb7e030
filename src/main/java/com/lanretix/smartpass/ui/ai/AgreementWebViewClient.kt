package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.policy.PolicyWebViewClient

/**
 * The client of the AI chat's terms page: like the privacy policy page, a link in it opens in an
 * outside app and the page itself never navigates.
 */
typealias AgreementWebViewClient = PolicyWebViewClient
