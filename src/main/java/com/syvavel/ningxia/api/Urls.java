/*
 * Collects every server endpoint, page address and WebSocket base used by the app as static
 * strings in one holder class. Most entries are built by appending a path to one of a few base
 * prefixes: URL, MANAGER_URL, WS_SOCKET_URL, CLOUD_DOCTOR_URL or HOS_URL. Other entries spell out
 * a full address literally, so they do not follow edits to those prefixes. Java runs the static
 * initializers top to bottom when the class is first used, so each prefix must be declared above
 * every field that concatenates it. Entries ending in "?", "&" or "=" are incomplete: the caller
 * appends the query value.
 */
package com.syvavel.ningxia.api;

/**
 * Holds only static fields and no instance state, so every value is read as Urls.NAME.
 */
public class Urls {
    /**
     * Because URL is a final String set from a literal, each "URL + literal" entry below is a
     * constant expression. Java copies such values into the classes that read them, so after
     * editing this prefix those classes must be rebuilt too. Naming URL in an initializer above
     * this line would be an illegal forward reference.
     */
    public static final String URL = "http://203.0.113.10:9090/internet_visualized/";
    /**
     * Base for the four follow-up and education endpoints that follow. Any other manager address
     * must be derived from it to follow a change here.
     */
    public static final String MANAGER_URL = "http://203.0.113.10:9090/diagnosisHealthManage/";
    public static final String AFTER_CLINICAL_MANAGER = MANAGER_URL + "api/GetPatientFollowUpContent";
    public static final String AFTER_CLNICAL_MANAGER_DETAIL = MANAGER_URL + "api/GetContentDetail";
    /**
     * The trailing "tableFlow=" expects the caller to append an id. For example, appending "42"
     * yields MANAGER_URL + "api/getFollowUpInfo?tableFlow=42".
     */
    public static final String AFTER_GET_FOLLOWUPINFO = MANAGER_URL + "api/getFollowUpInfo?tableFlow=";
    /**
     * Works like the entry above, but the appended id goes after "healthFlow=".
     */
    public static final String AFTER_VIEW_PATEDUINFO = MANAGER_URL + "api/viewPatEduInfo?healthFlow=";
    public static final String WEB_INTERNETHOS_URL = URL + "resource/resInfo?infoType=31";//互联网医院地址
    /**
     * Not final, so it can be reassigned at run time. However, SERVER_URI and CONSULT_URI copy its
     * value once at class initialization. Reassigning it later leaves both of them pointing at the
     * old base unless they are reassigned as well.
     */
    public static String WS_SOCKET_URL = "ws://203.0.113.10:9090/cloudDoctor/";
    public static final String LIVE_VIDEO_URL = "http://zb.tv189.com/phone/review.html?roomId=47425&fileId=42963";//直播
    public static final String WEB_JIUYIZHINAN_URL = URL + "resource/resInfo?infoType=32";//就医指南地址
    /**
     * Ends with "?", so the caller supplies the whole query string.
     */
    public static final String JUJIA_ZHIDAO = "http://nethospital.hospital.example:9090/jrglrmyy/?";
    /**
     * Ends with "ud=", so the caller's value becomes that parameter. The other parameters are
     * fixed in the literal.
     */
    public static final String XIAOXI_LIEBIAO_URL = "https://weixin.nursing.example/ehealth-weixin-Ningx/third/index?appkey=YOUR_APP_KEY&os=WEB&module=Messagelist&from=jkwy&ud=";
    /**
     * Shares the path of XIAOXI_LIEBIAO_URL and HULI_DINGDAN_UEL but carries no parameters. The
     * caller builds the full query after "?".
     */
    public static final String ONLINE_HULI_URL = "https://weixin.nursing.example/ehealth-weixin-Ningx/third/index?";
    /**
     * Everything after "#" is a fragment, so any text appended to this string lands inside the
     * fragment rather than the query. The encoded parameter must stay percent-encoded as written.
     */
    public static final String YIQING_DONGTAI_URL = "https://feiyan.wecity.qq.com/wuhan/dist/?from=singlemessage&isappinstalled=0#/map-detail?province=%E5%AE%81%E5%A4%8F&channel=YOUR_CHANNEL_ID&_scope=snsapi_base&nav_color=5391FF&front_color=ffffff";
    /**
     * Evaluated once as WS_SOCKET_URL + "patientChat/". It is non-final like its base, so code may
     * overwrite it directly.
     */
    public static String SERVER_URI = WS_SOCKET_URL + "patientChat/";
    /**
     * Evaluated once as WS_SOCKET_URL + "patientConsultChat/". It does not follow later changes to
     * WS_SOCKET_URL.
     */
    public static String CONSULT_URI = WS_SOCKET_URL + "patientConsultChat/";

