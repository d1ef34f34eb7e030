package jp.obnotia.galaxy.ast

/**
 * The au ID login CP ids Galaxy asks tokens for: the two staging environments and the release.
 */
enum class CpId {
    K1,
    K3,
    RELEASE
}
