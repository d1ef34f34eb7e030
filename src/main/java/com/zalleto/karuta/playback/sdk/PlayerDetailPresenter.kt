package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.common.uiutils.delegate.KKDialogDelegateObserver
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Shows the player detail's popup dialogs (the shared DialogQueue): while the screen is resumed
 * the queue has this screen as its host and shows the dialog at its head; on pause the dialog is
 * taken down and the host cleared.
 */
class PlayerDetailPresenter(val activity: PlayerDetailActivity) : KoinComponent {

    val playerViewModel: Lazy<DialogQueue> = lazy(KoinInjectDialogQueueLambda(this))

    val navigator = RepositoryHolder(this)

    /**
     * The logger that a failed dialog is reported to.
     */
    val playerState: Lazy<KarutaLogger> = inject()

    init {
        activity.lifecycle.addObserver(KKDialogDelegateObserver(this))
    }
}
