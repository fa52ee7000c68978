package com.bradaria.newsdkplay.services

/**
 * Base of the services that talk to a server: its host and the paths of its requests by name.
 */
open class RemoteService(val baseUrl: String, val urls: Map<String, String>)
