/*
 * Verbose-logging helpers tagged with the receiver's runtime class name.
 */
package com.zoho.workerlyagent.utils

fun <T : Any> T.vLog(msg: String) = MLog.v(javaClass.simpleName,msg)

/**
 * Gives the plain function a distinct JVM name, because otherwise it would compile to the same
 * static vLog(Object, String) signature as the extension.
 */
@JvmName("vLogFor")
fun vLog(receiver: Any, msg: String) = receiver.vLog(msg)
