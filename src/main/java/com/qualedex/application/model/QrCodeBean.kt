/*
 * Declares an empty class with no fields or members.
 */
package com.qualedex.application.model

class QrCodeBean
