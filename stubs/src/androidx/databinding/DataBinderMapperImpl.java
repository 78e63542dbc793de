// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime, not served):
// the application-wide mapper entry that DataBindingUtil uses.
package androidx.databinding;

/** Hands on to the app's mapper, which brings in the library mappers through collectDependencies. */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new cn.dranorex.ldhealth.DataBinderMapperImpl());
    }
}
