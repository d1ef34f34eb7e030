package com.lanretix.smartpass.api.mapper

/**
 * A mapper from an API response type to a core model type, called like a function.
 */
interface Mapper<in I, out O> : (I) -> O {
    override fun invoke(response: I): O
}
