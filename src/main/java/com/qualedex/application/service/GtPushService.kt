/*
 * Subclasses the push SDK's PushService without overriding anything, adding no behavior.
 */
package com.qualedex.application.service

import com.igexin.sdk.PushService

class GtPushService : PushService() {

}
