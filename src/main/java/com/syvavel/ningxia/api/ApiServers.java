package com.syvavel.ningxia.api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;

/**
 * RxOkGo的数据请求
 */
public class ApiServers
{
    public static Observable<Response<String>> login(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/login").
                tag("img").                                 // 请求的 tag, 主要用于取消对应的请求
                params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行

                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> getRegisterCode(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/sms/getSmsVerifyCode").
                tag("img").                                 // 请求的 tag, 主要用于取消对应的请求
                params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行

                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> Register(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/register").
                tag("img").                                 // 请求的 tag, 主要用于取消对应的请求
                params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> UpdatePassword(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/resetPassword").
                tag("img").                                 // 请求的 tag, 主要用于取消对应的请求
                params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> GetHospital(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/getHospital").
                params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> GetHosHospital(HttpParams httpParams)
    {
        return OkGo.<String>post("http://wx.hospital.example/visualizedPlatform/reservation/getHospital").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> GetDepartment(HttpParams httpParams)
    {
        return OkGo.<String>post("http://wx.hospital.example/visualizedPlatform/reservation/getDepartment").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> GetInternetDepartment(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/getDepartment").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> GetCollection(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/getCollection").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> DeleteCollection(HttpParams httpParams)///internet_visualized/reservation/deleteCollection
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/deleteCollection").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> CreateCollection(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/createCollection").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> GetDoctor(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/getDoctor").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> GetHosDoctor(HttpParams httpParams)
    {
        return OkGo.<String>post("http://wx.hospital.example/visualizedPlatform/reservation/getDoctor").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> GetHosSchedule(HttpParams httpParams)
    {
        return OkGo.<String>post("http://wx.hospital.example/visualizedPlatform/reservation/getSchedule").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> CreateReservation(HttpParams httpParams)//internet_visualized/reservation/createReservation
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/createReservation").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> CreateHosReservation(HttpParams httpParams)
    {
        return OkGo.<String>post("http://wx.hospital.example/visualizedPlatform/reservation/createReservation").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> GetPaySign(HttpParams httpParams)//internet_visualized/pay/getPaySign
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/pay/getPaySign").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> GetPayCallBak(String url,HttpParams httpParams)
    {
        return OkGo.<String>post(url).
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    /**
     * 获取部位
     */
    public static Observable<Response<String>> GetBodyPartsList(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/medicalGuideWebservice/getBodyPartsList")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> CancelReservation(HttpParams httpParams)///internet_visualized/reservation/cancelReservation
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/cancelReservation").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> CancelHosReservation(HttpParams httpParams)
    {
        return OkGo.<String>post("http://wx.hospital.example/visualizedPlatform/reservation/cancelReservation").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> UpdateMobile(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/updatePatient")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> SendSms(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/sms/sendSms").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> GetBestDepartment(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/getBestDepartment").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> Konwledge(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/knowledgeBase/getKnowledgeBaseType").
                        params(httpParams).cacheKey("Konwledge")                                  // 所有的 key 都会自动进行 urlEncode 转码
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> GetKnowledgeBaseTypeByParentFlow(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/knowledgeBase/getKnowledgeBaseTypeByParentFlow").
                        params(httpParams).cacheKey("GetKnowledgeBaseTypeByParentFlow" + httpParams)                                  // 所有的 key 都会自动进行 urlEncode 转码
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> GetNews(HttpParams httpParams,String flow)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/knowledgeBase/searchKnowledgeBaseByAreaList").
                        params(httpParams).cacheKey("GetNews"+flow)                                  // 所有的 key 都会自动进行 urlEncode 转码
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> GetKnowledgeBase(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/knowledgeBase/getKnowledgeBase")
                .params(httpParams).cacheKey("GetKnowledgeBase" + httpParams)                                  // 所有的 key 都会自动进行 urlEncode 转码
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> GetHosPayList(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPayInfoListByPatient").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    /**
     * 资讯记录
     */
    public static Observable<Response<String>> GetInfoTypeRecord(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/getInfoTypeRecord")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> FeedBack(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/feedback").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> QueryPrompt(HttpParams httpParams)
    {
        return OkGo.<String>post("http://wx.hospital.example/visualizedPlatform/api/queryPrompt").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> SearchInfoTypeList(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/searchInfoTypeList")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> GetInformation(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/getInformation").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
//    getReservation
    public static Observable<Response<String>> GetReservation(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/getReservation").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> GetHosReservation(HttpParams httpParams)
    {
        return OkGo.<String>post("http://wx.hospital.example/visualizedPlatform/reservation/getReservation").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> GetSymptomListByBodyParts(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/medicalGuideWebservice/getSymptomListByBodyParts").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }//getDepListBySymptom
    public static Observable<Response<String>> GetDepListBySymptom(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/medicalGuideWebservice/getDepListBySymptom").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> SearchFamily(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/searchFamily").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> AddFamily(HttpParams httpParams)
    {
        return OkGo.<String>post("http://wx.hospital.example/visualizedPlatform/api/addFamily").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> SearchFamilyList(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/searchFamilyList").
                        params(httpParams).cacheKey("SearchFamilyList" + httpParams)                                  // 所有的 key 都会自动进行 urlEncode 转码
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> DelFamily(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/delFamily").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> UploadAvatar(HttpParams httpParams)//api/updateHeadPic
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/updateHeadPic").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> GetToken(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/certification/getToken").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    public static Observable<Response<String>> UpdateCertification(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/certification/updateCertification").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> Ocrauth(String json)//识别获取身份证信息
    {
        return OkGo.<String>post("https://ida.webank.com/api/paas/ocrauth").upJson(json)
                         .converter(new StringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> CheckIsRegistration(HttpParams httpParams)
    {
        return OkGo.<String>post("http://wx.hospital.example/visualizedPlatform/reservation/checkIsRegistration").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    //getHosPayDetail
    //getHosPayRecordList
    public static Observable<Response<String>> GetHospayDetail(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/pay/getHosPayDetail").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
    public static Observable<Response<String>> GetHosPayRecordList(HttpParams httpParams)
    {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/pay/getHosPayRecordList").
                        params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }


    /**
     * 查询报告集
     */
    public static Observable<Response<String>> requestReportList(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/pay/searchReportInfoList")
                // 请求的 tag, 主要用于取消对应的请求
                .tag("img").params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行

                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    /**
     * 查询报告详情
     */
    public static Observable<Response<String>> requestReportDetails(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientAssayDetails")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    /**
     * 查询住院详情
     */
    public static Observable<Response<String>> requestInHosDetail(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/pay/getMzZy")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    /**
     * 查询住院每日清单
     */
    public static Observable<Response<String>> requestInHosListDetail(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/pay/getMzZyDailyList")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行
                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    /**
     * 查询账单
     */
    public static Observable<Response<String>> queryAccessMoney(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/pay/getPayOrderList")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行

                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    /**
     * 消息中心首页
     */
    public static Observable<Response<String>> getMsgCenterList(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/push/getMessageGroup")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行

                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    /**
     * 具体消息列表
     */
    public static Observable<Response<String>> getMsgList(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/push/getMessageQueue")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行

                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    /**
     * 消息详细
     */
    public static Observable<Response<String>> getMsgDetail(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/push/checkMessage")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行

                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }

    /**
     * 是否有物流
     */
    public static Observable<Response<String>> getShipping(HttpParams httpParams) {
        return OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientAddress")
                .params(httpParams)                               // 所有的 key 都会自动进行 urlEncode 转码
                .converter(new MyStringConvert())              // 可以运用Convert接口自定义数据的转换，想要什么数据类型都行

                .adapt(new ObservableResponse<>());      //适配 RxJava2.0, 会将返回值转换为 Observable<Response<T>> 类型
    }
}
