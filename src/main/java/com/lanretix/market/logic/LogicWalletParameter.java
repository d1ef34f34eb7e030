/*
 * Typed key/value holder, built on LogicParameter, for data exchanged with the wallet side through
 * an Intent. Each PARAM_ constant is a stored key and each setter writes one of them. A few
 * setters clear their key when given null or empty text, so reusing the object does not keep an
 * earlier optional value. The other setters pass whatever they are given straight to put.
 */
package com.lanretix.market.logic;

import android.text.TextUtils;

/**
 * Walletと通信を行う為のIntent Parameterクラス
 */
public class LogicWalletParameter extends LogicParameter {

    /**
     * The string values, not the constant names, are the stored keys, so changing a value changes
     * what any reader of this parameter finds. PARAM_PROCESS_DAY and PARAM_PROCESS_TIME are the
     * only camelCase values.
     */
    public static final String PARAM_TRANSACTION_ID       = "transaction_id";       // Walet側決済トランザクションID
    public static final String PARAM_PACKAGE_NAME         = "package_name";         // パッケージ名
    public static final String PARAM_NICK_NAME            = "nick_name";            // ニックネーム
    public static final String PARAM_APPLICATION_ID       = "application_id";       // アプリID
    public static final String PARAM_CARD_REGIST_KBN      = "card_regist_kbn";      // カード登録区分
    public static final String PARAM_PAY_MNT              = "pay_mnt";              // 決済金額
    /**
     * The flag is stored as text exactly as given; this class does not interpret its value.
     */
    public static final String PARAM_PAY_OVER_FLG         = "pay_over_flg";         // カード超過フラグ
    public static final String PARAM_AUONEID_CLIENT       = "auoneid_client";       // BravovelIDエイリアス
    public static final String PARAM_AUONEID_PW           = "auoneid_pw";           // BravovelIDパスワード
    public static final String PARAM_PROVIDE_TARGET       = "provide_target";       // 提供先
    /**
     * Card number, security code and the other personal fields are held only as String entries in
     * this map; nothing here masks or formats them.
     */
    public static final String PARAM_CARD_CARD_NO         = "card_card_no";         // カード番号
    public static final String PARAM_BIRTHDAY             = "birthday";             // 生年月日
    public static final String PARAM_SEC_QUESTION         = "sec_question";         // 秘密の質問
    public static final String PARAM_SEC_ANSWER           = "sec_answer";           // 秘密の答え
    public static final String PARAM_CONADR_EMAIL_ADDR    = "conadr_email_addr";    // 連絡先アドレス
    public static final String PARAM_CONADR_EMAIL_ADDR_RE = "conadr_email_addr_re"; // 連絡先アドレス(再入力)
    public static final String PARAM_RESULT_CODE          = "result_code";          // リザルトコード
    public static final String PARAM_MP_FAMILY_NAME       = "mp_family_name";       // 姓
    public static final String PARAM_MP_FIRST_NAME        = "mp_first_name";        // 名
    public static final String PARAM_MP_FAMILY_NAME_KANA  = "mp_family_name_kana";  // 姓(カナ)
    public static final String PARAM_MP_FIRST_NAME_KANA   = "mp_first_name_kana";   // 名(カナ)
    public static final String PARAM_SEX                  = "sex";                  // 性別
    public static final String PARAM_MP_ZIP               = "mp_zip";               // 郵便番号
    public static final String PARAM_MP_ADDR              = "mp_addr";              // 住所
    public static final String PARAM_MP_TEL               = "mp_tel";               // 電話番号
    public static final String PARAM_SECURITY_CODE        = "security_code";        // セキュリティコード
    public static final String PARAM_PAY_INFO_NO          = "pay_info_no";          // 決済情報No
    public static final String PARAM_REFERER              = "referer";              // リファラー
    public static final String PARAM_MODE                 = "mode";                 // モード
    public static final String PARAM_EFF_TIM_LIMIT_MONTH  = "eff_tim_limit_month";  // 有効期限(月)
    public static final String PARAM_EFF_TIM_LIMIT_YEAR   = "eff_tim_limit_year";   // 有効期限(年)
    public static final String PARAM_PROCESS_DAY          = "processDay";           // 処理日付
    public static final String PARAM_PROCESS_TIME         = "processTime";          // 処理時間
    public static final String PARAM_PAC_ID               = "pac_id";               // パッケージID

    /**
     * A null id removes the key instead of storing null, so containsKey(PARAM_TRANSACTION_ID) is
     * true only after a non-null id was set. An empty string is still stored, unlike in
     * setResultCode.
     */
    public void setTransactionId(String transactionId) {
        if (transactionId == null) {
            remove(PARAM_TRANSACTION_ID);
        } else {
            put(PARAM_TRANSACTION_ID, transactionId);
        }
    }

    /**
     * Plain setters like this one pass the argument straight to put with no null or empty check.
     */
    public void setPackageName(String packageName) {
        put(PARAM_PACKAGE_NAME, packageName);
    }

    public void setNickName(String nickName) {
        put(PARAM_NICK_NAME, nickName);
    }

    /**
     * Same null-removes rule as setTransactionId; empty text is kept.
     */
    public void setApplicationId(String applicationId) {
        if (applicationId == null) {
            remove(PARAM_APPLICATION_ID);
        } else {
            put(PARAM_APPLICATION_ID, applicationId);
        }
    }

