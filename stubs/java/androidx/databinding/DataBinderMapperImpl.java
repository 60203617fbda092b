// Stands in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler
// generates for the app (databinding-runtime is served by no registry).
package androidx.databinding;

/**
 * The app's merged mapper: the application module's mapper, and through its dependencies the
 * component module's and the base adapters'. It is found by name, so the runtime still loads
 * while the app's mapper is out of the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.qualedex.application.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | LinkageError e) {
            addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        }
    }
}
