/*
 * Static pass-through layer between presenters and ApiServers: each method forwards its arguments
 * unchanged to an ApiServers method and returns that Observable as it is. It keeps no state and
 * sets no schedulers, so each caller picks its threads; the presenters shown subscribe on
 * Schedulers.io() and observe on the Android main thread. Responses stay raw Response<String>
 * bodies, and any JSON parsing is left to the caller, as in ChosePayMethodPresenter. The
 * presenters shown build each HttpParams by serialising a String map with GsonUtils and wrapping
 * the JSON with HttpParamsUtils.
 */
package com.syvavel.ningxia.mvp.model;

import com.syvavel.ningxia.api.ApiServers;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;

/**
 * <p>Title:所有的网络请求都放这里 </p>
 * <p>Description: </p>
 */
public class Model {
    /**
     * Nothing is checked here; params go on exactly as received, so input checks belong in the
     * presenter, as in AddFamily before it calls AddFamily below.
     */
    public static Observable<Response<String>> login(HttpParams params) {
        return ApiServers.login(params);
    }

    public static Observable<Response<String>> getRegisterCode(HttpParams params) {
        return ApiServers.getRegisterCode(params);
    }

    public static Observable<Response<String>> Register(HttpParams params) {
        return ApiServers.Register(params);
    }

    public static Observable<Response<String>> UpdatePassword(HttpParams params) {
        return ApiServers.UpdatePassword(params);
    }



    /**
     * GetHospital and GetHosHospital forward to two distinct ApiServers methods, like the other
     * pairs with and without the Hos prefix further down, so choosing the variant chooses the
     * request.
     */
    public static Observable<Response<String>> GetHospital(HttpParams params) {
        return ApiServers.GetHospital(params);
    }

    public static Observable<Response<String>> GetHosHospital(HttpParams params) {
        return ApiServers.GetHosHospital(params);
    }

    public static Observable<Response<String>> GetInternetDepartment(HttpParams params) {
        return ApiServers.GetInternetDepartment(params);
    }

    public static Observable<Response<String>> GetDepartment(HttpParams params) {
        return ApiServers.GetDepartment(params);
    }

    public static Observable<Response<String>> GetCollection(HttpParams params) {
        return ApiServers.GetCollection(params);
    }

    public static Observable<Response<String>> DeleteCollection(HttpParams params) {
        return ApiServers.DeleteCollection(params);
    }

    public static Observable<Response<String>> CreateCollection(HttpParams params) {
        return ApiServers.CreateCollection(params);
    }

    public static Observable<Response<String>> GetDoctor(HttpParams params) {
        return ApiServers.GetDoctor(params);
    }

    public static Observable<Response<String>> GetHosDoctor(HttpParams params) {
        return ApiServers.GetHosDoctor(params);
    }

    public static Observable<Response<String>> GetHosSchedule(HttpParams params) {
        return ApiServers.GetHosSchedule(params);
    }

    /**
     * CreateReservation and CreateHosReservation are separate calls; the CancelReservation and
     * CancelHosReservation presenters build the same four-key map (idnum, hosCode, reservecode,
     * name) and differ only in which of the two cancel methods below they call.
     */
    public static Observable<Response<String>> CreateReservation(HttpParams params) {
        return ApiServers.CreateReservation(params);
    }

    public static Observable<Response<String>> CreateHosReservation(HttpParams params) {
        return ApiServers.CreateHosReservation(params);
    }

    public static Observable<Response<String>> GetPaySign(HttpParams params) {
        return ApiServers.GetPaySign(params);
    }

    /**
     * Takes the URL first and params second; GetNews below takes them in the opposite order, so
     * check the order when calling either.
     */
    public static Observable<Response<String>> GetPayCallBak(String url,HttpParams params) {
        return ApiServers.GetPayCallBak(url,params);
    }


    public static Observable<Response<String>> GetBodyPartsList(HttpParams params) {
        return ApiServers.GetBodyPartsList(params);
    }

    public static Observable<Response<String>> CancelReservation(HttpParams params) {
        return ApiServers.CancelReservation(params);
    }

    public static Observable<Response<String>> CancelHosReservation(HttpParams params) {
        return ApiServers.CancelHosReservation(params);
    }

    public static Observable<Response<String>> UpdateMobile(HttpParams params) {
        return ApiServers.UpdateMobile(params);
    }

    /**
     * SendSms and getRegisterCode are separate ApiServers calls even though both take only params;
     * neither is an alias of the other.
     */
    public static Observable<Response<String>> SendSms(HttpParams params) {
        return ApiServers.SendSms(params);
    }

    public static Observable<Response<String>> GetBestDepartment(HttpParams params) {
        return ApiServers.GetBestDepartment(params);
    }

    public static Observable<Response<String>> Konwledge(HttpParams params) {
        return ApiServers.Konwledge(params);
    }

    public static Observable<Response<String>> GetKnowledgeBaseTypeByParentFlow(HttpParams params) {
        return ApiServers.GetKnowledgeBaseTypeByParentFlow(params);
    }

