package jp.bravovel.aupay;

/**
 * Binding variable ids of this package's data-bound layouts, as the data binding build generates
 * them; the names match DataBinderMapperImpl.InnerBrLookup.
 */
public class BR {
  public static final int _all = 0;

  public static final int auPayViewModel = 1;

  public static final int barcodeViewModel = 2;

  public static final int privacyPolicyViewModel = 3;

  public static final int readQrCodeViewModel = 4;

  public static final int settlementViewModel = 5;

  public static final int visible = 6;
}