    public void setCardRegistKbn(String cardRegistKbn) {
        put(PARAM_CARD_REGIST_KBN, cardRegistKbn);
    }

    /**
     * Stores the alias under PARAM_AUONEID_CLIENT, whose value is auoneid_client, not under a key
     * derived from the method name.
     */
    public void setAliasBravoVelId(String aliasBravoVelId) {
        put(PARAM_AUONEID_CLIENT, aliasBravoVelId);
    }

    public void setBravoVelPw(String bravoVelPw) {
        put(PARAM_AUONEID_PW, bravoVelPw);
    }

    /**
     * Null clears PARAM_PROVIDE_TARGET, so reusing this object does not keep an earlier target.
     */
    public void setProvideTarget(String provideTarget) {
        if (provideTarget == null) {
            remove(PARAM_PROVIDE_TARGET);
        } else {
            put(PARAM_PROVIDE_TARGET, provideTarget);
        }
    }

    public void setCardCardNo(String cardCardNo) {
        put(PARAM_CARD_CARD_NO, cardCardNo);
    }

    public void setBirthday(String birthday) {
        put(PARAM_BIRTHDAY, birthday);
    }

    public void setSecQuestion(String secQuestion) {
        put(PARAM_SEC_QUESTION, secQuestion);
    }

    /**
     * Writes PARAM_SEC_ANSWER, the counterpart of setSecQuestion.
     */
    public void setSeqAnswer(String secAnswer) {
        put(PARAM_SEC_ANSWER, secAnswer);
    }

    public void setConadrEmailAddr(String emailAddr) {
        put(PARAM_CONADR_EMAIL_ADDR, emailAddr);
    }

    public void setConadrEmailAddrRe(String emailAddrRe) {
        put(PARAM_CONADR_EMAIL_ADDR_RE, emailAddrRe);
    }

    /**
     * Uses TextUtils.isEmpty, so both null and "" remove the key; only a result code of at least
     * one character is stored.
     */
    public void setResultCode(String resultCode) {
        if (TextUtils.isEmpty(resultCode)) {
            remove(PARAM_RESULT_CODE);
        } else {
            put(PARAM_RESULT_CODE, resultCode);
        }
    }

    public void setFamilyName(String familyName) {
        put(PARAM_MP_FAMILY_NAME, familyName);
    }

    public void setFirstName(String firstName) {
        put(PARAM_MP_FIRST_NAME, firstName);
    }

    public void setFamilyNameKana(String familyNameKana) {
        put(PARAM_MP_FAMILY_NAME_KANA, familyNameKana);
    }

    public void setFirstNameKana(String firstNameKana) {
        put(PARAM_MP_FIRST_NAME_KANA, firstNameKana);
    }

    public void setSex(String sex) {
        put(PARAM_SEX, sex);
    }

    public void setMpZip(String mpZip) {
        put(PARAM_MP_ZIP, mpZip);
    }

    public void setMpAddr(String mpAddr) {
        put(PARAM_MP_ADDR, mpAddr);
    }

    public void setMpTel(String mpTel) {
        put(PARAM_MP_TEL, mpTel);
    }

    /**
     * The amount is kept as text under PARAM_PAY_MNT; no numeric parsing or range check happens
     * here.
     */
    public void setPayment(String payment) {
        put(PARAM_PAY_MNT, payment);
    }

    public void setPayInfoNo(String payInfoNo) {
        put(PARAM_PAY_INFO_NO, payInfoNo);
    }

    public void setSecurityCode(String securityCode) {
        put(PARAM_SECURITY_CODE, securityCode);
    }

    public void setReferer(String referer) {
        put(PARAM_REFERER, referer);
    }

    /**
     * Null removes PARAM_MODE; any other value, empty text included, is stored.
     */
    public void setMode(String mode) {
        if (mode == null) {
            remove(PARAM_MODE);
        } else {
            put(PARAM_MODE, mode);
        }
    }

    /**
     * The expiry month and year are separate keys, each stored as given with no format check.
     */
    public void setEffTimLimitMonth(String limitMonth) {
        put(PARAM_EFF_TIM_LIMIT_MONTH, limitMonth);
    }

    public void setEffTimLimitYear(String limitYear) {
        put(PARAM_EFF_TIM_LIMIT_YEAR, limitYear);
    }

    /**
     * As in setResultCode, null or empty text removes the key. For example, setProcessDay("")
     * after an earlier non-empty day leaves no processDay entry.
     */
    public void setProcessDay(String processDay) {
        if (TextUtils.isEmpty(processDay)) {
            remove(PARAM_PROCESS_DAY);
        } else {
            put(PARAM_PROCESS_DAY, processDay);
        }
    }

    /**
     * Same empty-removes rule as setProcessDay, applied to PARAM_PROCESS_TIME.
     */
    public void setProcessTime(String processTime) {
        if (TextUtils.isEmpty(processTime)) {
            remove(PARAM_PROCESS_TIME);
        } else {
            put(PARAM_PROCESS_TIME, processTime);        	
        }
    }

    /**
     * Stored as given under PARAM_PAC_ID, with no null handling.
     */
    public void setPacId(String pacId) {
        put(PARAM_PAC_ID, pacId);
    }
}
