/*
 * Shows the opinions form: a text box, a post button, and notes that link to the inquiry page.
 * Posting a non-empty message opens a confirmation dialog whose yes button stays disabled until
 * the personal-data checkbox is ticked. Confirming hides the editor, swaps the before note for the
 * after note, and passes the message text as the label of the yes analytics event. Focus, taps,
 * dialog answers and link clicks are reported to analytics under ADD_MODEL, and the header back
 * tap goes back within the tab or to the top.
 */
package com.lanretix.pass.launcher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.ui.CommonTitleView;
import com.lanretix.pass.launcher.ui.LinkedTextView;

public class TabOpinionFragment extends TabBaseFragment implements CommonTitleView.OnClickListener {
    private static final String TAG = "TabOpinionFragment";

    @BindView(R.id.layout_edit)
    View mEditView;

    @BindView(R.id.edit_text)
    EditText mEditText;

    @BindView(R.id.text_view)
    TextView mTextView;

    @BindView(R.id.opinions_text_view_before)
    LinkedTextView mBeforeLinkedTextView;

    @BindView(R.id.opinions_text_view_after)
    LinkedTextView mAfterLinkedTextView;

    @BindView(R.id.title_layout)
    CommonTitleView mTitleView;

    /**
     * Reused across view recreations in the same way as in the help tab.
     */
    private ViewGroup rootView;
    private Unbinder unbinder;

    /**
     * Factory used by the help tab when it adds this fragment.
     */
    public static TabOpinionFragment newInstance() {
        return new TabOpinionFragment();
    }

    @Override
    protected void applyTitleStyle(int titleColor, int menuColor) {
        // The field is null outside the bound window, because unbind clears it.
        if(null != mTitleView) {
            mTitleView.setColors(titleColor, menuColor);
        }
    }

    @OnClick(R.id.edit_text)
    void onClickEdit() {
        AnalyticsUtility.GA.sendEvent(
                getActivity(),
                "ご意見・ご要望画面",
                "こちらに記入をお願いします",
                "", AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
    }

    @OnFocusChange(R.id.edit_text)
    void onFocusChangeEdit(boolean entry) {
        if (entry) {
            AnalyticsUtility.GA.sendEvent(
                    getActivity(),
                    "ご意見・ご要望画面",
                    "こちらに記入をお願いします",
                    "", AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
        } else {
            // On losing focus, the soft keyboard is hidden for the text box's window.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate once; on later calls the kept root is detached from its old parent before it is
        // returned.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_opinions, container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Rebinds every time, because onDestroyView's unbind nulled the fields.
        unbinder = ButterKnife.bind(TabOpinionFragment.this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The bound fields are already set here, because onCreateView runs before
        // onActivityCreated.
        mTitleView.setTitle(R.string.help_top_title_opinions);
        mTitleView.setMenuButtonVisibility(!isInScreenBack());
        mTitleView.setOnClickListener(this);

        bindLinkedText(mBeforeLinkedTextView, R.string.opinions_text_bottom_before);
        bindLinkedText(mAfterLinkedTextView, R.string.opinions_text_bottom_after);
    }

    /**
     * Both notes share the same link label and action: the tap is recorded, then the inquiry page
     * opens through openUrl.
     */
    private void bindLinkedText(@NonNull LinkedTextView view, @StringRes int resId) {
        view.setLinkText(resId, getString(R.string.opinions_text_bottom_link), new LinkedTextView.Listener() {
            @Override
            public void onLinkClick() {
                AnalyticsUtility.GA.sendEvent(
                        getActivity(),
                        "ご意見・ご要望画面",
                        "お問い合わせはこちら",
                        "", AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);

                openUrl("http://st.portal.example/st/smps/inquiry/", null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //GAトラッキング
        AnalyticsUtility.GA.sendScreen(getActivity(), getScreenName(), AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
    }

    @Override
    public void onTabPause() {

    }

    @Override
    public void onTabStop() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so they are null until the next onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.button_post)
    void onClickButton(final View view) {
        final String message = mEditText.getText().toString();
        if (TextUtils.isEmpty(message)) { //空の場合は投稿無視
            return;
        }

        // Inflated on its own as the dialog's content; its checkbox gates the yes button.
        final View dialogView = View.inflate(getContext(), R.layout.include_opinion_item, null);

        CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.check_personal_data);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .setMessage(R.string.opinions_dialog_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    // Requests focus for the post button so the text box can lose it, which runs
                    // the keyboard-hiding branch of onFocusChangeEdit. The screen then switches to
                    // its sent state.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //投稿
                        view.requestFocus();

                        // 編集部分を隠して投稿文字を出す
                        mEditView.setVisibility(View.GONE);
                        // 個人情報注意喚起をbeforeからafterに切り替える
                        mBeforeLinkedTextView.setVisibility(View.GONE);
                        mAfterLinkedTextView.setVisibility(View.VISIBLE);
                        mTextView.setText(R.string.opinions_send_text_top);

                        AnalyticsUtility.GA.sendEvent(getActivity(),
                                "ご意見・ご要望確認ダイアログ",
                                "はい",
                                message, AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsUtility.GA.sendEvent(getActivity(),
                                "ご意見・ご要望確認ダイアログ",
                                "いいえ",
                                "", AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
                    }
                })
                .create();
        // Each change to the checkbox enables or disables the yes button, so unticking it disables
        // the button again.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isChecked);
            }
        });
        showDialog(dialog);
        // Disabled after the dialog is shown because AlertDialog creates its buttons only on show;
        // before that, getButton returns null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        //GAトラッキング
        AnalyticsUtility.GA.sendScreen(getActivity(),
                "ご意見・ご要望確認ダイアログ", AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);

        //GAトラッキング
        AnalyticsUtility.GA.sendEvent(
                getActivity(),
                getScreenName(),
                "投稿する",
                "", AnalyticsUtility.DIMENSION_TYPE.ADD_MODEL);
    }

    @Override
    public void onTopLevelReturn() {
        //トップレベルのタブのみ、メインに「戻る」をする
        if(getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).backToMain();
        }
    }

    @Override
    public void onBackClick() {
        //GA
        AnalyticsUtility.GA.sendCommonEvent(getActivity(), "共通処理_" + getScreenName(),
                "【ヘッダー】戻る", "");

        // If goBackInTab returns false, the tab returns to its top screen instead.
        if (!goBackInTab()) {
            goBackToTop();
        }
    }

    @Override
    public String getScreenName() {
        // Used for the screen view, for the post event's category and for the header back event.
        return "ご意見・ご要望画面";
    }
}