    public static final String ConsultUrl = "http://mhos.consult.example/12320wx/index#/sign_in";
    public static final String YINGQING_FANGHU = "http://url.cn/50BeY9n";
    public static final String PASSWORD = "YOUR_PASSWORD";
    public static final String USER_NAME = "android";
    /**
     * Refund cancellation and refund share the "mz/" path under URL.
     */
    public static final String CANCEL_REFUND = URL + "mz/cancelRefund";//取消退款
    public static final String REFUND = URL + "mz/refund";//退款
    /**
     * The four health-card entries are absolute and share one host and path stem. Moving that
     * service means editing each of them separately.
     */
    public static final String CANCEL_HEALTH_CARD = "http://api.healthcard.example/services/rest/v1/healthCard/cancelledHealthCard";//作废健康卡
    public static final String REGISTER_HEALTH_CARD = "http://api.healthcard.example/services/rest/v1/healthCard/creatHealthCard";//注册健康卡
    public static final String QUERY_HEALTH_CARD = "http://api.healthcard.example/services/rest/v1/healthCard/getHealthCards";//查询健康卡
    public static final String GET_HEALTH_CARD_CODE = "http://api.healthcard.example/services/rest/v1/healthCard/getHealthCardQRCode";//获取健康卡二维码

    /**
     * Not final, so GET_VISITSTATE through INIT_EASE_MOB are not constant expressions. Their
     * values are fixed when this class initializes. Reassigning CLOUD_DOCTOR_URL afterwards does
     * not rebuild them.
     */
    public static String CLOUD_DOCTOR_URL = "http://203.0.113.10:9090/cloudDoctor/";
    public static final String GET_VISITSTATE = CLOUD_DOCTOR_URL + "api/getVisitState";
    /**
     * The two avatar entries are static image files under the same base, not API calls.
     */
    public static final String DOCTOR_AVATAR = CLOUD_DOCTOR_URL + "static/images/chat/yishengtx.png";
    public static final String PATIENT_AVATAR = CLOUD_DOCTOR_URL + "static/images/chat/man.png";
    public static final String UPLOAD_CHAT_FILE = CLOUD_DOCTOR_URL + "api/uploadChatFile";
    public static final String CHAT_HISTORY_LIST = CLOUD_DOCTOR_URL + "chat/getChatHistoryMessage";
    public static final String INIT_EASE_MOB = CLOUD_DOCTOR_URL + "chat/initEasemob";
    public static final String QUERY_DIANZI_BINGLI = URL + "mz/getElectronicMedicalRecord";//电子病历
    public static final String QUERY_ZIXUN_DETAIL = URL + "api/getInformationInfo";//资讯详情
    public static final String QUERY_ZIXUN_LANMU = URL + "api/getColumn";//资讯栏目
    public static final String QUERY_ZIXUN_LIST = URL + "api/getInformation";//资讯列表
    public static final String Register = URL + "api/register";
    public static final String Login = URL + "api/login";
    public static final String SearchFamily = URL + "api/searchFamily";
    /**
     * Holds the same string as DELETEJIUZHENREN_URL. Changing one does not change the other.
     */
    public static final String DelFamily = URL + "api/delFamily";
    public static final String SendSms = URL + "sms/sendSms";
    /**
     * The caller appends the code type. For example, appending "1" yields URL +
     * "auth/code?type=1".
     */
    public static final String Verify = URL + "auth/code?type=";
    public static final String ResetPassword = URL + "api/resetPassword";
    public static final String GetToken = URL + "certification/getToken";
    public static final String REAL_NAME = URL + "ecard/faceDetect";
    public static final String EVALUATE_RESERVATION = URL + "reservation/addEvaluation";
    public static final String UpdateCertification = URL + "certification/updateCertification";
    public static final String GetHospital = URL + "reservation/getHospital";
    public static final String GetDoctor = URL + "reservation/getDoctor";
    public static final String GetSchedule = URL + "reservation/getSchedule";
    public static final String CreateReservation = URL + "reservation/createReservation";
    public static final String CreateRegistration = URL + "reservation/createRegistration";
    public static final String GetReservation = URL + "reservation/getReservation";
    public static final String CancelRegistration = URL + "reservation/cancelRegistration";
    /**
     * Same value as JIUZHENREN_URL, declared independently.
     */
    public static final String SearchFamilyList = URL + "api/searchFamilyList";
    /**
     * Absolute address unaffected by any prefix in this class.
     */
    public static final String Ocrauth = "https://ida.webank.com/api/paas/ocrauth";
    public static final String UploadAvatar = URL + "api/updateHeadPic";
    public static final String MY_INVOICE = URL + "api/getElectronicReceipt";
    public static final String UpdateMobile = URL + "api/updatePatient";
    public static final String UpdatePassword = URL + "api/updatePassword";
    public static final String GetDepartment = URL + "reservation/getDepartment";
    public static final String GetBestDepartment = URL + "reservation/getBestDepartment";
    public static final String GetKnowledgeBase = URL + "knowledgeBase/getKnowledgeBase";
    public static final String GetKnowledgeBaseTypeByParentFlow = URL + "knowledgeBase/getKnowledgeBaseTypeByParentFlow";
    public static final String Konwledge = URL + "knowledgeBase/getKnowledgeBaseType";
    public static final String NEWS = URL + "knowledgeBase/searchKnowledgeBaseByAreaList";
    public static final String GetSymptomListByBodyParts = URL + "medicalGuideWebservice/getSymptomListByBodyParts";
    public static final String GetBodyPartsList = URL + "medicalGuideWebservice/getBodyPartsList";
    public static final String Banner = URL + "api/queryCarouselList";
    /**
     * The caller appends a carousel id after "carouselFlow=". Each id comes from the list returned
     * by the Banner endpoint.
     */
    public static final String BannerUrls = URL + "getCarouselImage?carouselFlow=";
    public static final String FeedBack = URL + "api/feedback";
    /**
     * Same value as QUERY_ZIXUN_LIST.
     */
    public static final String GetInformation = URL + "api/getInformation";
    public static final String GetDepListBySymptom = URL + "medicalGuideWebservice/getDepListBySymptom";
    public static final String CreateCollection = URL + "reservation/createCollection";
    public static final String GetCollection = URL + "reservation/getCollection";
    /**
     * Hospital-host counterpart of CheckIsRegistration. Its prefix equals HOS_URL but is written
     * out literally, so editing HOS_URL leaves it unchanged.
     */
    public static final String CheckHosIsRegistration = "http://wx.hospital.example/visualizedPlatform/reservation/checkIsRegistration";
    public static final String CheckIsRegistration = URL + "reservation/checkIsRegistration";
    public static final String DeleteCollection = URL + "reservation/deleteCollection";
    public static final String CancelReservation = URL + "reservation/cancelReservation";
    public static final String SearchInfoTypeList = URL + "api/searchInfoTypeList";
    public static final String GetInfoTypeRecord = URL + "api/getInfoTypeRecord";
    public static final String GetHospayDetail = URL + "pay/getHosPayDetail";
    public static final String ConditionReport = URL + "reservation/conditionReport";
    /**
     * PAY_SIGN and GetPaySign resolve to the same address, one built from URL and one written
     * literally.
     */
    public static final String PAY_SIGN = URL + "pay/getPaySign";
    public static final String PAY_STATUS_TRADE = URL + "ec/getBizPayResult";
    public static final String PAY_QUERY_TRADE = URL + "pay/queryPayTrade";
    public static final String PAY_HOS_SIGN = "http://wx.hospital.example/visualizedPlatform/pay/getPaySign"; //医院支付
    /**
     * Spells out the same host and path stem as URL, so it keeps its value if URL is edited.
     */
    public static final String Get_TOKEN_URL = "http://203.0.113.10:9090/internet_visualized/api/getToken";
    public static final String AddFamily = "http://wx.hospital.example/visualizedPlatform/api/addFamily";
    public static final String SendSmsRegisterCode = URL + "healthEcard/sendSmsRegisterCode";
    /**
     * Both insurance entries end with "?" and expect the caller to append the query string.
     */
    public static final String YIBAO_PINGZHENG = "http://nethospital.hospital.example:9090/internet_weixin/ec/index?";
    public static final String YiBao_ZhiFu_URL = "http://nethospital.hospital.example:9090/internet_weixin/ec/pay?";
    public static final String INQUIRY_REPORT = URL + "reservation/report";
    public static final String Register_get_verifyCode = URL + "sms/getSmsVerifyCode";
    public static final String REQUEST_REPORT_DETAILS = URL + "pay/getReportDetailInfo";
    public static final String SEARCH_HOS_DISTRICT = URL + "reservation/searchHosDistrict";
    public static final String REQUEST_REPORT_LIST = URL + "pay/searchReportInfoList";
    /**
     * Literal copy of URL + "pay/getPaySign"; see PAY_SIGN.
     */
    public static final String GetPaySign = "http://203.0.113.10:9090/internet_visualized/pay/getPaySign";
    public static final String QueryPrompt = "http://wx.hospital.example/visualizedPlatform/api/queryPrompt";
    public static final String GetHosPayList = URL + "mz/getPayInfoListByPatient";
    public static final String GetHosPayRecordList = URL + "pay/getHosPayRecordList";
    public static final String DELETE_JIAOFEI_RECORD = URL + "mz/delPayInfoByPatient";
    /**
     * The hospital-host reservation and payment entries from here to CreateHosRegistration all
     * embed the HOS_URL prefix as a literal. Each must be edited on its own.
     */
    public static final String CancelHosReservation = "http://wx.hospital.example/visualizedPlatform/reservation/cancelReservation";
    public static final String DELETE_RESERVATION = URL + "reservation/delReservation";
    public static final String GetHosSchedule = "http://wx.hospital.example/visualizedPlatform/reservation/getSchedule";
    public static final String ConfirmReservation = "http://wx.hospital.example/visualizedPlatform/reservation/confirmReservation";
    public static final String GetHosReservation = "http://wx.hospital.example/visualizedPlatform/reservation/getReservation";
    public static final String ConfirmPayFee = "http://wx.hospital.example/visualizedPlatform/pay/confirmPayFee";
    public static final String PAY_REFUND = "http://wx.hospital.example/visualizedPlatform/pay/payRefund";
    public static final String CreateHosReservation = "http://wx.hospital.example/visualizedPlatform/reservation/createReservation";
    public static final String GetHosHospital = "http://wx.hospital.example/visualizedPlatform/reservation/getHospital";
    public static final String GetHosDoctor = "http://wx.hospital.example/visualizedPlatform/reservation/getDoctor";
    public static final String GetHosDepartment = "http://wx.hospital.example/visualizedPlatform/reservation/getDepartment";
    public static final String CreateHosRegistration = "http://wx.hospital.example/visualizedPlatform/reservation/createRegistration";
    public static final String IN_HOS_DETAIL = URL + "pay/getMzZy";
    /**
     * Ends with "?". The order parameters are appended by the caller.
     */
    public static final String BOC_PAY_URL = "https://ebspay.boc.cn/PGWPortal/B2CMobileRecvOrder.do?";

