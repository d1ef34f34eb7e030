package com.lanretix.smartpass.ui.ext

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lanretix.smartpass.ui.SmartpassTypography

// Text styles of the Ponta shelf's point figures: a bold number followed by a smaller bold "P".

/** The point balance. */
val SmartpassTypography.pointAmount: TextStyle
    get() = headingM.copy(fontSize = 22.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold)

/** The "P" after the point balance. */
val SmartpassTypography.pointUnit: TextStyle
    get() = labelM.copy(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Bold)

/** The Ponta and au PAY market points of the opened point card. */
val SmartpassTypography.pointAmountSmall: TextStyle
    get() = labelL.copy(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.Bold)

/** The "P" after the small point figures. */
val SmartpassTypography.pointUnitSmall: TextStyle
    get() = labelXS.copy(fontSize = 10.sp, lineHeight = 14.sp, fontWeight = FontWeight.Bold)
