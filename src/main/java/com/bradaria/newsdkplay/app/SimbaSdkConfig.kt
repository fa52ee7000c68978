package com.bradaria.newsdkplay.app

/**
 * Optional init settings. A non-null value overrides the one in simba_sdk_config.json.
 */
class SimbaSdkConfig(
    var sdkLoginHost: String? = null,
    var sdkPayHost: String? = null,
    var antiAddictionEnable: Boolean? = null
)
