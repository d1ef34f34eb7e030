/*
 * Shows the non-au variant of the KLoP consent screen and reuses all of KlopPermissionFragment's
 * agree and disagree flow. It inflates its own layout into the shared rootView, wires only the
 * excuse link with a non-au text, and reports a different screen name to analytics.
 */
package com.lanretix.pass.launcher.klop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;

public class KlopPermissionNonAuFragment extends KlopPermissionFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_klop_permission_non_au, container, false);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setupLinks() {
        // textLinkEula is not touched here, so a layout without that optional view still binds and
        // sets up.
        setLinkText(getString(R.string.klop_permission_non_au_excuse), getString(R.string.klop_permission_excuse_link), textExcuse,
                "https://img.market.example/mapi/policy/6001900000001", "利用者情報の取得と利用目的");
    }

    @Override
    public String getScreenName() {
        return "KLoP許諾画面（au外）";
    }
}
