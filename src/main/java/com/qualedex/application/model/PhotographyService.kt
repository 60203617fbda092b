/*
 * Describes one photography service listing: cover and gallery images, character name, brand,
 * title, description, guide and wholesale prices. Every field is nullable and mutable, defaulting
 * to null.
 */
package com.qualedex.application.model

/**
 * Equality, hashCode and copy use only these constructor fields, not BaseModel's.
 */
data class PhotographyService (
    var id: String? = null,
    var uid: String? = null,
    var article_number: String? = null,    //编号:
    var index_image: String? = null,        //封面图
    var index_images: List<String>? = null, //图片列表
    var characters: String? = null,         //角色名
    var create_time: String? = null,
    var update_time: String? = null,
    var market_id: String? = null,
    var brand: String? = null,              //品牌
    var title: String? = null,              //标题
    var detail: String? = null,             //描述
    var price: String? = null,              //指导价
    var wholesale_price: String? = null,    //批发价
    var link: String? = null
): BaseModel()
