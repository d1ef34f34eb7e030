package com.lanretix.smartpass.core.model

/**
 *  契約属性情報（au）
 * @property ezNumber ezweb番号
 * @property subscribeCode 契約コード
 * @property mobilePhoneNumber 契約携帯電話番号
 * @property ezMailAddress ez登録済みメールアドレス
 * @property contractStatus 契約状態
 * @property mvnoIdentifier MVNO識別子
 * @property eSimType eSIM認証状態
 * @property contractBirthday 契約ユーザ生年月日
 * @property contractSex 契約ユーザ性別
 * @property contractType 契約種別
 * @property paymentType 料金区分
 * @property contractStartDay サービス開始日
 * @property userBirthday 利用者生年月日
 * @property currentFeePlan 現行プラン
 * @property dualSingleType デュアル/シングル識別
 * @property salesType 販売形態
 * @property selectedAuFlag au選択フラグ
 */
data class AuContractAttribute(
    val ezNumber: String,
    val subscribeCode: String,
    val mobilePhoneNumber: String,
    val ezMailAddress: String,
    val contractStatus: String,
    val mvnoIdentifier: String,
    val eSimType: Int?,
    val contractBirthday: String?,
    val contractSex: Int?,
    val contractType: Int,
    val paymentType: Int,
    val contractStartDay: String,
    val userBirthday: String?,
    val currentFeePlan: String,
    val dualSingleType: Int,
    val salesType: Int,
    val selectedAuFlag: Int
)
