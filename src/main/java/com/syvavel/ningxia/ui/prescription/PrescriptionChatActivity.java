/*
 * Runs a patient-side chat screen for one consultation, identified by reservcode, in a mode taken
 * from the intent's "type" extra. In "wenzhen" or "push" mode it opens a websocket through
 * initSocketClient and starts a 3-second heartbeat on mHandler that rebuilds or reconnects the
 * client. In "jiezhen" or "pushjiezhen" mode it hides the input bar and loads the history over
 * HTTP instead. Incoming socket text arrives as a MessageEvent on EventBus, is parsed into the
 * shared field bean, turned into a MessageInfo, and appended to both messageInfos and chatAdapter,
 * whose positions must stay aligned because click callbacks index messageInfos. Outgoing input is
 * posted as a MessageInfo to EventBus; onSendMessage uploads any file, and sendMessage serializes
 * a ChatBean on a worker thread and hands the item back to the main thread through mSendHandler.
 */
package com.syvavel.ningxia.ui.prescription;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.api.Urls;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.ChatBean;
import com.syvavel.ningxia.bean.ChatCFBean;
import com.syvavel.ningxia.bean.ChatHisRecordBean;
import com.syvavel.ningxia.bean.ChatJcBean;
import com.syvavel.ningxia.bean.ChatJyBean;
import com.syvavel.ningxia.bean.FinishInquiryBean;
import com.syvavel.ningxia.bean.FullImageInfo;
import com.syvavel.ningxia.bean.MessageBean;
import com.syvavel.ningxia.bean.MessageInfo;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.bean.PrescriptionMedicineBean;
import com.syvavel.ningxia.bean.PushMsgBean;
import com.syvavel.ningxia.bean.SendYYZZMsgBean;
import com.syvavel.ningxia.bean.UploadChatPhotoBean;
import com.syvavel.ningxia.chat.Constants;
import com.syvavel.ningxia.chat.SimpleCommonUtils;
import com.syvavel.ningxia.chat.widget.SimpleAppsGridView;
import com.syvavel.ningxia.event.MessageEvent;
import com.syvavel.ningxia.event.PushMsgEvent;
import com.syvavel.ningxia.event.SelectJiezhenEvent;
import com.syvavel.ningxia.event.SelectMyFrag;
import com.syvavel.ningxia.event.SelectWenzhenEvent;
import com.syvavel.ningxia.ui.activity.EvaluateActivity;
import com.syvavel.ningxia.ui.activity.FullImageActivity;
import com.syvavel.ningxia.ui.activity.HosDoctorListActivity;
import com.syvavel.ningxia.ui.activity.JCRequestActivity;
import com.syvavel.ningxia.ui.activity.JYRequestActivity;
import com.syvavel.ningxia.ui.activity.MyPaymentActivity;
import com.syvavel.ningxia.ui.activity.MyRegistrationActivity;
import com.syvavel.ningxia.ui.adapter.ChatAdapter;
import com.syvavel.ningxia.ui.adapter.PrescriptionChatAdapter;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.LogUtils;
import com.syvavel.ningxia.utils.MediaPlayerManager;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.syvavel.ningxia.websocket.JWebSocketClient;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.sj.emoji.EmojiBean;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.AudioRecorderButton;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class PrescriptionChatActivity extends SuperBaseActivity implements FuncLayout.OnFuncKeyBoardListener {
    /**
     * Keyboard bar that owns the chat text field, the send button, the voice record button and the
     * emoticon and function panels; reset() collapses whatever panel is open.
     */
    private XhsEmoticonsKeyBoard ekBar;
    private PrescriptionChatAdapter chatAdapter;
    private ToolbarHelper mHelper;
    private EasyRecyclerView chatList;
    /**
     * Mirror of the adapter's items, added and cleared together with chatAdapter everywhere in
     * this class, so a position reported by the adapter's click listener indexes the same message
     * here.
     */
    private List<MessageInfo> messageInfos;
    private URI uri;
    /**
     * Non-null only between initSocketClient and closeConnect; heartbeatRunnable treats null as a
     * signal to build a new client rather than reconnect an old one.
     */
    private JWebSocketClient client;
    /**
     * Mode string from the intent extra "type", replaced by onPushMsgEvent; it picks the toolbar
     * title, the socket URL shape and whether a socket is opened at all. initView calls equals on
     * it directly, so the launching intent is expected to supply it.
     */
    private String mType;
    private String docId;
    private String name;
    /**
     * Business flow of this consultation, taken from mBean or a push; it is sent as businessFlow,
     * filters history entries and gates most incoming socket message types.
     */
    private String reservcode;
    /**
     * Visit count copied onto outgoing messages as times and onto live examination and
     * prescription cards; an empty string is used where it is unset.
     */
    private String visitTimes = "";
    private String id;
    private String headImgUrl;
    private String patientName;
    private String url;
    private Dialog load;
    /**
     * Last path segment of the socket URL; initView resets it to "0" before any connection is
     * made.
     */
    private String mConnectState = "0";
    /**
     * Holds the latest non-empty avatar seen on a doctor message, live or from history.
     */
    private String doctorAvatar = "";
    private String illnessDes;
    private String localPath;
    /**
     * Image view whose voice animation is currently running, so the next voice click can return it
     * to its static icon before starting another.
     */
    private ImageView animView;
    /**
     * animationRes is the animated drawable for the clicked voice bubble and res the static icon
     * to restore when playback ends, errors or another bubble is clicked.
     */
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;
    private String expertName;
    private String expertFlow;
    private String times;
    private String patientFlow;
    private String scheduleFlow;
    private String depName;
    private String businessFlow;
    private String docName;
    /**
     * Last parsed socket message; receiveSimpleMessage and the two prescription helpers read it
     * instead of taking a parameter, so it must be assigned before they are called.
     */
    private MessageBean bean;
    private String consultFlow;
    /**
     * Content sent for the "sendCFYF" flag, both as the socket payload and as the local item's
     * content.
     */
    private String sendCFYFJson = "";
    /**
     * Fixed value placed in the "wenzhen"/"push" socket URL and sent as scheduleFlow on each
     * outgoing message.
     */
    private String schId = "MBYF";
    /**
     * Illness details from mBean's condition report; stays null when the report or its details are
     * missing.
     */
    private String illNess;
    /**
     * Visit record passed in the "visitBean" extra; may be null, in which case docId, docName,
     * name and reservcode keep their defaults unless a push sets them.
     */
    private NoVisitModule.RecordBean mBean;

    @Override
    protected void initToolbar(final ToolbarHelper mHelper) {
        // The helper is kept because initView sets the title later, after the mode is known.
        this.mHelper = mHelper;
        mHelper.setPic(R.drawable.icon_back);
        mHelper.setOnClick(view -> finish());
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_prescription_chat;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // Registers onPushMsgEvent, onReceivedMessage and onSendMessage; onDestroy unregisters
        // them. MessageInfo objects this activity posts itself come back through onSendMessage.
        EventBus.getDefault().register(this);
        ekBar = (XhsEmoticonsKeyBoard) $(R.id.ek_bar);
        chatList = (EasyRecyclerView) $(R.id.chat_list);
        initEmoticonsKeyBoardBar();
        mConnectState = "0";
        load = AppUtils.getDialog(this, "加载中...");
        // Patient identifier used as sender id, in the socket URL and upload parameters, and to
        // decide which history entries are the patient's own.
        patientFlow = (String) PreferenceUtil.get("FamilyFlow", "");
        headImgUrl = (String) PreferenceUtil.get("Photo", "");
        chatList = findViewById(R.id.chat_list);
        mType = getIntent().getStringExtra("type");
        // Identifiers for the conversation are copied out only when the extra is present.
        mBean = (NoVisitModule.RecordBean) getIntent().getSerializableExtra("visitBean");
        if (mBean != null) {
            docId = mBean.getDocId();
            docName = mBean.getDocName();
            depName = mBean.getDepName();
            name = mBean.getName();
            reservcode = mBean.getReservecode();
            // Both levels are checked so illNess is set only when a details string exists.
            if (mBean.getConditionReport() != null && mBean.getConditionReport().getIllnessDetails() != null) {
                illNess = mBean.getConditionReport().getIllnessDetails();
            }
        }
        visitTimes = getIntent().getStringExtra("visitTimes");
        illnessDes = getIntent().getStringExtra("illnessDes");
        // Types other than those listed leave the toolbar title unchanged.
        if (mType.equals("wenzhen") || mType.equals("push")) {
            mHelper.setTitle("在线问诊");
        } else if (mType.equals("zixun")) {
            mHelper.setTitle("在线咨询");
        } else if (mType.equals("jiezhen") || mType.equals("pushjiezhen")) {
            mHelper.setTitle("问诊记录");
        }
        messageInfos = new ArrayList<>();
        chatAdapter = new PrescriptionChatAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(linearLayoutManager);
        chatList.setAdapter(chatAdapter);
        // Idle drops anything queued on the adapter's handler and redraws every row; dragging
        // drops the queue and collapses the keyboard bar so the list is not covered while
        // scrolling.
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        ekBar.reset();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Adapter callbacks report positions that itemClickListener resolves through messageInfos.
        chatAdapter.addItemClickListener(itemClickListener);

        // Connectivity is checked only here; when offline neither the socket nor the heartbeat
        // starts, and only a later push event can start them in this instance.
        if (AppUtil.isNetworkAvailable(getApplicationContext())) {
            if (mType.equals("wenzhen") || mType.equals("push")) {
                initSocketClient();
                // First heartbeat runs HEART_BEAT_RATE (3000 ms) after connecting, and then
                // reschedules itself.
                mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);// 开启心跳检测
            } else if (mType.equals("jiezhen") || mType.equals("pushjiezhen")) {
                // History mode is read-only: the input area is hidden and content comes from
                // getHistoryList rather than a socket.
                ekBar.getContentLayout().setVisibility(View.GONE);
                getHistoryList();
            }
        } else {
            showToasts("当前网络暂不可用,请检查网络是否连接");
        }
    }

    //初始化聊天键盘
    private void initEmoticonsKeyBoardBar() {
        // Wires the keyboard bar so that every send path (text, big emoticon, recorded voice) ends
        // as a MessageInfo posted to EventBus and handled by onSendMessage.
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        ekBar.addFuncView(new SimpleAppsGridView(this));
        ekBar.getBtnVoice().setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Only the file path and duration are set, so onSendMessage routes this item to
                // the audio upload branch; a 2.5 s recording gives a voice time of 2500 ms.
                MessageInfo msgInfo = new MessageInfo();
                msgInfo.setFilepath(filePath);
                msgInfo.setVoiceTime((long) (seconds * 1000));
                EventBus.getDefault().post(msgInfo);
            }
        });
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // When the input grows or the soft keyboard resizes it, the list is scrolled so
                // the newest message stays visible.
                scrollToBottom();
            }
        });
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text goes through OnSendBtnClick, which ignores empty input; sendMessage
                // clears the field only after a text send is started.
                OnSendBtnClick(ekBar.getEtChat().getText().toString());
            }
        });
    }

    /**
     * Loads the stored conversation for reservcode over HTTP, showing the loading dialog until
     * either callback dismisses it. Code 100 renders the entries, 501 or 502 shows the server
     * message and logs the user out, and any other code only shows the message.
     */
    private void getHistoryList() {
        load.show();
        OkGo.<String>post(Urls.CHAT_HISTORY_LIST).params("businessFlow", reservcode)
                .params("updateUserFlow", patientFlow).params("updateState", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        load.dismiss();
                        // Both lists are emptied before rendering so a repeated load replaces, not
                        // extends, what is on screen.
                        messageInfos.clear();
                        chatAdapter.clear();
                        ChatHisRecordBean chatHisRecordBean = GsonUtils.fromJson(response.body(), ChatHisRecordBean.class);
                        if (chatHisRecordBean.getCode() == 100) {
                            showHistoryMessage(chatHisRecordBean);
                        } else if (chatHisRecordBean.getCode() == 501 || chatHisRecordBean.getCode() == 502) {
                            showToasts(chatHisRecordBean.getMsg());
                            DataUtil.loginOut(PrescriptionChatActivity.this);
                        } else {
                            showToasts(chatHisRecordBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        load.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    //websocket初始化连接
    private void initSocketClient() {
        if (mType.equals("wenzhen") || mType.equals("push")) {
            // Example: patientFlow "P1", docId "D9", reservcode "R5" and state "0" give SERVER_URI
            // + "P1/D9/MBYF/R5/0". Types other than those two branches leave url at its earlier
            // value.
            url = Urls.SERVER_URI + patientFlow + "/" + docId + "/" + schId + "/" + reservcode + "/" + mConnectState;
        } else if (mType.equals("zixun")) {
            url = Urls.CONSULT_URI + patientFlow + "/" + docId + "/" + consultFlow + "/" + mConnectState;
        }
        Log.e("初始化websocket地址：------->", url);
        uri = URI.create(url);
        client = new JWebSocketClient(uri);
        // Sets the client's connection-lost timeout to 0; a closed socket is instead noticed by
        // heartbeatRunnable polling isClosed every 3 seconds.
        client.setConnectionLostTimeout(0);
        connect();
    }

    /**
     * 建立连接
     */
    private void connect() {
        // connectBlocking waits for the handshake, so it runs on its own thread to keep the main
        // thread free; sendMessage only sends once isOpen is true.
        new Thread() {
            @Override
            public void run() {
                try {
                    //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Closes and drops the current client; used when a push switches conversations and when the
     * activity is destroyed.
     */
    private void closeConnect() {
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Socket", "断开连接异常");
        } finally {
            // The client is cleared even when close throws. The next heartbeat then sees
            // null and builds a fresh client through initSocketClient instead of reconnecting the
            // old one.
            client = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMsgEvent(final PushMsgEvent event) {
        // Only "push" events are handled, and only while this activity is on top of the task, so a
        // background instance does not switch conversations.
        if (event.getMessage().equals("push")) {
            if (!DataUtil.isActivityTop(PrescriptionChatActivity.class, this)) {
                return;
            }
            PushMsgBean pushMsgBean = event.getBean();
            // The old socket is closed before the identifiers change, so no further message for
            // the previous conversation is added under the new one.
            closeConnect();
            mType = pushMsgBean.getType();
            docId = pushMsgBean.getExpertFlow();
            docName = pushMsgBean.getExpertName();
            name = pushMsgBean.getPatientName();
            reservcode = pushMsgBean.getBusinessFlow();
            visitTimes = pushMsgBean.getVisitTimes();
            if (AppUtil.isNetworkAvailable(getApplicationContext())) {
                // Only a new type of "push" clears the screen and reconnects; for any other pushed
                // type the socket stays closed while the identifiers have already been replaced.
                if (mType.equals("push")) {
                    messageInfos.clear();
                    chatAdapter.clear();
                    initSocketClient();
                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);// 开启心跳检测
                }
            } else {
                showToasts("当前网络暂不可用,请检查网络是否连接");
            }
        }
    }

    //监听接收到的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(MessageEvent msg) {
        // Parses each socket message into bean and dispatches on its type. The types tested first
        // are handled whatever their business flow; the rest are shown only when their
        // businessFlow equals reservcode, so messages for other consultations are dropped.
        if (msg.getMessage() != null) {
            LogUtils.logInput(msg.getMessage());
            Log.d("测试-->", "msg为:" + msg.getMessage());
            // Stored in the field because the receive helpers below read it.
            bean = GsonUtils.fromJson(msg.getMessage(), MessageBean.class);
            if (bean.getType().equals("TYPE_LSJL_MESSAGE")) { //历史记录
                // The content of this message type is itself a history JSON document and is
                // rendered the same way as the HTTP history.
                ChatHisRecordBean chatHisRecordBean = GsonUtils.fromJson(bean.getMsg().getContent(), ChatHisRecordBean.class);
                showHistoryMessage(chatHisRecordBean);
            } else if (bean.getType().equals("TYPE_BQMS_MESSAGE")) { //病情描述
            } else if (bean.getType().equals("TYPE_MBYFHE_MESSAGE")) { //处方审核通过通知
                // Approval also rewrites earlier approval cards through checkHisPrescription
                // before appending the new one.
                receivePrescriptionPassMsg();
            } else if (bean.getType().equals("TYPE_MBTH_MESSAGE")) { //处方审核退回重开通知
                receivePrescriptionRejectMsg();
            } else if (bean.getType().equals("TYPE_MBTH_MESSAGE")) { //处方审核退回重开通知
                if (!TextUtils.isEmpty(illNess)) {
                    sendMessage("sendMbIllness", new MessageInfo(), null);
                }
            } else if (bean.getType().equals("TYPE_EXPERT_OFFLINE_MSG") || bean.getType().equals("TYPE_EXPERT_JZZ_MSG")) { // 专家离线超时或忙碌
                // Offline and busy notices are shown as plain doctor text.
                receiveSimpleMessage("text", bean.getMsg().getTimestamp());
            } else if (bean.getType().equals("TYPE_WZJS_JYTH_MESSAGE")) { // 建议退号
                receiveSimpleMessage("jyth", bean.getMsg().getTimestamp());
            } else if (bean.getType().equals("TYPE_WZJS_MESSAGE")) { //问诊结束
                // The raw message is parsed again as FinishInquiryBean to read pj_state. Example:
                // "N" with a visit record opens EvaluateActivity and then adds the notice; "Y", an
                // empty value or a null mBean only adds the notice.
                FinishInquiryBean finishInquiryBean = GsonUtils.fromJson(msg.getMessage(), FinishInquiryBean.class);
                String pj_state = finishInquiryBean.getMsg().getMsg().getPj_state(); // N  Y
                if (!TextUtils.isEmpty(pj_state)) {
                    if (!pj_state.equals("Y") && mBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reservecode", mBean.getReservecode());
                        bundle.putString("idnum", mBean.getIdnum());
                        bundle.putString("reservationType", mBean.getReservationType());
                        startActivity(EvaluateActivity.class, bundle);
                    }
                }
                // The notice is tagged with disType so tapping it runs the TYPE_WZJS_MESSAGE
                // branch of onAcceptTextClick.
                receiveSimpleMessage("jswz", bean.getMsg().getTimestamp());
            } else if (bean.getType().equals("TYPE_WZJS_JFTX_MESSAGE")) {
                receiveSimpleMessage("jftx", bean.getMsg().getTimestamp());
            } else if (bean.getMsg().getBusinessFlow().equals(reservcode)) {
                if (bean.getType().equals("TYPE_IMG_MESSAGE")) { //图片消息
                    receiveSimpleMessage("image", bean.getMsg().getTimestamp());
                } else if (bean.getType().equals("TYPE_ZZYY_MESSAGE")) { //指定医院
                    receiveSimpleMessage("yyzz", bean.getMsg().getTimestamp());
                } else if (bean.getType().equals("TYPE_AUDIO_MESSAGE")) { //语音消息
                    receiveSimpleMessage("voice", bean.getMsg().getTimestamp());
                } else if (bean.getType().equals("TYPE_JYSQD_MESSAGE")) { //检验申请 6
                    // The item names are joined and the trailing comma cut off: ["A", "B"] gives
                    // "A,B," and then "A,B". The cut assumes at least one item.
                    ChatJyBean chatJyBean = GsonUtils.fromJson(bean.getMsg().getContent(), ChatJyBean.class);
                    MessageInfo info = new MessageInfo();
                    String jyxm = "";
                    for (int i = 0; i < chatJyBean.getJyxm().size(); i++) {
                        jyxm += chatJyBean.getJyxm().get(i) + ",";
                    }
                    info.setTime(DataUtil.longToData(bean.getMsg().getTimestamp()));
                    info.setProjectName(jyxm.substring(0, jyxm.length() - 1));
                    info.setHosName(chatJyBean.getJydd());
                    info.setState(chatJyBean.getState());
                    info.setAssayInfoFlow(chatJyBean.getAssayInfoFlow());
                    info.setSendState(3);
                    // Type 6 is also what showHistoryMessage sets for this message type, so live
                    // and stored requests render alike.
                    info.setType(6);
                    info.setHeader(bean.getMsg().getAvatar());
                    info.setVisitTimes(!TextUtils.isEmpty(visitTimes) ? visitTimes : "");
                    if (!TextUtils.isEmpty(bean.getMsg().getAvatar())) {
                        doctorAvatar = bean.getMsg().getAvatar();
                    }
                    showRecyclerView(info);
                } else if (bean.getType().equals("TYPE_JCSQD_MESSAGE")) { //检查申请 7
                    // Same construction as the assay request above, using the examination fields
                    // and type 7.
                    ChatJcBean chatJcBean = GsonUtils.fromJson(bean.getMsg().getContent(), ChatJcBean.class);
                    MessageInfo info = new MessageInfo();
                    String jcxm = "";
                    for (int i = 0; i < chatJcBean.getJcxm().size(); i++) {
                        jcxm += chatJcBean.getJcxm().get(i) + ",";
                    }
                    info.setTime(DataUtil.longToData(bean.getMsg().getTimestamp()));
                    info.setProjectName(jcxm.substring(0, jcxm.length() - 1));
                    info.setHosName(chatJcBean.getJcdd());
                    info.setState(chatJcBean.getState());
                    info.setCheckInfoFlow(chatJcBean.getCheckInfoFlow());
                    info.setSendState(3);
                    info.setType(7);
                    info.setHeader(bean.getMsg().getAvatar());
                    info.setVisitTimes(!TextUtils.isEmpty(visitTimes) ? visitTimes : "");
                    if (!TextUtils.isEmpty(bean.getMsg().getAvatar())) {
                        doctorAvatar = bean.getMsg().getAvatar();
                    }
                    showRecyclerView(info);
                } else if (bean.getType().equals("TYPE_DZCF_MESSAGE")) { //电子处方 12
                    // Drug names are joined as above; unlike the history path there is no guard
                    // here for a null or empty name list.
                    ChatCFBean chatCFBean = GsonUtils.fromJson(bean.getMsg().getContent(), ChatCFBean.class);
                    MessageInfo info = new MessageInfo();
                    String ypmc = "";
                    for (int i = 0; i < chatCFBean.getYpmc().size(); i++) {
                        ypmc += chatCFBean.getYpmc().get(i) + ",";
                    }
                    info.setTime(DataUtil.longToData(bean.getMsg().getTimestamp()));
                    info.setYpmc(ypmc.substring(0, ypmc.length() - 1));
                    info.setJbzd(chatCFBean.getJbzd());
                    info.setState(chatCFBean.getState());
                    info.setRecipeFlow(chatCFBean.getRecipeFlow());
                    info.setSendState(3);
                    info.setType(12);
                    info.setHeader(bean.getMsg().getAvatar());
                    info.setVisitTimes(!TextUtils.isEmpty(visitTimes) ? visitTimes : "");
                    if (!TextUtils.isEmpty(bean.getMsg().getAvatar())) {
                        doctorAvatar = bean.getMsg().getAvatar();
                    }
                    showRecyclerView(info);
                } else if (bean.getType().equals("TYPE_TEXT_MESSAGE")) { //文本消息
                    String message = "问诊已结束，建议退号";
                    // This fixed notice text is filtered out both here and in showHistoryMessage,
                    // so it never appears as a chat bubble.
                    if (!TextUtils.equals(message, bean.getMsg().getContent())) {
                        receiveSimpleMessage("text", bean.getMsg().getTimestamp());
                    }
                }
            }
        }
    }

    /**
     * Appends a type-25 card built from bean, tagged with its disType, then follows the same add,
     * scroll and one-second state change as showRecyclerView.
     */
    private void receivePrescriptionRejectMsg() {
        MessageInfo info = new MessageInfo();
        info.setHeader(bean.getMsg().getAvatar());
        info.setType(25);
        info.setDisType("TYPE_MBTH_MESSAGE");
        info.setContent(bean.getMsg().getContent());
        info.setTime(DataUtil.longToData(bean.getMsg().getTimestamp()));
        info.setSendState(3);

        if (!TextUtils.isEmpty(bean.getMsg().getAvatar())) {
            doctorAvatar = bean.getMsg().getAvatar();
        }
        messageInfos.add(info);
        chatAdapter.add(info);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        // Created on the main thread because callers run from a MAIN-mode subscriber, so the
        // delayed update touches the adapter on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                info.setSendState(5);
                chatAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    //处方通过后，更改审核状态
    private void receivePrescriptionPassMsg() {
        MessageInfo info = new MessageInfo();
        info.setHeader(bean.getMsg().getAvatar());
        info.setType(24);
        info.setDisType("TYPE_MBYFHE_MESSAGE");
        info.setContent(bean.getMsg().getContent());
        info.setTime(DataUtil.longToData(bean.getMsg().getTimestamp()));
        info.setSendState(3);

        if (!TextUtils.isEmpty(bean.getMsg().getAvatar())) {
            doctorAvatar = bean.getMsg().getAvatar();
        }
        checkHisPrescription();
        messageInfos.add(info);
        chatAdapter.add(info);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                info.setSendState(5);
                chatAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    /**
     * Scans messageInfos for type-24 items, parses each content as PrescriptionMedicineBean and,
     * where auditState is "0", stores it again with auditState "3". Example: content with
     * auditState "0" is reserialized with "3"; "1" or a missing value is left alone. Content that
     * fails to parse is skipped silently and kept as it was.
     */
    private void checkHisPrescription() {
        if (messageInfos != null && messageInfos.size() > 0) {
            for (int i = 0; i < messageInfos.size(); i++) {
                MessageInfo messageInfo = messageInfos.get(i);
                int type = messageInfo.getType();
                if (24 == type) {
                    String content = messageInfo.getContent();
                    Log.d("测试", "content11111:" + content);
                    try {
                        PrescriptionMedicineBean prescriptionMedicineBean = GsonUtils.fromJson(content, PrescriptionMedicineBean.class);
                        String auditState = prescriptionMedicineBean.getAuditState();
                        if (TextUtils.equals(auditState, "0")) {
                            prescriptionMedicineBean.setAuditState("3");
                            content = GsonUtils.toJson(prescriptionMedicineBean);
                            messageInfo.setContent(content);
                            Log.d("测试", "content22222:" + content);
                        }
                    } catch (Exception e) {

                    }

                }
            }
        }
    }


    //单条消息，指定医院，图片
    private void receiveSimpleMessage(String flag, long time) {
        // The flag chooses how bean's content fills the item; an unlisted flag leaves only time,
        // state and avatar set.
        MessageInfo info = new MessageInfo();
        switch (flag) {
            case "text":
                info.setContent(bean.getMsg().getContent());
                info.setType(1);
                break;
            case "image":
                String imgUrl = bean.getMsg().getContent();
                // Strips the wrapper used on the wire: "img[/up/a.png]" becomes "/up/a.png". The
                // cut drops the last character, so it assumes a closing bracket.
                if (imgUrl.startsWith("img[")) {
                    imgUrl = imgUrl.substring(4, imgUrl.length() - 1);
                }
                info.setImageUrl(imgUrl);
                info.setType(1);
                break;
            case "voice":
                String voiceUrl = bean.getMsg().getContent();
                // Same unwrapping for audio: "audio[/up/v.amr]" becomes "/up/v.amr".
                if (voiceUrl.startsWith("audio[")) {
                    voiceUrl = voiceUrl.substring(6, voiceUrl.length() - 1);
                }
                info.setFilepath(voiceUrl);
                info.setType(1);
                break;
            case "yyzz":
                // The content is JSON; the hospital and department names build the display text,
                // and the parsed bean is kept so onYYZZClick can open that department.
                SendYYZZMsgBean sendYYZZMsgBean = GsonUtils.fromJson(bean.getMsg().getContent(), SendYYZZMsgBean.class);
                info.setContent("推荐您前往" + sendYYZZMsgBean.getHosName() + "-" + sendYYZZMsgBean.getDepName() + "预约就诊");
                info.setSendBean(sendYYZZMsgBean);
                info.setType(20);
                break;
            case "jswz":
                info.setContent(bean.getMsg().getContent());
                // The three notice flags differ only in disType, which decides what
                // onAcceptTextClick does when the text is tapped.
                info.setDisType("TYPE_WZJS_MESSAGE");
                info.setType(1);
                break;
            case "jftx":
                info.setContent(bean.getMsg().getContent());
                info.setDisType("TYPE_WZJS_JFTX_MESSAGE");
                info.setType(1);
                break;
            case "jyth":
                info.setContent(bean.getMsg().getContent());
                info.setDisType("TYPE_WZJS_JYTH_MESSAGE");
                info.setType(1);
                break;
        }
        // Server timestamp, not local time, is used for incoming items.
        info.setTime(DataUtil.longToData(time));
        info.setSendState(3);
        info.setHeader(bean.getMsg().getAvatar());
        if (!TextUtils.isEmpty(bean.getMsg().getAvatar())) {
            doctorAvatar = bean.getMsg().getAvatar();
        }
        messageInfos.add(info);
        chatAdapter.add(info);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                info.setSendState(5);
                chatAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    //显示历史消息记录
    private void showHistoryMessage(ChatHisRecordBean chatHisRecordBean) {
        // Rebuilds the conversation from stored entries, keeping only those whose businessFlow
        // matches reservcode. An id equal to patientFlow marks the patient's own message (type 2)
        // and anything else a doctor message (type 1), with default avatars when none is stored;
        // several cases then replace the type.
        for (ChatHisRecordBean.DataBean dataBean : chatHisRecordBean.getData()) {
            if (dataBean.getBusinessFlow().equals(reservcode)) {
                MessageInfo info = new MessageInfo();
                // Sender side is decided before the switch, so cases that set their own type (20,
                // 6, 7, 12, 22, 23, 24, 25) override it.
                if (dataBean.getId().equals(patientFlow)) {
                    info.setType(2);
                    info.setHeader(TextUtils.isEmpty(dataBean.getAvatar()) ? Urls.PATIENT_AVATAR : dataBean.getAvatar());
                } else {
                    info.setType(1);
                    info.setHeader(TextUtils.isEmpty(dataBean.getAvatar()) ? Urls.DOCTOR_AVATAR : dataBean.getAvatar());
                    if (!TextUtils.isEmpty(dataBean.getAvatar())) {
                        doctorAvatar = dataBean.getAvatar();
                    }
                }
                info.setTime(DataUtil.longToData(dataBean.getTimestamp()));
                switch (dataBean.getType()) {
                    case "TYPE_TEXT_MESSAGE":
                    case "TYPE_PATIENT_SPLT_MSG":
                    case "TYPE_PATIENT_QXSPLT_MSG":
                    case "TYPE_PATIENT_TYSPLT_MSG":
                    case "TYPE_PATIENT_JJSPLT_MSG":
                    case "TYPE_EXPERT_SPLT_MSG":
                    case "TYPE_EXPERT_QXSPLT_MSG":
                    case "TYPE_EXPERT_TYSPLT_MSG":
                    case "TYPE_EXPERT_JJSPLT_MSG":
                        String message = "问诊已结束，建议退号";
                        if (TextUtils.equals(message, dataBean.getContent())) {
                            // continue skips the whole entry, so this fixed notice is neither
                            // filled in nor shown.
                            continue;
                        }
                        info.setContent(dataBean.getContent());
                        break;
                    case "TYPE_IMG_MESSAGE":
                        String imgUrl = dataBean.getContent();
                        // Same unwrapping as the live image path: "img[/up/a.png]" becomes
                        // "/up/a.png".
                        if (imgUrl.startsWith("img[")) {
                            imgUrl = imgUrl.substring(4, imgUrl.length() - 1);
                        }
                        info.setImageUrl(imgUrl);
                        break;
                    case "TYPE_AUDIO_MESSAGE":
                        String voiceUrl = dataBean.getContent();
                        if (voiceUrl.startsWith("audio[")) {
                            voiceUrl = voiceUrl.substring(6, voiceUrl.length() - 1);
                        }
                        info.setFilepath(voiceUrl);
                        break;
                    case "TYPE_ZZYY_MESSAGE":
                        SendYYZZMsgBean sendYYZZMsgBean = GsonUtils.fromJson(dataBean.getContent(), SendYYZZMsgBean.class);
                        info.setContent("推荐您前往" + sendYYZZMsgBean.getHosName() + "-" + sendYYZZMsgBean.getDepName() + "预约就诊");
                        info.setSendBean(sendYYZZMsgBean);
                        info.setSendState(3);
                        info.setType(20);
                        break;
                    case "TYPE_JYSQD_MESSAGE":
                        ChatJyBean chatJyBean = GsonUtils.fromJson(dataBean.getContent(), ChatJyBean.class);
                        // Only the first requested item is shown here, while the live path joins
                        // all of them; get(0) needs a non-empty list.
                        info.setProjectName(chatJyBean.getJyxm().get(0));
                        info.setHosName(chatJyBean.getJydd());
                        info.setState(chatJyBean.getState());
                        info.setAssayInfoFlow(chatJyBean.getAssayInfoFlow());
                        info.setVisitTimes(TextUtils.isEmpty(dataBean.getVisitTimes()) ? "" : dataBean.getVisitTimes());
                        info.setSendState(3);
                        info.setType(6);
                        break;
                    case "TYPE_JCSQD_MESSAGE":
                        ChatJcBean chatJcBean = GsonUtils.fromJson(dataBean.getContent(), ChatJcBean.class);
                        info.setProjectName(chatJcBean.getJcxm().get(0));
                        info.setHosName(chatJcBean.getJcdd());
                        info.setState(chatJcBean.getState());
                        info.setCheckInfoFlow(chatJcBean.getCheckInfoFlow());
                        info.setVisitTimes(TextUtils.isEmpty(dataBean.getVisitTimes()) ? "" : dataBean.getVisitTimes());
                        info.setSendState(3);
                        info.setType(7);
                        break;
                    case "TYPE_DZCF_MESSAGE":
                        ChatCFBean chatCFBean = GsonUtils.fromJson(dataBean.getContent(), ChatCFBean.class);
                        List<String> cfLists = chatCFBean.getYpmc();
                        // Null or empty drug lists give an empty name instead of reaching the
                        // trailing-comma cut.
                        if (cfLists != null && cfLists.size() > 0) {
                            String ypmc = "";
                            for (int i = 0; i < cfLists.size(); i++) {
                                ypmc += cfLists.get(i) + ",";
                            }
                            info.setYpmc(ypmc.substring(0, ypmc.length() - 1));
                        } else {
                            info.setYpmc("");
                        }
                        info.setJbzd(chatCFBean.getJbzd());
                        info.setState(chatCFBean.getState());
                        info.setRecipeFlow(chatCFBean.getRecipeFlow());
                        info.setVisitTimes(TextUtils.isEmpty(dataBean.getVisitTimes()) ? "" : dataBean.getVisitTimes());
                        info.setSendState(3);
                        info.setType(12);
                        break;
                    case "TYPE_CFYF_MESSAGE":
                        info.setContent(dataBean.getContent());
                        info.setSendState(3);
                        info.setType(22);
                        break;
                    case "TYPE_MBYF_MESSAGE":
                        info.setType(23);
                        info.setContent(dataBean.getContent());
                        break;
                    case "TYPE_BQMS_MESSAGE":
                        // Left unfilled because the check after the switch keeps this type off the
                        // screen.
                        break;
                    case "TYPE_MBYFHE_MESSAGE":
                        //处方通过
                        info.setType(24);
                        info.setDisType("TYPE_MBYFHE_MESSAGE");
                        info.setContent(dataBean.getContent());
                        info.setTime(DataUtil.longToData(dataBean.getTimestamp()));
                        info.setSendState(3);
                        break;
                    case "TYPE_MBTH_MESSAGE":
                        //处方退回
                        info.setType(25);
                        info.setDisType("TYPE_MBTH_MESSAGE");
                        info.setContent(dataBean.getContent());
                        info.setTime(DataUtil.longToData(dataBean.getTimestamp()));
                        info.setSendState(3);
                        break;
                    case "TYPE_WZJS_MESSAGE":
                        //问诊结束
                        info.setContent(dataBean.getContent());
                        info.setDisType("TYPE_WZJS_MESSAGE");
                        break;
                    case "TYPE_WZJS_JFTX_MESSAGE":
                        info.setContent(dataBean.getContent());
                        info.setDisType("TYPE_WZJS_JFTX_MESSAGE");
                        break;
                    case "TYPE_WZJS_JYTH_MESSAGE":
                        //建议退号
                        info.setContent(dataBean.getContent());
                        info.setDisType("TYPE_WZJS_JYTH_MESSAGE");
                        break;
                }
                // Every other matching entry is shown, including types no case handles, which keep
                // only sender, avatar and time.
                if (!TextUtils.equals("TYPE_BQMS_MESSAGE", dataBean.getType())) {
                    showRecyclerView(info);
                }
            }
        }
    }

    //显示消息记录
    private void showRecyclerView(final MessageInfo info) {
        // Appends to both lists in the same order, jumps to the newest row, and one second later
        // switches the item from send state 3 to 5 and redraws the list.
        messageInfos.add(info);
        chatAdapter.add(info);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                info.setSendState(5);
                chatAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    //发送消息
    private void sendMessage(final String flag, final MessageInfo messageInfo, final UploadChatPhotoBean uploadBean) {
        // client exists only in wenzhen or push mode through initSocketClient; without it the
        // disconnected toast is shown. In jiezhen mode the input bar is hidden, so nothing reaches
        // this point.
        if (client != null && client.isOpen()) {
            // The payload is built and sent off the main thread; the finished item is handed to
            // mSendHandler so it is added to the adapter on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChatBean.ToBean toBean = new ChatBean.ToBean();
                    // The recipient is always described as the doctor of this consultation with
                    // the default doctor avatar and type "2".
                    toBean.setAvatar(Urls.DOCTOR_AVATAR);
                    toBean.setId(docId);
                    toBean.setName(docName);
                    toBean.setType("2");
                    ChatBean.MineBean mineBean = new ChatBean.MineBean();
                    if (TextUtils.isEmpty(headImgUrl)) {
                        mineBean.setAvatar(Urls.PATIENT_AVATAR);
                    } else {
                        mineBean.setAvatar(headImgUrl);
                    }
                    switch (flag) {
                        case "sendText":
                            messageInfo.setContent(messageInfo.getContent());
                            mineBean.setContent(messageInfo.getContent());
                            mineBean.setType("TYPE_TEXT_MESSAGE");
                            mineBean.setMessageId(DataUtil.getUUID());
                            messageInfo.setType(2);
                            break;
                        case "sendImage":
                            // The local path is replaced by the uploaded address so the bubble
                            // shows the server copy; the wire content is wrapped as "img[...]",
                            // which the receiving paths unwrap.
                            messageInfo.setImageUrl(uploadBean.getData().getSrc());
                            mineBean.setContent("img[" + uploadBean.getData().getSrc() + "]");
                            mineBean.setType("TYPE_IMG_MESSAGE");
                            mineBean.setMessageId(uploadBean.getData().getMessageId());
                            messageInfo.setType(2);
                            break;
                        case "sendIllnessDes":
                            messageInfo.setContent(illnessDes);
                            mineBean.setContent(illnessDes);
                            mineBean.setType("TYPE_BQMS_MESSAGE");
                            mineBean.setMessageId(DataUtil.getUUID());
                            messageInfo.setType(2);
                            break;
                        case "sendMbIllness":
                            messageInfo.setContent(illNess);
                            mineBean.setContent(illNess);
                            mineBean.setType("TYPE_BQMS_MESSAGE");
                            mineBean.setMessageId(DataUtil.getUUID());
                            messageInfo.setType(2);
                            break;
                        case "sendCFYF":
                            messageInfo.setContent(sendCFYFJson);
                            mineBean.setContent(sendCFYFJson);
                            mineBean.setType("TYPE_CFYF_MESSAGE");
                            // Uses id as the message id, and type 22 matches how
                            // showHistoryMessage renders TYPE_CFYF_MESSAGE entries.
                            mineBean.setMessageId(id);
                            messageInfo.setType(22);
                            break;
                        case "sendIllness":
                            messageInfo.setContent(illNess);
                            mineBean.setContent(illNess);
                            mineBean.setType("TYPE_BQMS_MESSAGE");
                            mineBean.setMessageId(DataUtil.getUUID());
                            messageInfo.setType(2);
                            break;
                        case "voice":
                            // Voice bubbles also point at the uploaded address; the recorded
                            // duration set by the recorder is kept.
                            messageInfo.setFilepath(uploadBean.getData().getSrc());
                            messageInfo.setVoiceTime(messageInfo.getVoiceTime());
                            mineBean.setContent("audio[" + uploadBean.getData().getSrc() + "]");
                            mineBean.setType("TYPE_AUDIO_MESSAGE");
                            mineBean.setMessageId(uploadBean.getData().getMessageId());
                            messageInfo.setType(2);
                            break;
                        case "refuseVideoChat":
                            messageInfo.setContent("已拒绝视频通话");
                            mineBean.setContent("已拒绝视频通话");
                            mineBean.setType("TYPE_PATIENT_JJSPLT_MSG");
                            mineBean.setMessageId(DataUtil.getUUID());
                            messageInfo.setType(2);
                            break;
                        case "acceptVideoChat":
                            messageInfo.setContent("已接受视频通话");
                            mineBean.setContent("已接受视频通话");
                            mineBean.setType("TYPE_PATIENT_TYSPLT_MSG");
                            mineBean.setMessageId(DataUtil.getUUID());
                            messageInfo.setType(2);
                            break;
                        case "finishVideoChat":
                            messageInfo.setContent("已取消视频通话");
                            mineBean.setContent("已取消视频通话");
                            mineBean.setType("TYPE_PATIENT_QXSPLT_MSG");
                            mineBean.setMessageId(DataUtil.getUUID());
                            messageInfo.setType(2);
                            break;
                    }
                    // Fields shared by every flag identify the patient, the consultation and the
                    // schedule; scheduleFlow falls back to an empty string.
                    mineBean.setId(patientFlow);
                    mineBean.setMine(true);
                    mineBean.setName(name);
                    mineBean.setTimes(visitTimes);
                    mineBean.setTimestamp(System.currentTimeMillis());
                    mineBean.setBusinessType("1");
                    mineBean.setBusinessFlow(reservcode);
                    mineBean.setScheduleFlow(TextUtils.isEmpty(schId) ? "" : schId);
                    ChatBean chatBean = new ChatBean();
                    chatBean.setTo(toBean);
                    chatBean.setMine(mineBean);
                    // Outgoing items are stamped with the device clock at send time.
                    messageInfo.setTime(DataUtil.longToData(System.currentTimeMillis()));
                    messageInfo.setHeader(TextUtils.isEmpty(headImgUrl) ? Urls.PATIENT_AVATAR : headImgUrl);
                    messageInfo.setSendState(3);
                    String sendMsg = GsonUtils.toJson(chatBean);
                    // Sent only after the item is complete; the bubble appears after the send call
                    // returns, through the handler.
                    client.send(sendMsg);
                    Message msg = mSendHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = messageInfo;
                    mSendHandler.sendMessage(msg);
                }
            }).start();
            // Runs on the calling thread right after the worker starts, so the input clears before
            // the send has finished.
            if (flag.equals("sendText")) {
                ekBar.getEtChat().setText("");
            }
        } else {
            // Nothing is queued while disconnected; the heartbeat is expected to restore the
            // connection and the user must send again.
            showToasts("连接已断开，请等待重连");
        }
    }

    /**
     * Created as the activity is constructed, so it runs on the main looper; what == 1 carries a
     * sent MessageInfo to append with the usual one-second state change.
     */
    private Handler mSendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                final MessageInfo info = (MessageInfo) msg.obj;
                messageInfos.add(info);
                chatAdapter.add(info);
                chatList.scrollToPosition(chatAdapter.getCount() - 1);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        info.setSendState(5);
                        chatAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        }
    };


    /**
     * requestLayout followed by post makes the scroll run after the next layout pass, when the new
     * size is known.
     */
    private void scrollToBottom() {

        chatList.requestLayout();
        chatList.post(new Runnable() {

            @Override
            public void run() {

                chatList.scrollToPosition(chatAdapter.getCount() - 1);

            }

        });

    }

    /**
     * 重连
     */
    private void reconnectWs() {
        // Clears queued heartbeats before reconnecting; when called from heartbeatRunnable the
        // runnable reposts itself afterwards, so polling continues.
        mHandler.removeCallbacks(heartBeatRunnable);
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("JWebSocketClientService", "开启重连");
                    // reconnectBlocking waits for the new handshake, hence the separate thread.
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private Handler mHandler = new Handler();
    /**
     * Every 3 seconds: a closed client gets the screen cleared and a reconnect; a null client gets
     * the screen cleared and a new client built. An open client is left alone. Either way the
     * runnable reposts itself, so it runs until onDestroy removes it.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("JWebSocketClientService", "心跳包检测websocket连接状态");
            if (client != null) {
                if (client.isClosed()) {
                    // The screen is emptied before reconnecting, so what is shown afterwards comes
                    // only from messages received on the new connection.
                    messageInfos.clear();
                    chatAdapter.clear();
                    reconnectWs();
                }
            } else {
                //如果client已为空，重新初始化连接
                client = null;
                messageInfos.clear();
                chatAdapter.clear();
                initSocketClient();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * 3 * 1000 = 3000 ms between connection checks.
     */
    private static final long HEART_BEAT_RATE = 3 * 1000;//每隔3秒进行一次对长连接的心跳检测


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In full-screen mode the keyboard bar gets the key event first; if it consumes it true is
        // returned, otherwise normal dispatch runs.
        if (EmoticonsKeyboardUtils.isFullScreen(this)) {
            boolean isConsume = ekBar.dispatchKeyEventInFullScreen(event);
            return isConsume ? isConsume : super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void OnFuncPop(int height) {
    }

    @Override
    public void OnFuncClose() {
    }

    /**
     * 表情点击：删除键删除字符，大表情作为图片发送，其余插入输入框
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                        OnSendImage(((EmoticonEntity) o).getIconUri());
                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Inserted at the selection start, so text after the cursor is kept.
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }

        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused and the keyboard collapsed whenever the screen leaves the foreground.
        MediaPlayerManager.getInstance().pause();
        ekBar.reset();
    }

    /**
     * Sends the path as text: "x" becomes "[img]x", which onSendMessage routes to "sendText"
     * because its content is not empty.
     */
    private void OnSendImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            OnSendBtnClick("[img]" + path);
        }
    }

    /**
     * Posting instead of calling sendMessage directly puts typed text, emoticons, picked images
     * and recordings on the same onSendMessage route.
     */
    private void OnSendBtnClick(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MessageInfo message = new MessageInfo();
            message.setContent(msg);
            EventBus.getDefault().post(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMessage(final MessageInfo messageInfo) {
        // Routing order: non-empty content is sent as text; otherwise an image path is uploaded;
        // otherwise a file path is uploaded as audio. An item with none of these is dropped.
        if (!TextUtils.isEmpty(messageInfo.getContent())) {
            sendMessage("sendText", messageInfo, null);
        } else if (messageInfo.getImageUrl() != null) {
            final String imgName = messageInfo.getImageUrl();
            // The upload name is the last path segment: "/storage/a/b.jpg" gives "b.jpg".
            String[] names = imgName.split("/");
            String fileName = names[names.length - 1];
            File imgFile = new File(imgName);
            OkGo.<String>post(Urls.UPLOAD_CHAT_FILE)
                    .params("fileName", fileName)
                    .params("file", imgFile)
                    .params("fileType", "img")
                    .params("userFlow", patientFlow)
                    .params("chatType", "2")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UploadChatPhotoBean uploadBean = GsonUtils.fromJson(response.body(), UploadChatPhotoBean.class);
                            // Code 100 with data sends the uploaded address over the socket; 501
                            // or 502 logs the user out; any other code only reports failure.
                            if (uploadBean.getCode() == 100 && uploadBean.getData() != null) {
                                sendMessage("sendImage", messageInfo, uploadBean);
                            } else if (uploadBean.getCode() == 501 || uploadBean.getCode() == 502) {
                                showToasts(uploadBean.getMsg());
                                DataUtil.loginOut(PrescriptionChatActivity.this);
                            } else {
                                showToasts("上传失败");
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            showToasts(ErrorsUtils.errors(response.body()));
                        }
                    });
        } else if (messageInfo.getFilepath() != null) {
            final String filePath = messageInfo.getFilepath();
            String[] names = filePath.split("/");
            String fileName = names[names.length - 1];
            File voiceFile = new File(filePath);
            // Same upload as the image branch with fileType "audio"; the result is sent with the
            // "voice" flag.
            OkGo.<String>post(Urls.UPLOAD_CHAT_FILE)
                    .params("fileName", fileName)
                    .params("file", voiceFile)
                    .params("fileType", "audio")
                    .params("userFlow", patientFlow)
                    .params("chatType", "2")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UploadChatPhotoBean uploadBean = GsonUtils.fromJson(response.body(), UploadChatPhotoBean.class);
                            if (uploadBean.getCode() == 100 && uploadBean.getData() != null) {
                                sendMessage("voice", messageInfo, uploadBean);
                            } else if (uploadBean.getCode() == 501 || uploadBean.getCode() == 502) {
                                showToasts(uploadBean.getMsg());
                                DataUtil.loginOut(PrescriptionChatActivity.this);
                            } else {
                                showToasts("上传失败");
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            showToasts(ErrorsUtils.errors(response.body()));
                        }
                    });
        }
    }

    /**
     * Each callback resolves its position through messageInfos, which relies on it matching the
     * adapter's order.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onAcceptTextClick(int position) {
            // Only tagged notices react: the consultation-end notice posts two selection events
            // and closes; the payment notice opens the payment page with state "index" and closes;
            // the third notice posts SelectMyFrag, opens registrations and closes.
            String disType = messageInfos.get(position).getDisType();
            if (!TextUtils.isEmpty(disType)) {
                switch (disType) {
                    case "TYPE_WZJS_MESSAGE":
                        EventBus.getDefault().post(new SelectWenzhenEvent("wenzhen"));
                        EventBus.getDefault().post(new SelectJiezhenEvent("jiezhen"));
                        finish();
                        break;
                    case "TYPE_WZJS_JFTX_MESSAGE":
                        Bundle bundle = new Bundle();
                        bundle.putString("state", "index");
                        startActivity(MyPaymentActivity.class, bundle);
                        finish();
                        break;
                    case "TYPE_WZJS_JYTH_MESSAGE":
                        EventBus.getDefault().post(new SelectMyFrag("mine"));
                        startActivity(new Intent(PrescriptionChatActivity.this, MyRegistrationActivity.class));
                        finish();
                        break;
                }
            }
        }

        @Override
        public void onHeaderClick(int position) {

        }

        @Override
        public void onImageClick(View view, int position) {
            // The thumbnail's screen position and size are sent as a sticky event, which remains
            // available to FullImageActivity after it starts; the window transition is turned off.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());
            fullImageInfo.setImageUrl(messageInfos.get(position).getImageUrl());
            EventBus.getDefault().postSticky(fullImageInfo);
            startActivity(new Intent(PrescriptionChatActivity.this, FullImageActivity.class));
            overridePendingTransition(0, 0);
        }

        @Override
        public void onSendTextClick(int position) {
        }

        @Override
        public void onJianYanClick(int position) {
            // The assay and check pages both receive their flow id under the extra key "ledgerNo".
            Intent intent = new Intent(PrescriptionChatActivity.this, JYRequestActivity.class);
            intent.putExtra("ledgerNo", messageInfos.get(position).getAssayInfoFlow());
            startActivity(intent);
        }

        @Override
        public void onJianChaClick(int position) {
            Intent intent = new Intent(PrescriptionChatActivity.this, JCRequestActivity.class);
            intent.putExtra("ledgerNo", messageInfos.get(position).getCheckInfoFlow());
            startActivity(intent);
        }

        @Override
        public void onChufangClick(int position) {
            // Uses the PrescriptionDetailActivity in ui.activity by full name, unlike
            // onChufangApplyClick, whose simple name resolves to the class in this package.
            Intent intent = new Intent(PrescriptionChatActivity.this, com.syvavel.ningxia.ui.activity.PrescriptionDetailActivity.class);
            intent.putExtra("recipeFlow", messageInfos.get(position).getRecipeFlow());
            intent.putExtra("cfState", messageInfos.get(position).getState());
            startActivity(intent);
        }

        @Override
        public void onChufangApplyClick() {
            // No import names this class, so it is the PrescriptionDetailActivity in this package,
            // given the whole visit record.
            Intent intent = new Intent(PrescriptionChatActivity.this, PrescriptionDetailActivity.class);
            intent.putExtra("bean", mBean);
            startActivity(intent);
        }

        @Override
        public void onChufangDetailClick(String recipeFlow) {
            Intent intent = new Intent(PrescriptionChatActivity.this, com.syvavel.ningxia.ui.activity.PrescriptionDetailActivity.class);
            intent.putExtra("recipeFlow", recipeFlow);
            intent.putExtra("cfState", "");
            startActivity(intent);
        }

        @Override
        public void onYYZZClick(int position) {
            // Only items built from hospital-recommendation messages carry a send bean; taps on
            // others do nothing.
            SendYYZZMsgBean sendYYZZMsgBean = messageInfos.get(position).getSendBean();
            if (sendYYZZMsgBean != null) {
                Intent intent = new Intent(PrescriptionChatActivity.this, HosDoctorListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("hosCode", sendYYZZMsgBean.getHosCode());
                bundle.putString("hosName", sendYYZZMsgBean.getHosName());
                bundle.putString("depId", sendYYZZMsgBean.getDepId());
                bundle.putString("depName", sendYYZZMsgBean.getDepName());
                bundle.putInt("state", sendYYZZMsgBean.getState());
                bundle.putString("hosDisCode", sendYYZZMsgBean.getHosDistrictCode());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        @Override
        public void onVoiceClick(final ImageView imageView, int position) {
            // The previous view is reset before res changes, so it gets its own side's icon.
            // Example: after a left bubble (res left3), tapping a right bubble first resets the
            // old view to left3, then res becomes right3.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }
            int type = messageInfos.get(position).getType();
            // Type 1 is a doctor bubble and type 2 the patient's; for any other type animationRes
            // and res keep the values of the previous click.
            switch (type) {
                case 1:
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                    break;
                case 2:
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                    break;
            }
            animView = imageView;
            animView.setImageResource(animationRes);
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            MediaPlayerManager.getInstance().playOnCreate(messageInfos.get(position).getFilepath());
            // Both listeners use the fields, so they stop and reset whichever view is current when
            // playback fails or ends.
            MediaPlayerManager.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    animationDrawable.stop();
                    animView.setImageResource(res);
                    return true;
                }
            });
            MediaPlayerManager.getInstance().setCompleteListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animationDrawable.stop();
                    animView.setImageResource(res);
                }
            });
        }
    };



    @Override
    public void onLoad() {

    }


    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 23 carries a picker result; only the first selected item is sent.
            if (requestCode == 23) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                LocalMedia media = result.get(0);
                // Path choice: a compressed path wins; otherwise the cut path if cut; otherwise
                // the original. Example: cut and compressed gives the compressed path, cut only
                // gives the cut path, neither gives the original path.
                if (media.isCut()) {
                    localPath = media.getCutPath();
                } else {
                    localPath = media.getPath();
                }
                if (media.isCompressed()) {
                    localPath = media.getCompressPath();
                } else if (!media.isCut()) {
                    localPath = media.getPath();
                }
                MessageInfo msgInfo = new MessageInfo();
                msgInfo.setImageUrl(localPath);
                // Posted like any other image so onSendMessage uploads it and sends the result.
                EventBus.getDefault().post(msgInfo);
            }
        } else {
            Log.e("ChatFunction------", "失败");
        }

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(this);
        // Unregistering stops further socket, push and send events from reaching this destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        MediaPlayerManager.getInstance().release();
        // Closing also nulls the client; the heartbeat is removed below so it cannot rebuild one.
        closeConnect();
        if (load != null) {
            load.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(heartBeatRunnable);
        }
        if (mSendHandler != null) {
            // Drops sent items not yet appended, so the adapter is not touched after destruction.
            mSendHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }


}
