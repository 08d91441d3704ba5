/*
 * Retrofit service description in which each call returns an RxJava Observable of JsonData
 * wrapping the reply type. Paths starting with a slash keep the base URL's host and replace its
 * path, while chaizi/index and xhzd/index have no slash and are appended to the base URL's path.
 * The two full https URLs ignore the base URL entirely. @Body objects are written as JSON by the
 * Gson factory registered in RetrofitManagerUtil.setup, since the scalars factory only converts
 * strings and primitives.
 */
package com.symevik.youbeier.base.netreq.api

import app.common.WxPay
import com.symevik.youbeier.base.netreq.load.JsonData
import com.symevik.youbeier.bean.DYAuthToken
import com.symevik.youbeier.bean.FaceModelReq
import com.symevik.youbeier.bean.PersionNumInfo
import com.symevik.youbeier.bean.PersionNumReq
import com.symevik.youbeier.bean.ScanImageCheckReq
import com.symevik.youbeier.bean.WXTransferAccountsBean
import com.symevik.youbeier.bean.WeChatConfig
import com.symevik.youbeier.bean.WordSerch
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KevenApi {

    /**
     * 微信配置 后台
     */
    @POST("https://www.app-backend.example/wxPayBaseInfo")
    fun wxPayBaseInfo(): Observable<JsonData<WeChatConfig>>

    /**
     *  wx转账
     */
    @FormUrlEncoded
    @POST("https://www.app-backend.example/wxWithdraw")
    fun wxTransferBatches(
        @Field("appid") appid: String, @Field("batchName") batchName: String,
        @Field("batchRemark") batchRemark: String, @Field("merchantId") merchantId: String,
        @Field("merchantSerialNumber") merchantSerialNumber: String, @Field("openId") openId: String,
        @Field("privateKeyPath") privateKeyPath: String, @Field("totalAmount") totalAmount: Int,
        @Field("wechatPayCertificatePath") wechatPayCertificatePath: String
    ): Observable<JsonData<WXTransferAccountsBean>>

    /**
     * 美颜
     */
    @POST("/tengxun/faceBeautifyPic")
    fun faceBeautifyPic(@Body faceModel: FaceModelReq): Observable<JsonData<FaceModelReq>>

    /**
     * 化妆
     */
    @POST("/tengxun/faceStylePic")
    fun faceStylePic(@Body faceModel: FaceModelReq): Observable<JsonData<FaceModelReq>>

    /**
     * 嘴唇
     */
    @POST("/tengxun/faceLipLoad")
    fun faceLipLoad(@Body faceModel: FaceModelReq): Observable<JsonData<FaceModelReq>>

    /**
     * 美型
     */
    @POST("/aliyun/faceAdjustment")
    fun faceAdjustment(@Body faceModel: FaceModelReq): Observable<JsonData<FaceModelReq>>

    /**
     * 画质增强
     */
    @POST("/aliyun/faceRestoreStrengthen")
    fun faceRestoreStrengthen(@Body faceModel: FaceModelReq): Observable<JsonData<FaceModelReq>>

    /**
     * Sends the DYAuthToken as a JSON body and expects the same type back inside JsonData.
     */
    @POST("/dyLoginAuthToken")
    fun dyLoginAuthToken(@Body authToken: DYAuthToken): Observable<JsonData<DYAuthToken>>

    /**
     * 人数统计
     */
    @POST("/baidu/baidu/persionNumInfo")
    fun facePersonNumber(@Body faceModel: PersionNumReq): Observable<JsonData<PersionNumInfo>>

    /**
     * 敏感词汉字拆解
     */
    @GET("chaizi/index")
    fun noneWordDictionary(
            @Query("key") key: String,
            @Query("word") word: String
    ): Observable<JsonData<WordSerch>>

    /**
     * 敏感词库的拼音获取
     */
    @GET("xhzd/index")
    fun wordPYDictionary(
            @Query("key") key: String,
            @Query("word") word: String
    ): Observable<JsonData<WordSerch>>

    /**
     * 敏感分析
     */
    @POST("/aliyun/scanImageCheck")
    fun scanImageCheck(@Body scanImageCheckReq: ScanImageCheckReq): Observable<JsonData<ScanImageCheckReq>>


    /**
     * 微信下单
     */
    @POST("/tengxun/pay")
    fun payWX(@Body payRequest: WxPay.PayRequest): Observable<JsonData<WxPay.PayEntity>>
}
