package com.zoho.zennonix

import sdkserver.SdkServer
import java.nio.file.Path

/**
 * One SDK stand-in for the whole test JVM. The SDK's services (ServiceLocator) are static and outlive each test's
 * application under Robolectric, and so does the device they registered: the server that knows it lives as long.
 */
object SdkStandIn {
    val server: SdkServer by lazy { SdkServer(47821, Path.of("stubs/sdk-server/getupdates.json")) }
}
