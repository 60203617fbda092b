// Stands in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler
// generates for the app (databinding-runtime is served by no registry).
package androidx.databinding;

/**
 * The app's merged mapper: the application module's mapper, which brings in the component
 * module's and the base adapters' as its dependencies. The module mappers are found by name, so
 * the runtime still loads (and serves the modules that are in the build) while one of them is out.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String[] MODULE_MAPPERS = {
        "com.qualedex.application.DataBinderMapperImpl",
        "com.qualedex.component.DataBinderMapperImpl",
    };

    DataBinderMapperImpl() {
        for (String name : MODULE_MAPPERS) {
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                // That module's mapper is not in the build; its layouts have no bindings.
            }
        }
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
