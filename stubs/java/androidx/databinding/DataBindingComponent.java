// Stands in for androidx.databinding's runtime (the DataBindingComponent that the data-binding
// compiler generates), which no registry serves. The app binds no adapters, so it has no members.
package androidx.databinding;

/** The component handed to every binding; the app's bindings only pass it along. */
public interface DataBindingComponent {
}
