package com.lanretix.market.util;

/**
 * マケアカ判断のためのauID会員区分を定義する定数クラス
 */
public class BuConstants
{
    //--------------------------------------------------
    // public フィールド宣言
    //--------------------------------------------------

    /** マケアカ会員 */
    public static final String USER_BU_MEMBER = "1";

    /** プレミアム会員 */
    public static final String USER_PREMIUM_MEMBER = "2";

    /** マケアカ未会員及びマケアカ不正(無効) */
    public static final String USER_BU_NOT_MEMBER = "9";

}
