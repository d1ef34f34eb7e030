package app.dispatch;

import android.widget.RadioGroup;

import com.lanretix.pass.launcher.ui.TabView;

/**
 * Handles a radio group check change without altering any state.
 */
public final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Reads TabView's static state; the value itself is not used here.
        int selectedTabIndex = TabView.selectedTabIndex;
    }
}