    /**
     * Full callback address. BOC_H5_CALLBACK_MATCH repeats its trailing path as a separate
     * literal, so the two must be kept equal by hand.
     */
    public static final String BOC_H5_CALLBACK = "http://nethospital.vendor.example/payService/bocpayback/bocPayNotifyReceive";

    /**
     * Contains only the path part of BOC_H5_CALLBACK, with no scheme or host. Comparing it against
     * a full address therefore needs a suffix or contains test, not equality.
     */
    public static final String BOC_H5_CALLBACK_MATCH = "payService/bocpayback/bocPayNotifyReceive";//中行H5支付回调地址
    public static final String GET_MSG_CENTER_LIST = URL + "push/getMessageGroup";//消息中心查询列表
    public static final String IN_HOSLIST_DETAIL = URL + "pay/getMzZyDailyList";
    public static final String QUERY_ACCESS_MONEY = URL + "pay/getPayOrderList";
    public static final String MEDICAL_GUIDE_URL = "http://wx.hospital.example/hospital/hos/guide?hoscode=1";//就医指南
    public static final String PRICE_QUERY_URL = "http://wx.hospital.example/hospital/hos/pricesSearch";//价格查询
    public static final String HOSPITAL_INTRODUCE_URL = "http://wx.hospital.example/hospital/chose?operate=hosInfo";//医院介绍
    public static final String SUBJECT_INTRODUCE_URL = "http://wx.hospital.example/hospital/chose?operate=detpList";//科室介绍
    /**
     * Ends with "&" after an existing parameter, so the caller appends further key=value pairs
     * without another "?".
     */
    public static final String YUYUE_GAUHAO_URL = "http://wx.hospital.example/hospital/app_chose?operate=yygh&";//预约挂号
    public static final String JIANKANG_ZIXUN_URL = "https://www.dazhuanjia.com/edu/to_c/hot_health_news/list#";//健康资讯
    /**
     * Ends with "/", so it serves as a base for further paths.
     */
    public static final String BLOOD_SUGAR_MANAGE = "http://203.0.113.10:9090/bloodGlucoseManagement/";//血糖管理
    public static final String JIANKANG_HUAXIANG_URL = "https://www.dazhuanjia.com/edu/health/portrait#";//健康画像
    public static final String JIANKANG_ZICE_URL = "https://www.dazhuanjia.com/edu/to_c/diagnosticfactor/healthselftest#";//健康自测
    public static final String GET_PAY_CONTINUATION_REGISTRATION_MONEY = URL + "reservation/getPayContinuationRegistrationMoney";//复诊流程
    public static final String RECIPE_CONTINUATION_CREATE_REGISTRATION = URL + "reservation/recipeContinuationCreateRegistration";//复诊处方预约
    public static final String UPADATE_HIS_RES = URL + "reservation/updateHistoryRes";

