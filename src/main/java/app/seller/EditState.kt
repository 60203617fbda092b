/*
 * Form modes, each fixing whether inputs are editable and whether a request is in flight.
 */
package app.seller

sealed class EditState(val fieldsEnabled: Boolean, val loading: Boolean) {
    object Viewing : EditState(fieldsEnabled = false, loading = false)
    object Ready : EditState(fieldsEnabled = true, loading = false)
    object Submitting : EditState(fieldsEnabled = false, loading = true)
}
