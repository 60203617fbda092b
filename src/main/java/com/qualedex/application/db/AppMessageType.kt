/*
 * Maps the message categories to the integer stored in AppMessage.gtype: 0 for emergency notices,
 * 1 for system messages.
 */
package com.qualedex.application.db

enum class AppMessageType(val type: Int) {
   //紧急通知
   Emergency(0),

   //系统消息
   System(1)
}
