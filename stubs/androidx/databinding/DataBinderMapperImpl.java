// Stand-in for the androidx.databinding.DataBinderMapperImpl that the Android build generates for
// an app: it merges the mappers of the app's data-bound layouts. The packages are looked up by name
// because parts of this build may be left out.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.lanretix.pass.launcher");
        addMapper("jp.bravovel.aupay");
    }
}
