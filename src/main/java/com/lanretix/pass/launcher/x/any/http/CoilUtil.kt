/*
 * Starts image loads through Coil's shared image loader, and each method returns as soon as the
 * request is enqueued, so results arrive later. loadInto lets Coil draw straight into the
 * ImageView. load instead sends a successful drawable to onImageLoad through a custom Target, and
 * a failure's throwable to onFailure through the request listener. Its start, cancel and other
 * hooks do nothing.
 */
package com.lanretix.pass.launcher.x.any.http

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.target.Target

class CoilUtil {

    interface Callback<P1> {
        fun invoke(value: P1)
    }

    class RequestBuilder

    interface RequestBuilderCallback

    companion object {
        fun loadInto(
            imageView: ImageView,
            url: String
        ) {
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context).data(url).target(imageView).build()
            )
        }

        /**
         * Either callback may be null, and that outcome is then silently dropped.
         */
        fun load(
            context: Context,
            url: String?,
            onImageLoad: Callback<Drawable?>?,
            onFailure: Callback<Throwable>?,
        ) {
            // Forward Coil's results to the optional caller callbacks
            val successCallback: (Drawable?) -> Unit = { drawable -> onImageLoad?.invoke(drawable) }
            // Only the listener's ErrorResult carries the throwable, since Target.onError gets
            // just an error drawable. That is why failures are reported from the listener.
            val errorCallback: (ErrorResult) -> Unit = { result -> onFailure?.invoke(result.throwable) }
            val request = ImageRequest.Builder(context).data(url).target(object : Target {
                override fun onStart(placeholder: Drawable?) {

                }

                override fun onSuccess(result: Drawable) {
                    successCallback.invoke(result)
                }

                override fun onError(error: Drawable?) {

                }
            }).listener(
                object : ImageRequest.Listener {
                    // A cancelled request reaches neither callback.
                    override fun onCancel(request: ImageRequest) {

                    }

                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        errorCallback.invoke(result)
                    }

                    override fun onStart(request: ImageRequest) {

                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {

                    }
                }
            ).build()
            Coil.imageLoader(context).enqueue(request)
        }
    }
}
