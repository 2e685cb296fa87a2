/*
 * Declares the app's three backend calls as a Retrofit interface and builds an implementation that
 * turns JSON replies into QSApiResult objects with Gson. Each getService call builds a new
 * Retrofit instance from the current BASE_URL, so changing that field affects only services
 * created afterwards.
 */
package com.soldalin.clear.relaxed.api

import com.soldalin.clear.relaxed.bean.AgreementsConfig
import com.soldalin.clear.relaxed.bean.ConfigInfo
import com.soldalin.clear.relaxed.bean.FeedbackRequest
import com.soldalin.clear.relaxed.bean.UpdateqRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

class QSRetrofitqClient(val type: Int) {
    fun getService(): QSApiService = Retrofit.Builder().baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create()).build().create(QSApiService::class.java)

    companion object {
        //后台地址, 默认为本机的后台替身 (stubs/backend.py)
        var BASE_URL = "http://127.0.0.1:8866/"
    }
}

/**
 * Every call is suspend, so it must run inside a coroutine.
 */
interface QSApiService {
    @POST("api/config")
    suspend fun getUpdate(@Body request: UpdateqRequest): QSApiResult<ConfigInfo>

    @GET("api/agreements")
    suspend fun getAgreementConfig(): QSApiResult<List<AgreementsConfig>>

    @POST("api/feedback")
    suspend fun feedback(@Body request: FeedbackRequest): QSApiResult<Any>
}