    /**
     * Only CHECK_YI_BAO derives from this prefix. It must stay above that field, because Java
     * rejects a forward reference in a static initializer.
     */
    public static final String HOS_URL = "http://wx.hospital.example/visualizedPlatform/";
    public static final String CancelWithDraw = URL + "reservation/cancelWithdrawNumber";
    public static final String QUERY_REPORTINFO = URL + "mz/searchReportInfoList";//查询报告单列表
    public static final String CHECK_MOBILE = URL + "api/getPatientInfoByMobile"; //验证手机号
    /**
     * Same value as QUERY_DELIVERY_METHODS.
     */
    public static final String SHIPPINGADDRESS_URL = URL + "mz/getPatientAddress";//查询收货地址
    public static final String QUERY_QUYAO_JIGOU = URL + "mz/getTakeDrugsOrganization"; //查询取药机构
    public static final String  UPDATE_PATIENT_ADDRESS = URL + "mz/savePatientAddress";
    public static final String SELF_PURCHASE_DRUGS = URL + "mz/selfPurchaseDrugs";
    /**
     * The only endpoint built from HOS_URL, so a change to HOS_URL affects this entry alone.
     */
    public static final String CHECK_YI_BAO = HOS_URL + "reservation/getYbbx";//查询是否使用医保