    /**
     * Params come first and the URL second here, the reverse of GetPayCallBak.
     */
    public static Observable<Response<String>> GetNews(HttpParams params,String url) {
        return ApiServers.GetNews(params,url);
    }

    public static Observable<Response<String>> GetKnowledgeBase(HttpParams params) {
        return ApiServers.GetKnowledgeBase(params);
    }

    public static Observable<Response<String>> GetHosPayList(HttpParams params) {
        return ApiServers.GetHosPayList(params);
    }

    public static Observable<Response<String>> GetInfoTypeRecord(HttpParams params) {
        return ApiServers.GetInfoTypeRecord(params);
    }

    public static Observable<Response<String>> FeedBack(HttpParams params) {
        return ApiServers.FeedBack(params);
    }

    public static Observable<Response<String>> SearchInfoTypeList(HttpParams params) {
        return ApiServers.SearchInfoTypeList(params);
    }

    public static Observable<Response<String>> QueryPrompt(HttpParams params) {
        return ApiServers.QueryPrompt(params);
    }

    public static Observable<Response<String>> GetInformation(HttpParams params) {
        return ApiServers.GetInformation(params);
    }

    public static Observable<Response<String>> GetReservation(HttpParams params) {
        return ApiServers.GetReservation(params);
    }

    public static Observable<Response<String>> GetHosReservation(HttpParams params) {
        return ApiServers.GetHosReservation(params);
    }

    public static Observable<Response<String>> GetSymptomListByBodyParts(HttpParams params) {
        return ApiServers.GetSymptomListByBodyParts(params);
    }

    public static Observable<Response<String>> GetDepListBySymptom(HttpParams params) {
        return ApiServers.GetDepListBySymptom(params);
    }

    public static Observable<Response<String>> SearchFamily(HttpParams params) {
        return ApiServers.SearchFamily(params);
    }

    /**
     * Called by the AddFamily presenter with a map of patientFlow, idcardNumber, name, Mobile and
     * an empty verificationCode.
     */
    public static Observable<Response<String>> AddFamily(HttpParams params) {
        return ApiServers.AddFamily(params);
    }

    public static Observable<Response<String>> SearchFamilyList(HttpParams params) {
        return ApiServers.SearchFamilyList(params);
    }

    public static Observable<Response<String>> DelFamily(HttpParams params) {
        return ApiServers.DelFamily(params);
    }

    public static Observable<Response<String>> UploadAvatar(HttpParams params) {
        return ApiServers.UploadAvatar(params);
    }

    public static Observable<Response<String>> GetToken(HttpParams params) {
        return ApiServers.GetToken(params);
    }

    public static Observable<Response<String>> UpdateCertification(HttpParams params) {
        return ApiServers.UpdateCertification(params);
    }

    /**
     * The only method that takes no HttpParams: the access token string is forwarded on its own.
     */
    public static Observable<Response<String>> Ocrauth(String access_token) {
        return ApiServers.Ocrauth(access_token);
    }

    /**
     * Used by the CheckIsRegistration presenter, which calls canRegistration for any non-null
     * body.
     */
    public static Observable<Response<String>> CheckIsRegistration(HttpParams params) {
        return ApiServers.CheckIsRegistration(params);
    }

    public static Observable<Response<String>> GetHospayDetail(HttpParams params) {
        return ApiServers.GetHospayDetail(params);
    }

    public static Observable<Response<String>> GetHosPayRecordList(HttpParams params) {
        return ApiServers.GetHosPayRecordList(params);
    }

    /**
     * The request-prefixed report and in-hospital methods forward the same way as the rest; only
     * their lower-case naming differs.
     */
    public static Observable<Response<String>> requestReportList(HttpParams params) {
        return ApiServers.requestReportList(params);
    }

    public static Observable<Response<String>> requestReportDetails(HttpParams params) {
        return ApiServers.requestReportDetails(params);
    }

    public static Observable<Response<String>> requestInHosDetail(HttpParams params) {
        return ApiServers.requestInHosDetail(params);
    }

    public static Observable<Response<String>> requestInHosListDetail(HttpParams params) {
        return ApiServers.requestInHosListDetail(params);
    }

    /**
     * The names differ here: this forwards to ApiServers.queryAccessMoney, so search for that name
     * when tracing the request.
     */
    public static Observable<Response<String>> queryAccessMoneyData(HttpParams params) {
        return ApiServers.queryAccessMoney(params);
    }


    /**
     * getMsgCenterList, getMsgList and getMsgDetail are three separate calls; nothing here links
     * them, so any id passed from a list to a detail request must be carried by the caller.
     */
    public static Observable<Response<String>> getMsgCenterList(HttpParams params) {
        return ApiServers.getMsgCenterList(params);
    }

    public static Observable<Response<String>> getMsgList(HttpParams params) {
        return ApiServers.getMsgList(params);
    }

    public static Observable<Response<String>> getMsgDetail(HttpParams params) {
        return ApiServers.getMsgDetail(params);
    }

    /**
     * Used by ChosePayMethodPresenter with a map holding only idnum; the body is parsed into
     * ChosePayMethodBean there.
     */
    public static Observable<Response<String>> getShipping(HttpParams params) {
        return ApiServers.getShipping(params);
    }
}
