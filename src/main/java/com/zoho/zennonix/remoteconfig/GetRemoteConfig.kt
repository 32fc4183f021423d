package com.zoho.zennonix.remoteconfig

/** A remote config value getter, paired with its listener in RemoteConfigModuleImpl.config. */
interface GetRemoteConfig<T>
