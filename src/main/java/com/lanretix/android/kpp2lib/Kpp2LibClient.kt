/*
 * Exposes one process-wide Kpp2LibClient, whose internal Client is built on the first getInstance
 * call and then reused. Also holds the Result and Callback types that apps receive.
 */
package com.lanretix.android.kpp2lib

import android.content.Context
import com.lanretix.android.kpp2lib.internal.Client

class Kpp2LibClient {
    companion object {
        private val instance = Kpp2LibClient()

        @JvmField
        val factory: Factory = Factory
    }

    object Factory {
        @JvmStatic
        fun getInstance(context: Context): Kpp2LibClient {
            // The lock makes the check and the creation atomic, so only one Client is ever built.
            // Contexts passed on later calls are ignored.
            synchronized(instance) {
                if (!instance::client.isInitialized) {
                    instance.client = Client(context)
                }
            }
            return instance
        }
    }

    class Result(
        val code: Int,
        val message: String // result code
    ) {
        companion object ResultList {
        }
    }

    interface Callback {
        fun onResult(result: Result)
    }

    internal lateinit var client: Client
}
