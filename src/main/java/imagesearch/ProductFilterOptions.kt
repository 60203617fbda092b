package imagesearch

/**
 * Implemented by the host activity of the image search screens; the fragment reports its state
 * (for example 0 with "close" to close the result panel) through it.
 */
interface ProductFilterOptions {
    fun onSearchStateChanged(state: Int, message: String)
}
