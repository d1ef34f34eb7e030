package app.image.callback

import android.graphics.drawable.Drawable
import coil.request.ErrorResult
import com.lanretix.pass.launcher.x.any.http.CoilUtil

/**
 * Forwards a Coil result to [callback]: a [Drawable] when [type] is 0, otherwise an [ErrorResult].
 */
class CoilCallbackAdapter(@JvmField val callback: CoilUtil.Callback<Any?>, @JvmField val type: Int) : (Any) -> Unit {
    /**
     * Types other than 0 cast to ErrorResult; a value of the wrong class throws
     * ClassCastException.
     */
    override fun invoke(value: Any) {
        when (type) {
            0 -> callback.invoke(value as Drawable)
            else -> callback.invoke(value as ErrorResult)
        }
    }
}
