package com.normetor.player.common.domain.entities

/**
 * Enumerates the different environment types supported by the player.
 */
enum class EnvironmentType {
    /** The development environment. */
    DEV,
    /** The quality assurance environment. */
    QA,
    /** The staging environment. */
    STAGE,
    /** The default environment. */
    RC
}
