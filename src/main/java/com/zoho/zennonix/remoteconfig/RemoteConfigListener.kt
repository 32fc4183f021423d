package com.zoho.zennonix.remoteconfig

/** Listens for a remote config value, paired with its getter in RemoteConfigModuleImpl.config. */
interface RemoteConfigListener<T>
