/*
 * Names every kind of element the AI chat screen can show, grouped by where each sits on screen:
 * the left side holds its messages, options, shelf items, loading, citation and search keyword
 * views, plus the screen icons and dialogs; the user's messages sit on the right; input parts are
 * centred; and the options modal sits at the bottom.
 */
package com.lanretix.smartpass.ui.ai

/**
 * Constants keep the order of the grouped blocks below, so inserting, moving or renaming one
 * changes its ordinal or its name, and with them any code that relies on ordinal, values() order
 * or valueOf lookups.
 */
enum class AiChatViewType {

    // ============================================
    // Ponta（左寄せ表示）
    // ============================================
    /** ポンタ（スマパス）からのメッセージ表示 */
    PontaMessage,
    /** ポンタ（スマパス）からの選択肢表示 */
    PontaOptionGroup,
    /** ポンタ（スマパス）からの選択肢の個別選択項目表示 */
    PontaOption,
    /** ポンタ（スマパス）からの選択肢内のフリー入力項目 */
    PontaOptionFreeInput,
    /** ポンタ（スマパス）がお勧めするポンタパス表示 */
    PontaShelfItem,
    /** ポンタ（スマパス）ローディング表示 */
    PontaThinking,
    /** ポンタ（スマパス）引用情報表示 */
    PontaCitation,
    /** ポンタ（スマパス）の検索キーワード表示 */
    PontaSearchKeyword,
    /** ポンタの検索キーワード総数アイテム(more)表示 */
    ModalSearchKeywordItem,

    // ============================================
    // AI利用者（右寄せ表示）
    // ============================================
    /** チャットユーザー（AI利用者）からのメッセージ表示 */
    UserMessage,

    // ============================================
    // AI入力関連（中央寄せ表示）
    // ============================================
    /** テキスト入力部 */
    TextInput,
    /** 入力示唆（サジェスト）部 */
    InputSuggest,
    /** 送信ボタン */
    SendButton,

    // ============================================
    // AIチャット画面部品（左寄せ表示）
    // ============================================
    /** ワッペン・円アイコン（枠のみ） */
    FaviconCircle,
    /** ワッペン・円アイコン（塗りつぶし） */
    FaviconCircleFilled,

    // ============================================
    // AIチャット画面Dialog（左寄せ表示）
    // ============================================
    /** エラーダイアログ */
    ErrorDialog,
    /** プライバシーポリシーダイアログ */
    PrivacyPolicyDialog,


    // ============================================
    // AIチャット画面Modal（下寄せ表示）
    // ============================================
    /** もっとみるタップでのその他の選択肢Modal（選択肢系）*/
    ModalOtherOptionItem
}
