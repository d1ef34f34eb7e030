/*
 * Forwards each click to the wrapped function with the clicked view; every kind value makes the
 * same call.
 */
package app.click2

import android.view.View

class FunctionClickListener(val function: Function1<View?, Unit?>, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> function.invoke(view)
            1 -> function.invoke(view)
            else -> function.invoke(view)
        }
    }
}
