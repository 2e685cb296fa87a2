/*
 * Request and reply shapes that Gson writes to or reads from JSON; UpdatesInfoBean matches the
 * fields of the JSON text the tests put in configValue.
 */
package com.soldalin.clear.relaxed.bean

class UpdateqRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

class FeedbackRequest(val content: String)

class ConfigInfo(val configValue: String?, val status: Int?)

class UpdatesInfoBean(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean?)

class AgreementsConfig(val protocolType: Int?, val protocolUrl: String?)
