/*
 * Resolves data bindings for eight layouts by way of two lookups. A resource-id table turns an
 * R.layout id into a local number from 1 to 8. getDataBinder then compares the root view's tag
 * with the matching "layout/<name>_0" string before it builds that layout's binding class.
 * getLayoutId runs the other way, from tag to R.layout id, and convertBrIdToString turns a binding
 * property index into its name. All three tables are filled in static initializers, so they are
 * populated before any method reads them.
 */
package jp.bravovel.aupay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.bravovel.aupay.databinding.FragmentAuPayBindingImpl;
import jp.bravovel.aupay.databinding.FragmentBarcodeBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityAuPayActivityBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityPrivacyPolicyBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayFragmentQrReadBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayFragmentSettlementBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayIncludeProgressBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayIncludeQrErrorBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder reads that 0 as "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTAUPAY = 1;

  private static final int LAYOUT_FRAGMENTBARCODE = 2;

  private static final int LAYOUT_JPAUONEAUPAYACTIVITYAUPAYACTIVITY = 3;

  private static final int LAYOUT_JPAUONEAUPAYACTIVITYPRIVACYPOLICY = 4;

  private static final int LAYOUT_JPAUONEAUPAYFRAGMENTQRREAD = 5;

  private static final int LAYOUT_JPAUONEAUPAYFRAGMENTSETTLEMENT = 6;

  private static final int LAYOUT_JPAUONEAUPAYINCLUDEPROGRESS = 7;

  private static final int LAYOUT_JPAUONEAUPAYINCLUDEQRERROR = 8;

  /**
   * Keyed by R.layout id, with the local layout number as the value. The initial capacity of 8
   * matches the eight entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_au_pay, LAYOUT_FRAGMENTAUPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_barcode, LAYOUT_FRAGMENTBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_activity_au_pay_activity, LAYOUT_JPAUONEAUPAYACTIVITYAUPAYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_activity_privacy_policy, LAYOUT_JPAUONEAUPAYACTIVITYPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_fragment_qr_read, LAYOUT_JPAUONEAUPAYFRAGMENTQRREAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_fragment_settlement, LAYOUT_JPAUONEAUPAYFRAGMENTSETTLEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_include_progress, LAYOUT_JPAUONEAUPAYINCLUDEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_include_qr_error, LAYOUT_JPAUONEAUPAYINCLUDEQRERROR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one entry, the library's base adapters mapper, so it is sized to 1.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the table, such as a layout outside these eight, yields 0 and falls
    // through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a known layout with an untagged root fails with
      // RuntimeException rather than IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTAUPAY: {
          // Calling equals on the literal means a tag that is not a String only fails the
          // comparison. Any mismatch throws IllegalArgumentException with the received tag, for
          // example "layout/fragment_barcode_0" passed for fragment_au_pay.
          if ("layout/fragment_au_pay_0".equals(tag)) {
            return new FragmentAuPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_au_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBARCODE: {
          if ("layout/fragment_barcode_0".equals(tag)) {
            return new FragmentBarcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_JPAUONEAUPAYACTIVITYAUPAYACTIVITY: {
          if ("layout/jp_bravovel_aupay_activity_au_pay_activity_0".equals(tag)) {
            return new JpBravovelAupayActivityAuPayActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jp_bravovel_aupay_activity_au_pay_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_JPAUONEAUPAYACTIVITYPRIVACYPOLICY: {
          if ("layout/jp_bravovel_aupay_activity_privacy_policy_0".equals(tag)) {
            return new JpBravovelAupayActivityPrivacyPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jp_bravovel_aupay_activity_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_JPAUONEAUPAYFRAGMENTQRREAD: {
          if ("layout/jp_bravovel_aupay_fragment_qr_read_0".equals(tag)) {
            return new JpBravovelAupayFragmentQrReadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jp_bravovel_aupay_fragment_qr_read is invalid. Received: " + tag);
        }
        case  LAYOUT_JPAUONEAUPAYFRAGMENTSETTLEMENT: {
          if ("layout/jp_bravovel_aupay_fragment_settlement_0".equals(tag)) {
            return new JpBravovelAupayFragmentSettlementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jp_bravovel_aupay_fragment_settlement is invalid. Received: " + tag);
        }
        case  LAYOUT_JPAUONEAUPAYINCLUDEPROGRESS: {
          if ("layout/jp_bravovel_aupay_include_progress_0".equals(tag)) {
            return new JpBravovelAupayIncludeProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jp_bravovel_aupay_include_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_JPAUONEAUPAYINCLUDEQRERROR: {
          if ("layout/jp_bravovel_aupay_include_qr_error_0".equals(tag)) {
            return new JpBravovelAupayIncludeQrErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jp_bravovel_aupay_include_qr_error is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the table; every known id either returns a binding
    // or throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Rejecting a null or empty array first makes the views[0] access below safe.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A null tag throws, and in every other case the
      // method returns null, because no branch here builds a binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // A missing key gives a null Integer, and the ternary turns it into 0 before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an index it does not hold, for example 7, and that null is
    // passed straight to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Maps binding property indices 0 to 6 to names; index 0 is "_all", and the rest are the
   * view-model names plus "visible".
   */
  public static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "auPayViewModel");
      sKeys.put(2, "barcodeViewModel");
      sKeys.put(3, "privacyPolicyViewModel");
      sKeys.put(4, "readQrCodeViewModel");
      sKeys.put(5, "settlementViewModel");
      sKeys.put(6, "visible");
    }

    /**
     * The private constructor keeps this holder from being created; only its static map is used.
     */
    private InnerBrLookup() {}
  }

  /**
   * Maps each "layout/<name>_0" tag string to its R.layout id. The keys are the same strings that
   * getDataBinder compares against.
   */
  public static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/fragment_au_pay_0", jp.bravovel.aupay.R.layout.fragment_au_pay);
      sKeys.put("layout/fragment_barcode_0", jp.bravovel.aupay.R.layout.fragment_barcode);
      sKeys.put("layout/jp_bravovel_aupay_activity_au_pay_activity_0", jp.bravovel.aupay.R.layout.jp_bravovel_aupay_activity_au_pay_activity);
      sKeys.put("layout/jp_bravovel_aupay_activity_privacy_policy_0", jp.bravovel.aupay.R.layout.jp_bravovel_aupay_activity_privacy_policy);
      sKeys.put("layout/jp_bravovel_aupay_fragment_qr_read_0", jp.bravovel.aupay.R.layout.jp_bravovel_aupay_fragment_qr_read);
      sKeys.put("layout/jp_bravovel_aupay_fragment_settlement_0", jp.bravovel.aupay.R.layout.jp_bravovel_aupay_fragment_settlement);
      sKeys.put("layout/jp_bravovel_aupay_include_progress_0", jp.bravovel.aupay.R.layout.jp_bravovel_aupay_include_progress);
      sKeys.put("layout/jp_bravovel_aupay_include_qr_error_0", jp.bravovel.aupay.R.layout.jp_bravovel_aupay_include_qr_error);
    }

    /**
     * The private constructor keeps this holder from being created; only its static map is used.
     */
    private InnerLayoutIdLookup() {}
  }
}
