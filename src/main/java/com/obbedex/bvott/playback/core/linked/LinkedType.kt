/*
 * Gives the two directions of linked content: next and previous.
 */
package com.obbedex.bvott.playback.core.linked

enum class LinkedType {
    Next,
    Previous
}
