/*
 * Provides an EditText for amounts that rewrites its text through removeComma and
 * toStringWithComma while the user types, keeping the cursor the same distance from the end. A
 * TextWatcher saves the text before each change, reformats it in onTextChanged and clears the
 * field when it holds only "0". The Back key is swallowed before it reaches the input method. A
 * shared ActionMode callback blocks the selection and insertion menus. Each constructor registers
 * the watcher and the callback in the same way.
 */
package jp.bravovel.aupay.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.AppCompatEditText

import jp.bravovel.aupay.util.extension.removeComma
import jp.bravovel.aupay.util.extension.toStringWithComma

class SettlementConfirmEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        addTextChangedListener(watcher)
        SettlementConfirmEditTextCallback().let {
            customSelectionActionModeCallback = it
            customInsertionActionModeCallback = it
        }
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        addTextChangedListener(watcher)
        SettlementConfirmEditTextCallback().let {
            customSelectionActionModeCallback = it
            customInsertionActionModeCallback = it
        }
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) :
            super(context, attributeSet, defStyle) {
        addTextChangedListener(watcher)
        SettlementConfirmEditTextCallback().let {
            customSelectionActionModeCallback = it
            customInsertionActionModeCallback = it
        }
    }

    /**
     * Kotlin runs these initializers after the superclass constructor and before each secondary
     * constructor body, so previousText starts as the initial text and watcher exists before
     * addTextChangedListener uses it.
     */
    private var previousText: String = text.toString()

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(
            receiveText: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            // A null text keeps the earlier saved text.
            previousText = receiveText?.toString() ?: return
        }

        override fun onTextChanged(receiveText: CharSequence?, start: Int, before: Int, count: Int) {
            val current = receiveText?.toString() ?: return
            // Skips passes where the text equals the saved text.
            if (current == previousText) return
            // Text that does not parse as a Long after removeComma, including values beyond the
            // Long range, is left as typed.
            val formatted =
                current.removeComma().toLongOrNull()?.toStringWithComma
                    ?: return
            if (formatted != current) {
                // offset counts the characters after the cursor. For example, text of length 4
                // with the cursor at 4 gives 0, so a formatted result of length 5 puts the cursor
                // at 5; coerceAtLeast stops it from going negative.
                val offset = current.length - selectionEnd
                // setTextKeepState calls this watcher again; the nested pass stops once formatted
                // equals current.
                setTextKeepState(formatted)

                setSelection((formatted.length - offset).coerceAtLeast(0))
            }
        }

        override fun afterTextChanged(receiveText: Editable?) {
            // matches needs the whole text to fit the pattern, so only exactly "0" is cleared,
            // while "05" is kept.
            text?.takeIf {
                "^0".toRegex().matches(it)
            }
                ?.let {
                    setText("")
                }
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed before the input method receives it; all other keys take the default
        // path.
        return if (keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyPreIme(keyCode, event)
    }

    // Suppresses the text selection and insertion action menus.
    private class SettlementConfirmEditTextCallback : ActionMode.Callback {
        /**
         * Returning false from onCreateActionMode cancels the action mode, so no menu appears.
         */
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode?) {
        }
    }
}
