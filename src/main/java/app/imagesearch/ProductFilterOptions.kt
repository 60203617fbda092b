package app.imagesearch

/**
 * Host of the image-search pages (SearchCameraActivity): told when the result page changes state
 * (for example 1 = "find similar" with the image path as message), so it can switch pages.
 */
interface ProductFilterOptions {
    fun onSearchStateChanged(state: Int, message: String)
}
