/*
 * Data class carrying xcx_name, xcx_id, xcx_path and day_limit_num as nullable strings that
 * default to null.
 */
package com.qualedex.application.model

data class SearchImgLimit(var xcx_name: String? = null,
                          var xcx_id: String? = null,
                          var xcx_path: String? = null,
                          var day_limit_num: String? = null)
