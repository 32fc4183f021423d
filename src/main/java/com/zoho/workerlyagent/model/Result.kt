package com.zoho.workerlyagent.model

import w7.i

/**
 * Wraps the "FL" key; fL stays null when the payload lacks it.
 */
data class Result(
    @i(name = "FL")
    var fL: FL? = null
)
