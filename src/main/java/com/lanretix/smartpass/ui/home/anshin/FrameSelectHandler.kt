package com.lanretix.smartpass.ui.home.anshin

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * 受け取った値を使わず、状態のフレームで [onSelect] を呼ぶハンドラ
 */
val FrameSelectHandler: TabOsusumeViewModel.HomeAnshinUiState.Success.(
    onSelect: (HomeTitleSettings.FrameData?) -> Unit
) -> (Any) -> Unit = { onSelect -> { onSelect(frame) } }
