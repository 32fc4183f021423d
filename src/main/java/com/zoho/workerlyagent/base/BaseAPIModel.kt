/*
 * Generic result holder for an API call with a status code, a success model of type M and an
 * ErrorEnum, each nullable and null by default.
 */
package com.zoho.workerlyagent.base

class BaseAPIModel<M>()
{
    var statusCode:Int?=null
    var successModel:M ?= null
    var error:ErrorEnum ?= null
    constructor(
        statusCode: Int? = null,
        successModel: M? = null,
        error: ErrorEnum? = null
    ) : this() {
        this.statusCode = statusCode
        this.successModel=successModel
        this.error=error
    }
}
