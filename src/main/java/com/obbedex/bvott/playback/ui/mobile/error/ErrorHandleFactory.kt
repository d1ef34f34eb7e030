package com.obbedex.bvott.playback.ui.mobile.error

interface ErrorHandleFactory {
    /**
     * In BVOTTErrorHandleFactory, null restores the default warning icon.
     */
    fun setErrorIconResourceId(iconResId: Int?)

    /**
     * 指定したエラーコードに対応するエラーハンドルを生成します。
     *
     * @param code エラーコード。例: "4010002"
     * @return 構築された [ErrorHandle] インスタンス。UIで使用可能なタイトル、メッセージ、アクションなどを含みます。
     */
    fun createErrorHandle(code: String): ErrorHandle

    /**
     * Keys are action enums; actions without an entry fall back to default texts.
     */
    fun setActionTexts(texts: Map<Enum<*>, String>?)

    /**
     * Keys are error codes; each value decides whether that code is shown.
     */
    fun setShowCodeOverrides(overrides: Map<String, Boolean>?)

    /**
     * エラーコードに対応するエラーメッセージを設定します。
     *
     * このメッセージはエラーハンドルの `errorMessage` プロパティとして使用され、
     * UI上に表示されるエラーの本文となります。
     *
     * @param messages エラーコードをキーとし、表示したいメッセージ文字列を値として持つマップ。
     *               例: `mapOf("4050001" to "課金が完了していません")`。
     */
    fun setErrorMessages(messages: Map<String, String>?)

    /**
     * エラーコードに対応するカスタムタイトルを設定します。
     *
     * ユーザーにわかりやすく、かつ業務要件に応じた独自のエラータイトル文言を設定したい場合に使用します。
     *
     * @param titles エラーコードをキーとし、表示したいタイトル文字列を値として持つマップ。
     *               例: `mapOf("4050001" to "課金が完了していません")`。
     */
    fun setErrorTitles(titles: Map<String, String>?)

    fun setShowCodeEnabled(enabled: Boolean)
}
