/*
 * Implements AppendApiCustomDataUseCase; its only member is an empty companion object.
 */
package com.obbedex.bvott.cast.domain

class DefaultAppendApiCustomDataUseCase : AppendApiCustomDataUseCase {
    companion object
}
