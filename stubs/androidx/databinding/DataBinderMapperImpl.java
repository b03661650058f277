// Stand-in for androidx.databinding (the data-binding runtime is not served by the registry here):
// the app-wide mapper that the build tool would generate; it joins the app module's mapper,
// com.belvonor.android.DataBinderMapperImpl, with those it depends on.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.belvonor.android.DataBinderMapperImpl");
    }
}