    public static final String GET_MSG_DETAIL = URL + "push/checkMessage";
    public static final String GET_MSG_LIST = URL + "push/getMessageQueue";
    /**
     * The three patient entries here repeat AddFamily's path under URL, and the values of
     * DelFamily and SearchFamilyList. AddFamily itself points at the hospital host.
     */
    public static final String ADDIUZHENREN_URL = URL + "api/addFamily";//添加就诊人
    public static final String DELETEJIUZHENREN_URL = URL + "api/delFamily";//删除就诊人
    public static final String JIUZHENREN_URL = URL + "api/searchFamilyList";//查询就诊人列表
    public static final String DELETE_CHUFANG = URL + "mz/delPatientRecipe";//删除处方
    /**
     * Identical to SHIPPINGADDRESS_URL.
     */
    public static final String QUERY_DELIVERY_METHODS = URL + "mz/getPatientAddress";//查询收货地址
    public static final String CHOOSE_TAKE_DRUGS_ORGANIZATION = URL + "mz/chooseTakeDrugsOrganization";//选择 取药机构/配送
    public static final String QUERY_CHUFANG_DETAIL = URL + "mz/getPatientRecipeDetails";//处方详情
    public static final String QUERY_JIANYAN_DETAIL = URL + "mz/getPatientAssayDetails";//检验详情
    public static final String QUERY_JIANCHA_DETAIL = URL + "mz/getPatientCheckDetails";//检查详情
    public static final String QUERY_HIS_RECORD = URL + "reservation/searchHistoryRes";//查询his预约记录
    public static final String QUERY_CONSULT_RECORD = URL + "consultation/getConsultationList";//查询咨询记录
    public static final String QUERY_ONLINE_CONSULT_DOCLIST = URL + "consultation/getOnlineConsultDocList";//查询在线咨询医生列表
    public static final String EVALUATE_CONSULT_RECORD = URL + "consultation/evaluatConsultation";//评价接口
    public static final String SUBMIT_CONSULTATION = URL + "consultation/submitConsultation";//提交咨询记录
    public static final String CONFIRM_PAY_FEE = URL + "mz/confirmPayFee"; //确认缴费接口
    public static final String DELETE_CONSULT_RECORD = URL + "consultation/delConsultation";//删除匿名咨询记录
    public static final String GET_APP_INFO = URL + "api/getAppInfo";//检查系统更新
    public static final String APPLY_CHECK_RESERVATION = URL + "mz/applyCheckReservation";//报告单预约申请
    public static final String BINGHZONG_URL = URL + "reservation/getSeriousDiseases";//查询病种
    public static final String AGREE_DOCTOR_VISIT = URL + "reservation/agreeDoctorVisit";//同意医生接诊
    /**
     * Ends with "ud=" like XIAOXI_LIEBIAO_URL, but it fixes a different module and organization id
     * in its query.
     */
    public static final String HULI_DINGDAN_UEL = "https://weixin.nursing.example/ehealth-weixin-Ningx/third/index?appkey=YOUR_APP_KEY&from=jkwy&organId=1005220&module=MyHomeCareNurse&os=WEB&ud=";
}
