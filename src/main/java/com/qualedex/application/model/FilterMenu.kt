/*
 * Groups filter options as nullable FilterMenuKey entries, plus district and props groups that
 * each pair a name with a list of key-value items.
 */
package com.qualedex.application.model

class FilterMenu {
    var state: FilterMenuKey? = null
    var price_range: FilterMenuKey? = null
    var sort: FilterMenuKey? = null
    @JvmField
    var categorys: FilterMenuKey? = null
    var capital: FilterMenuKey? = null
    var category: FilterMenuKey? = null
    var supplier_type: FilterMenuKey? = null
    var time_bucket: FilterMenuKey? = null
    @JvmField
    var followState: FilterMenuKey? = null
    var district: DistrictBean? = null
    var props: PropsBean? = null

    class DistrictBean {
        var name: String? = null
        var items: List<DistrictKeyValue>? = null
    }
    
    class PropsBean {
        var name: String? = null
        var items: List<PropsKeyValue>? = null
    }
}
