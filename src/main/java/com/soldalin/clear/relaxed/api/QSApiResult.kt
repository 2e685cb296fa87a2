/*
 * Generic server reply: a status code plus a payload that may be null.
 */
package com.soldalin.clear.relaxed.api

class QSApiResult<T>(val code: Int, val data: T?)
