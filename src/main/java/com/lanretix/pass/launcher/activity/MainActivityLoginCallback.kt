package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.auth.LoginActionManagerHelper

/**
 * MainActivityで使うLoginActionManagerHelperのコールバック
 */
class MainActivityLoginCallback(override val activity: MainActivity) : LoginActionManagerHelper.Callback
