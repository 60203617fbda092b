// Stands in for androidx.databinding.library.baseAdapters.BR of databinding-adapters, which no
// registry serves.
package androidx.databinding.library.baseAdapters;

/** Ids of bindable properties; the app binds none, so only the catch-all id is here. */
public class BR {
    public static final int _all = 0;
}
