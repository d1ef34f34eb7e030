/*
 * Turns audio focus changes into player actions for the session. A permanent loss pauses. A
 * transient loss while playing pauses and sets focusGranted, so the next GAIN resumes. A duckable
 * loss while playing only sets ducking. When the player is not playing, both transient kinds are
 * handled as a permanent loss. focusGranted is written under the session's lock.
 */
package com.zalleto.karuta.playback.sdk

class PlaybackStateHandler(
    override val session: AudioFocusController,
) : KarutaMediaPlayer.Listener {
    override fun onPlaybackStateChanged(state: AudioFocusLossType) {
        when (state) {
            AudioFocusLossType.GAIN -> {
                session.controllerListener.settings.isDucking = false
                // Assigning volume to itself right after isDucking changes passes the current
                // value through the volume property again.
                session.controllerListener.settings.volume = session.controllerListener.settings.volume

                // 일시적인 포커스 손실로 일시정지된 경우에만 재생을 재개합니다.
                if (!session.focusGranted) return

                // The flag is cleared before resuming, so a later GAIN with no new transient loss
                // returns early.
                synchronized(session) {
                    session.focusGranted = false
                }

                session.controllerListener.settings.mediaPlayer.resume()
            }
            AudioFocusLossType.LOSS -> {
                synchronized(session) {
                    session.focusGranted = false
                }
                // false marks the loss as permanent, and the cleared flag keeps the next GAIN from
                // resuming.
                session.pauseOnFocusLoss(false)
                return
            }
            AudioFocusLossType.LOSS_TRANSIENT -> {
                if (session.controllerListener.settings.mediaPlayer.playerStatus != PlaybackStatus.Play) {
                    onPlaybackStateChanged(AudioFocusLossType.LOSS)
                    return
                }

                // behaviorProvider 초기화 여부 확인
                session.behaviorProvider

                synchronized(session) {
                    // Set only when playback was running, so GAIN resumes only what this loss
                    // paused.
                    session.focusGranted = true
                }

                session.pauseOnFocusLoss(true)
            }
            AudioFocusLossType.LOSS_TRANSIENT_CAN_DUCK -> {
                if (session.controllerListener.settings.mediaPlayer.playerStatus != PlaybackStatus.Play) {
                    onPlaybackStateChanged(AudioFocusLossType.LOSS)
                    return
                }

                // behaviorProvider 초기화 여부 확인
                session.behaviorProvider

                // Ducking leaves playback running, and only isDucking and the volume write change.
                session.controllerListener.settings.isDucking = true
                session.controllerListener.settings.volume = session.controllerListener.settings.volume
            }
        }
    }
}
