/*
 * Immutable record of a login device's name, address and time, all required.
 */
package com.qualedex.application.model

data class LoginDevice(
    val name: String,
    val address: String,
    val time: String
)
