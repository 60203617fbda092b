/*
 * Receives callbacks from the Getui push SDK and routes them into the application singleton. A new
 * client id goes to messageHandleManager.bindAlias, and transparent message payloads are decoded
 * as UTF-8 text and handed to messageHandleManager.onPushReceived. Command receipts are logged
 * with a readable label for their result code. Alias-bind, tag-set and tag-query receipts are also
 * forwarded to userManager with their serial number and code. Online-state and notification
 * callbacks take no action.
 */
package com.qualedex.application.service

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.Tag
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.QueryTagCmdMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage
import com.qualedex.application.K3Application
import log.Logger

class GtPushIntentService : GTIntentService() {

    companion object {
        private const val TAG = "GTIntentService"
    }

    /**
     * Only logs the process id the SDK reports; nothing else reads it.
     */
    override fun onReceiveServicePid(context: Context, pid: Int) {
        Logger.d(TAG, "onReceiveServicePid -> pid = $pid")
    }

    /**
     * 接收 cid
     */
    override fun onReceiveClientId(context: Context, clientid: String) {
        Logger.d(TAG, "onReceiveClientId -> clientid = $clientid")
        processReceiveClientId(clientid)
    }

    /**
     * 处理透传消息
     */
    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        val payload = msg.getPayload()
        // Bytes are decoded as UTF-8, and the resulting text is logged in full before being
        // dispatched.
        val data = String(payload, Charsets.UTF_8)
        Logger.d(TAG, "pushMessage:$data")
        processReceiveMessage(data)
    }

    /**
     * cid 离线上线通知
     */
    override fun onReceiveOnlineState(context: Context, online: Boolean) {

    }

    /**
     * 各种事件处理回执
     */
    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        // Cases are checked by subtype. Only bind, set-tag and query-tag receipts reach
        // userManager, while unbind receipts and other commands are only logged.
        when (cmdMessage) {
            is BindAliasCmdMessage -> {
                Logger.d(
                    TAG,
                    "个推别名绑定回执: action=${cmdMessage.getAction()}, sn=${cmdMessage.getSn()}, code=${cmdMessage.getCode()}, result=${describeAliasCode(cmdMessage.getCode())}"
                )
                // Passes the raw code string, not the label, so userManager sees values such as
                // "30001" unchanged.
                K3Application.getInstance()
                    .userManager
                    .onAliasBindResult(cmdMessage.getSn(), cmdMessage.getCode())
            }

            is UnBindAliasCmdMessage -> {
                Logger.d(
                    TAG,
                    "个推别名解绑回执: action=${cmdMessage.getAction()}, sn=${cmdMessage.getSn()}, code=${cmdMessage.getCode()}, result=${describeAliasCode(cmdMessage.getCode())}"
                )
            }

            is SetTagCmdMessage -> {
                Logger.d(
                    TAG,
                    "个推标签设置回执: action=${cmdMessage.getAction()}, sn=${cmdMessage.getSn()}, code=${cmdMessage.getCode()}, result=${describeTagCode(cmdMessage.getCode())}"
                )
                K3Application.getInstance()
                    .userManager
                    .onTagSetResult(cmdMessage.getSn(), cmdMessage.getCode())
            }

            is QueryTagCmdMessage -> {
                Logger.d(
                    TAG,
                    "个推标签查询回执: action=${cmdMessage.getAction()}, sn=${cmdMessage.getSn()}, code=${cmdMessage.getCode()}, result=${describeQueryTagCode(cmdMessage.getCode())}, tags=${
                        formatTags(cmdMessage.getTags())
                    }"
                )
                // The tag array is forwarded as received, including null, while the log line uses
                // formatTags instead.
                K3Application.getInstance()
                    .userManager
                    .onTagQueryResult(cmdMessage.getSn(), cmdMessage.getCode(), cmdMessage.getTags())
            }

            else -> {
                // Any other command type is reduced to its action value in the log.
                Logger.d(TAG, "GTCmdMessage:${cmdMessage.getAction()}")
            }
        }
    }

    override fun onNotificationMessageArrived(context: Context, gtNotificationMessage: GTNotificationMessage) {

    }

    override fun onNotificationMessageClicked(context: Context, gtNotificationMessage: GTNotificationMessage) {

    }

    /**
     * 处理 cid
     */
    private fun processReceiveClientId(clientId: String) {
        // Runs on every client id callback, so bindAlias is called again each time the SDK reports
        // an id.
        K3Application.getInstance().messageHandleManager.bindAlias(clientId)
    }

    /**
     * 处理消息
     */
    private fun processReceiveMessage(message: String) {
        K3Application.getInstance().messageHandleManager.onPushReceived(message)
    }

    private fun describeAliasCode(code: String?): String {
        // Null or non-numeric codes fail toIntOrNull and fall to "unknown"; for example "30005"
        // gives "alias_cid_lost", while "ok" gives "unknown".
        return when (code?.toIntOrNull()) {
            0 -> "alias_success"
            30001 -> "alias_error_frequency"
            30002 -> "alias_operate_param_error"
            30003 -> "alias_request_filter"
            30004 -> "alias_operate_alias_failed"
            30005 -> "alias_cid_lost"
            30006 -> "alias_connect_lost"
            30007 -> "alias_invalid"
            30008 -> "alias_sn_invalid"
            else -> "unknown"
        }
    }

    /**
     * Same lookup as describeAliasCode over the set-tag code table, e.g. "20003" gives
     * "settag_error_repeat".
     */
    private fun describeTagCode(code: String?): String {
        return when (code?.toIntOrNull()) {
            0 -> "settag_success"
            20001 -> "settag_error_count"
            20002 -> "settag_error_frequency"
            20003 -> "settag_error_repeat"
            20004 -> "settag_error_unbind"
            20005 -> "settag_error_exception"
            20006 -> "settag_error_null"
            20007 -> "settag_sn_null"
            20008 -> "settag_notonline"
            20009 -> "settag_in_blacklist"
            20010 -> "settag_num_exceed"
            20011 -> "settag_tag_illegal"
            else -> "unknown"
        }
    }

    /**
     * Covers only three query codes; anything else, including 20001, which describeTagCode does
     * label, reads as "unknown".
     */
    private fun describeQueryTagCode(code: String?): String {
        return when (code?.toIntOrNull()) {
            0 -> "querytag_success"
            20007 -> "querytag_sn_null"
            20002 -> "querytag_error_frequency"
            else -> "unknown"
        }
    }

    private fun formatTags(tags: Array<Tag>?): String {
        // Tags whose name is null are skipped and a null array yields an empty string, e.g. names
        // a, null, b become "a,b".
        return tags
            ?.mapNotNull { it.getName() }
            ?.joinToString(",")
            .orEmpty()
    }
}
