package com.lanretix.smartpass.ui.services

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.maxWidthScaffold

// Shared composable lambdas of the service list screen (scaffold + max-width container).
internal object ServiceListScreenSingletons {
    val scaffoldLambda: @Composable () -> Unit = {
        maxWidthScaffold(
            content = contentLambda,
        )
    }

    /**
     * Read only when scaffoldLambda runs, after the object is built, so declaring it later is
     * fine; padding is ignored.
     */
    private val contentLambda: @Composable (PaddingValues) -> Unit = { _ ->
        ErrorContent()
    }
}
