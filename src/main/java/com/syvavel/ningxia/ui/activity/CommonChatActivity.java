/*
 * Runs a chat screen whose behaviour is chosen by the required "type" intent extra. In "wenzhen",
 * "push" and "zixun" mode it opens a WebSocket whose URL is built from the session identifiers,
 * and a 3-second heartbeat keeps it alive. In "jiezhen" and "pushjiezhen" mode it hides the input
 * bar and loads the history once over HTTP. Typed text, emoticon images, voice recordings and
 * picked photos are each posted as a MessageInfo on EventBus and come back into onSendMessage,
 * which uploads files first and then calls sendMessage to serialise a ChatBean on a worker thread.
 * Incoming frames arrive as MessageEvent and are routed by type; every display path appends to
 * both messageInfos and chatAdapter, so item positions stay aligned for the click handlers.
 */
package com.syvavel.ningxia.ui.activity;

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
import com.syvavel.ningxia.bean.PushMsgBean;
import com.syvavel.ningxia.bean.SendCFYFBean;
import com.syvavel.ningxia.bean.SendYYZZMsgBean;
import com.syvavel.ningxia.bean.UploadChatPhotoBean;
import com.syvavel.ningxia.chat.Constants;
import com.syvavel.ningxia.chat.SimpleCommonUtils;
import com.syvavel.ningxia.chat.widget.SimpleAppsGridView;
import com.syvavel.ningxia.event.MessageEvent;
import com.syvavel.ningxia.event.PushMsgEvent;
import com.syvavel.ningxia.event.RefreshMyConsultEvent;
import com.syvavel.ningxia.event.SelectJiezhenEvent;
import com.syvavel.ningxia.event.SelectMyFrag;
import com.syvavel.ningxia.event.SelectWenzhenEvent;
import com.syvavel.ningxia.ui.adapter.ChatAdapter;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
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

/**
 * 在线咨询
 */

public class CommonChatActivity extends SuperBaseActivity implements FuncLayout.OnFuncKeyBoardListener {
    /**
     * Stored by initToolbar and used by initView to set the title, so initView relies on the
     * toolbar having been handed over first.
     */
    private ToolbarHelper mHelper;
    private XhsEmoticonsKeyBoard ekBar;
    private EasyRecyclerView chatList;
    /**
     * Mirrors the adapter's items one for one. Every display path appends to both, and every clear
     * empties both, because the click listener indexes this list with adapter positions.
     */
    private List<MessageInfo> messageInfos;
    private ChatAdapter chatAdapter;
    /**
     * Replaced by each initSocketClient call and set to null by closeConnect. The heartbeat reads
     * a null client as a request to build a fresh one, and sendMessage sends only while it reports
     * open.
     */
    private JWebSocketClient client;
    private URI uri;
    private String url;
    /**
     * Appended as the last path segment of the socket URL; initView sets it to "0" before any
     * connection is built.
     */
    private String mConnectState = "0";
    private Dialog load;
    private String patientName;
    private String patientFlow;
    private String headImgUrl;
    private String docId;
    private String name;
    /**
     * Session key of the current conversation. Incoming messages and history items whose
     * businessFlow differs from it are not shown, and every outgoing message carries it as
     * businessFlow.
     */
    private String reservcode; //业务流水号
    private String docName;
    private String mType;
    private String illnessDes;
    private String id;
    private String times;
    private String depName;
    /**
     * Holds the most recently parsed incoming frame. receiveSimpleMessage reads content and avatar
     * from this field rather than from a parameter, so it must be assigned before that call.
     */
    private MessageBean bean;
    private NoVisitModule.RecordBean mBean;
    private String illNess;
    /**
     * Set only in "wenzhen", "push" and "jiezhen" mode and by a push event; when empty,
     * sendMessage sends "" as scheduleFlow.
     */
    private String schId;  //排班号
    private String consultFlow; //在线咨询业务流水号
    private String businessFlow;
    private String expertFlow; //专家编号
    private String expertName; //专家姓名
    private String scheduleFlow; //排班编号

    /**
     * Delay in milliseconds, used both for the first heartbeat after connecting and between later
     * checks.
     */
    private static final long HEART_BEAT_RATE = 3000;
    private String localPath;
    private int cfFlag = 0;//处方标志
    private int jyFlag = 0;//检验标志
    private int jcFlag = 0;//检查标志
    /**
     * Overwritten with the last non-empty avatar seen on a doctor-side history item or an incoming
     * frame.
     */
    private String doctorAvatar = "";//医生头像
    private String visitTimes = "";//就诊次数
    /**
     * Voice bubble that is playing now, kept so its static frame can be restored when another
     * voice item is tapped.
     */
    private ImageView animView;
    private String reservationType = "";
    // 帧动画类资源id
    int animationRes = 0;
    // 展示的帧动画图片
    int res = 0;
    /**
     * Animation of the bubble in animView; the player's completion and error listeners stop it.
     */
    AnimationDrawable animationDrawable = null;
    /**
     * Filled in initView just before sendMessage("sendCFYF") is called. The worker thread in
     * sendMessage reads it later, so it must be set first.
     */
    private String sendCFYFJson = "";  //发送处方预付 json

    /**
     * When a push arrives while this screen is on top, the current socket is dropped and the
     * session identifiers are replaced with the push's values. Only a push of type "push" with a
     * network available clears the list and reconnects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMsgEvent(PushMsgEvent event) {
        if (event.getMessage().equals("push") && DataUtil.isActivityTop(CommonChatActivity.class, this)) {
            PushMsgBean pushBean = event.getBean();
            // Closing first matters: closeConnect nulls the client, so the old session's socket is
            // not reused with the new identifiers.
            closeConnect();
            mType = pushBean.getType();
            docId = pushBean.getExpertFlow();
            schId = pushBean.getScheduleFlow();
            docName = pushBean.getExpertName();
            name = pushBean.getPatientName();
            reservcode = pushBean.getBusinessFlow();
            visitTimes = pushBean.getVisitTimes();
            // mType and the identifiers are already replaced at this point even when the network
            // check fails and no reconnect happens.
            if (AppUtil.isNetworkAvailable(getApplicationContext())) {
                if (mType.equals("push")) {
                    messageInfos.clear();
                    chatAdapter.clear();
                    initSocketClient();
                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                }
            } else {
                showToasts("当前网络暂不可用,请检查网络是否连接");
            }
        }
    }

    @Override
    protected void initToolbar(final ToolbarHelper mHelper) {
        this.mHelper = mHelper;
        mHelper.setPic(R.drawable.icon_back);
        // In "zixun" mode a refresh event is posted for the consultation list before this screen
        // finishes; other modes only finish.
        mHelper.setOnClick(v -> {
            if (mType != null && mType.equals("zixun")) {
                EventBus.getDefault().post(new RefreshMyConsultEvent("isRefresh"));
            }
            finish();
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chatting_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Reads the mode from the "type" extra and fills the session fields from intent extras or the
     * serialized visit bean, depending on that mode. It then sets up the list and adapter, and
     * either connects the socket or loads the history. The extra must be present, because it is
     * compared with equals straight away.
     */
    @Override
    public void initView(View view) {
        // Registered before any send or receive path can post, so the MessageInfo and MessageEvent
        // subscribers are live when the socket opens.
        EventBus.getDefault().register(this);
        mType = getIntent().getStringExtra("type");
        ekBar = (XhsEmoticonsKeyBoard) $(R.id.ek_bar);
        chatList = (EasyRecyclerView) $(R.id.chat_list);
        initEmoticonsKeyBoardBar();
        mConnectState = "0";
        load = AppUtils.getDialog(CommonChatActivity.this, "加载中...");

        // "wenzhen" is the only mode that reads illnessDes, id, times and depName, so the delayed
        // automatic messages further down only apply here.
        if (mType.equals("wenzhen")) {
            mBean = (NoVisitModule.RecordBean) getIntent().getSerializableExtra("visitBean");
            if (mBean != null) {
                docId = mBean.getDocId();
                schId = mBean.getSchId();
                docName = mBean.getDocName();
                depName = mBean.getDepName();
                name = mBean.getName();
                reservcode = mBean.getReservecode();
                if (mBean.getConditionReport() != null) {
                    if (mBean.getConditionReport().getIllnessDetails() != null) {
                        illNess = mBean.getConditionReport().getIllnessDetails();
                    }
                }
            }

            visitTimes = getIntent().getStringExtra("visitTimes");
            illnessDes = getIntent().getStringExtra("illnessDes");
            id = getIntent().getStringExtra("id");
            times = getIntent().getStringExtra("times");
            reservationType = getIntent().getStringExtra("reservationType");
        } else if (mType.equals("push")) {
            docId = getIntent().getStringExtra("expertFlow");
            schId = getIntent().getStringExtra("scheduleFlow");
            docName = getIntent().getStringExtra("expertName");
            name = getIntent().getStringExtra("patientName");
            reservcode = getIntent().getStringExtra("businessFlow");
            visitTimes = getIntent().getStringExtra("visitTimes");
        } else if (mType.equals("zixun")) {
            consultFlow = getIntent().getStringExtra("consultFlow");
            reservcode = consultFlow;
            docId = getIntent().getStringExtra("docId");
            name = getIntent().getStringExtra("name");
            docName = getIntent().getStringExtra("docname");
        } else if (mType.equals("jiezhen")) {
            mBean = (NoVisitModule.RecordBean) getIntent().getSerializableExtra("visitBean");
            if (mBean != null) {
                docId = mBean.getDocId();
                schId = mBean.getSchId();
                reservcode = mBean.getReservecode();
            }
        } else if (mType.equals("pushjiezhen")) {
            reservcode = getIntent().getStringExtra("businessFlow");
        }
        // These come from preferences after the mode branch but before initSocketClient, because
        // patientFlow is the first path segment of both socket URLs and is the sender id on every
        // message.
        patientFlow = (String) PreferenceUtil.get("FamilyFlow", "");
        headImgUrl = (String) PreferenceUtil.get("Photo", "");
        chatList = (EasyRecyclerView) findViewById(R.id.chat_list);
        if (mType.equals("wenzhen") || mType.equals("push")) {
            mHelper.setTitle("在线问诊");
        } else if (mType.equals("zixun")) {
            mHelper.setTitle("在线咨询");
        } else if (mType.equals("jiezhen") || mType.equals("pushjiezhen")) {
            mHelper.setTitle("问诊记录");
        }

        // Created fresh here, so the first socket session starts with an empty list; later
        // reconnects clear it explicitly.
        messageInfos = new ArrayList<>();
        chatAdapter = new ChatAdapter(CommonChatActivity.this);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(RecyclerView.VERTICAL);  //显示方向垂直
        chatList.setLayoutManager(layout);
        chatList.setAdapter(chatAdapter);
        // While the list is being dragged, pending callbacks on the adapter's handler are dropped
        // and the emoticon panel is collapsed. When scrolling stops, the callbacks are dropped
        // again and the list is redrawn.
        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        ekBar.reset();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        chatAdapter.addItemClickListener(itemClickListener);
        // The network is checked only once here. If it is down, neither the socket nor the history
        // is started, and the heartbeat is never posted.
        if (AppUtil.isNetworkAvailable(getApplicationContext())) {
            if (mType.equals("wenzhen") || mType.equals("push") || mType.equals("zixun")) {
                initSocketClient();
                mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                // The illness description is sent 1500 ms after start. This gives connect(), which
                // runs on its own thread, time to open the socket; otherwise sendMessage only
                // shows the disconnected toast. The CFYF message follows 200 ms later, about 1700
                // ms after start.
                if (!TextUtils.isEmpty(illnessDes)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MessageInfo info = new MessageInfo();
                            sendMessage("sendIllnessDes", info, null);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // docName and depName are both needed for the CFYF payload;
                                    // without them only the description is sent.
                                    if (!TextUtils.isEmpty(docName) && !TextUtils.isEmpty(depName)) {
                                        MessageInfo info = new MessageInfo();
                                        SendCFYFBean bean = new SendCFYFBean(docName, depName, "0", id, "TYPE_CFYF_MESSAGE", times, reservcode);
                                        sendCFYFJson = GsonUtils.toJson(bean);
                                        sendMessage("sendCFYF", info, null);
                                    }
                                }
                            }, 200);
                        }
                    }, 1500);
                }
            } else if (mType.equals("jiezhen") || mType.equals("pushjiezhen")) {
                // History-only modes hide the input area and never open a socket or start the
                // heartbeat.
                ekBar.getContentLayout().setVisibility(View.GONE);
                getHistoryList();
            }
        } else {
            showToasts("当前网络暂不可用,请检查网络是否连接");
        }
    }

    /**
     * 初始化Socket
     */
    private void initSocketClient() {
        // Builds the socket URL from the session fields. Example: patientFlow "P", docId "D",
        // schId "S", reservcode "B" and state "0" give SERVER_URI + "P/D/S/B/0". "zixun" uses
        // CONSULT_URI with consultFlow in place of schId and reservcode.
        if (mType.equals("wenzhen") || mType.equals("push"))
            url = Urls.SERVER_URI + patientFlow + "/" + docId + "/" + schId + "/" + reservcode + "/" + mConnectState;
        else if (mType.equals("zixun")) {
            url = Urls.CONSULT_URI + patientFlow + "/" + docId + "/" + consultFlow + "/" + mConnectState;
        }
        Log.e("初始化websocket地址：------->", url);
        uri = java.net.URI.create(url);
        client = new JWebSocketClient(uri);
        // A timeout of 0 is passed here; reconnection in this screen is driven by
        // heartBeatRunnable polling isClosed().
        client.setConnectionLostTimeout(0);
        connect();
    }

    /**
     * Wires the emoticon keyboard: the chat field, the emoticon adapter, the function panel and
     * the listeners for voice, resize and send.
     */
    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        ekBar.addFuncView(new SimpleAppsGridView(this));
        ekBar.getBtnVoice().setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                MessageInfo info = new MessageInfo();
                info.setFilepath(filePath);
                // The recorder reports seconds as a float; it is stored in milliseconds, e.g. 2.5
                // s becomes 2500.
                info.setVoiceTime((long) (seconds * 1000));
                EventBus.getDefault().post(info);
            }
        });
        // When the input field grows or the keyboard opens, the list jumps to the newest message
        // so it stays visible.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnSendBtnClick(ekBar.getEtChat().getText().toString());
            }
        });
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onDisMiss() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onError(String msg) {
    }

    /**
     * Empty input is ignored. The text is read again from the field, and the field is cleared
     * later by sendMessage only when the socket is open, so a failed send keeps what was typed.
     */
    private void OnSendBtnClick(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MessageInfo info = new MessageInfo();
        info.setContent(ekBar.getEtChat().getText().toString());
        EventBus.getDefault().post(info);
    }

    private void OnSendImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MessageInfo info = new MessageInfo();
        // Because the content is non-empty, onSendMessage routes this through "sendText": a big
        // emoticon goes out as a text message carrying the "[img]" prefix, not as an uploaded
        // file.
        info.setContent("[img]" + url);
        EventBus.getDefault().post(info);
    }


    /**
     * Handles the emoticon panel. The delete key removes text from the field, a big-image emoticon
     * is sent at once, and any other emoji or emoticon text is inserted into the field.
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
                    // Inserts at the cursor position rather than appending, so an emoji lands
                    // where the user is typing.
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };

    /**
     * Requests a layout, then scrolls inside post() so the scroll runs after that layout pass and
     * reaches the real last item.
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
     * Loads the stored conversation for reservcode over HTTP, sending patientFlow as
     * updateUserFlow and updateState "1". The loading dialog is dismissed on both success and
     * error.
     */
    private void getHistoryList() {
        load.show();
        PostRequest post = (PostRequest) OkGo.post(Urls.CHAT_HISTORY_LIST).params("businessFlow", reservcode);
        post.params("updateUserFlow", patientFlow);
        post.params("updateState", "1");
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                load.dismiss();
                // Both lists are cleared before rebuilding, because showHistoryMessage only
                // appends.
                messageInfos.clear();
                chatAdapter.clear();
                ChatHisRecordBean bean = GsonUtils.fromJson(response.body(), ChatHisRecordBean.class);
                // 100 goes to display; 501 or 502 shows the server message and calls
                // DataUtil.loginOut; any other code only shows the message.
                if (bean.getCode() == 100) {
                    showHistoryMessage(bean);
                } else if (bean.getCode() == 501 || bean.getCode() == 502) {
                    showToasts(bean.getMsg());
                    DataUtil.loginOut(CommonChatActivity.this);
                } else
                    showToasts(bean.getMsg());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                load.dismiss();
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });
    }

    /**
     * Parses each socket frame into MessageBean, keeps it in bean and chooses a display path by
     * message type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(MessageEvent event) {
        if (event.getMessage() != null) {
            bean = GsonUtils.fromJson(event.getMessage(), MessageBean.class);
            // The order of branches matters. History, description requests, offline notices and
            // end-of-consultation notices are handled before the businessFlow check. Every later
            // type is dropped unless its businessFlow equals reservcode; for example, an image
            // frame for "B2" while reservcode is "B1" hits the empty branch and shows nothing.
            if (bean.getType().equals("TYPE_LSJL_MESSAGE")) //接收到历史记录消息
                showHistoryMessage(GsonUtils.fromJson(bean.getMsg().getContent(), ChatHisRecordBean.class));
            else if (bean.getType().equals("TYPE_BQMS_MESSAGE")) { //推送疾病描述信息
                // A description request is answered only when illNess was filled from the visit
                // bean's condition report, which happens only in "wenzhen" mode.
                if (!TextUtils.isEmpty(illNess)) {
                    sendMessage("sendIllness", new MessageInfo(), null);
                }
            } else if (bean.getType().equals("TYPE_EXPERT_OFFLINE_MSG") || bean.getType().equals("TYPE_EXPERT_JZZ_MSG")) { //医生离线推送
                receiveSimpleMessage("text", bean.getMsg().getTimestamp());
            } else if (bean.getType().equals("TYPE_WZJS_JYTH_MESSAGE")) {// 问诊结束  建议退号消息
                receiveSimpleMessage("jyth", bean.getMsg().getTimestamp());
            } else if (bean.getType().equals("TYPE_WZJS_MESSAGE")) { //  问诊结束消息
                // The frame is parsed a second time as FinishInquiryBean to reach its nested msg;
                // it is then shown as a "jswz" notice.
                FinishInquiryBean wzjsBean = GsonUtils.fromJson(event.getMessage(), FinishInquiryBean.class);
                String state = wzjsBean.getMsg().getMsg().getPj_state();
                receiveSimpleMessage("jswz", bean.getMsg().getTimestamp());
            } else if (bean.getType().equals("TYPE_WZJS_JFTX_MESSAGE")) {  //问诊结束  缴费提醒消息
                receiveSimpleMessage("jftx", bean.getMsg().getTimestamp());
            } else if (!bean.getMsg().getBusinessFlow().equals(reservcode)) { //此条消息不是当前的业务

            } else if (bean.getType().equals("TYPE_IMG_MESSAGE")) {  //图片消息
                receiveSimpleMessage("image", bean.getMsg().getTimestamp());
            } else if (bean.getType().equals("TYPE_ZZYY_MESSAGE")) {  //转诊就诊 消息
                receiveSimpleMessage("yyzz", bean.getMsg().getTimestamp());
            } else if (bean.getType().equals("TYPE_AUDIO_MESSAGE")) { //语音消息
                receiveSimpleMessage("voice", bean.getMsg().getTimestamp());
            } else if (bean.getType().equals("TYPE_JYSQD_MESSAGE")) {// 检验申请单 消息
                ChatJyBean jyBean = GsonUtils.fromJson(bean.getMsg().getContent(), ChatJyBean.class);
                MessageInfo info = new MessageInfo();
                String jy = "";
                // Item names are joined with a comma after each name and the last character is cut
                // off: ["A","B"] becomes "A,B," and then "A,B". The live path shows every item,
                // while the history path shows only the first.
                for (int i = 0; i < jyBean.getJyxm().size(); i++) {
                    jy += jyBean.getJyxm().get(i) + ",";
                }
                info.setTime(DataUtil.longToData(bean.getMsg().getTimestamp()));
                // Cards built from live frames take visitTimes from this screen's field, while
                // history items carry their own.
                info.setProjectName(jy.substring(0, jy.length() - 1));
                info.setHosName(jyBean.getJydd());
                info.setState(jyBean.getState());
                info.setAssayInfoFlow(jyBean.getAssayInfoFlow());
                info.setSendState(3);
                info.setType(6);
                info.setHeader(bean.getMsg().getAvatar());
                if (TextUtils.isEmpty(visitTimes))
                    info.setVisitTimes("");
                else
                    info.setVisitTimes(visitTimes);
                if (!TextUtils.isEmpty(bean.getMsg().getAvatar()))
                    doctorAvatar = bean.getMsg().getAvatar();
                showRecyclerView(info);
            } else if (bean.getType().equals("TYPE_JCSQD_MESSAGE")) {// 检查申请单 消息
                // Same build as the lab card above, with the item list, place and checkInfoFlow
                // fields and type 7.
                ChatJcBean jcBean = GsonUtils.fromJson(bean.getMsg().getContent(), ChatJcBean.class);
                MessageInfo info = new MessageInfo();
                String jc = "";
                for (int i = 0; i < jcBean.getJcxm().size(); i++) {
                    jc += jcBean.getJcxm().get(i) + ",";
                }
                info.setTime(DataUtil.longToData(bean.getMsg().getTimestamp()));
                info.setProjectName(jc.substring(0, jc.length() - 1));
                info.setHosName(jcBean.getJcdd());
                info.setState(jcBean.getState());
                info.setCheckInfoFlow(jcBean.getCheckInfoFlow());
                info.setSendState(3);
                info.setType(7);
                info.setHeader(bean.getMsg().getAvatar());
                if (TextUtils.isEmpty(visitTimes))
                    info.setVisitTimes("");
                else
                    info.setVisitTimes(visitTimes);
                if (!TextUtils.isEmpty(bean.getMsg().getAvatar()))
                    doctorAvatar = bean.getMsg().getAvatar();
                showRecyclerView(info);
            } else if (bean.getType().equals("TYPE_DZCF_MESSAGE")) {// 电子处方 消息
                // Joins every drug name as in the lab card and stores it with the diagnosis and
                // recipeFlow as type 12, the same type the history path uses for this kind.
                ChatCFBean cfBean = GsonUtils.fromJson(bean.getMsg().getContent(), ChatCFBean.class);
                MessageInfo info = new MessageInfo();
                String cf = "";
                for (int i = 0; i < cfBean.getYpmc().size(); i++) {
                    cf += cfBean.getYpmc().get(i) + ",";
                }
                info.setTime(DataUtil.longToData(bean.getMsg().getTimestamp()));
                info.setYpmc(cf.substring(0, cf.length() - 1));
                info.setJbzd(cfBean.getJbzd());
                info.setState(cfBean.getState());
                info.setRecipeFlow(cfBean.getRecipeFlow());
                info.setSendState(3);
                info.setType(12);
                info.setHeader(bean.getMsg().getAvatar());
                if (TextUtils.isEmpty(visitTimes))
                    info.setVisitTimes("");
                else
                    info.setVisitTimes(visitTimes);
                if (!TextUtils.isEmpty(bean.getMsg().getAvatar()))
                    doctorAvatar = bean.getMsg().getAvatar();
                showRecyclerView(info);
            } else if (bean.getType().equals("TYPE_TEXT_MESSAGE") && !TextUtils.equals("问诊已结束，建议退号", bean.getMsg().getContent())) {
                receiveSimpleMessage("text", bean.getMsg().getTimestamp());
            }
        }
    }


    /**
     * 显示历史记录
     *
     * @param hisBean
     */
    private void showHistoryMessage(ChatHisRecordBean hisBean) {
        // Rebuilds messages for this session from a history payload and skips items whose
        // businessFlow differs from reservcode. It appends without clearing: getHistoryList clears
        // directly, and the socket path relies on the clears done before each new or reopened
        // connection.
        for (ChatHisRecordBean.DataBean item : hisBean.getData()) {
            if (item.getBusinessFlow().equals(reservcode)) {
                MessageInfo info = new MessageInfo();
                // The side is decided by the sender id. An id equal to patientFlow gives type 2
                // with the patient avatar fallback; any other id gives type 1 with the doctor
                // avatar fallback and updates doctorAvatar.
                if (item.getId().equals(patientFlow)) {
                    info.setType(2);
                    info.setHeader(TextUtils.isEmpty(item.getAvatar()) ? Urls.PATIENT_AVATAR : item.getAvatar());
                } else {
                    info.setType(1);
                    info.setHeader(TextUtils.isEmpty(item.getAvatar()) ? Urls.DOCTOR_AVATAR : item.getAvatar());
                    if (!TextUtils.isEmpty(item.getAvatar()))
                        doctorAvatar = item.getAvatar();
                }
                info.setTime(DataUtil.longToData(item.getTimestamp()));
                // Types not listed in the switch keep only the side, header and time set above,
                // and are still added to the list.
                switch (item.getType()) {
                    case "TYPE_TEXT_MESSAGE":
                    case "TYPE_BQMS_MESSAGE":
                    case "TYPE_PATIENT_SPLT_MSG":
                    case "TYPE_PATIENT_QXSPLT_MSG":
                    case "TYPE_PATIENT_TYSPLT_MSG":
                    case "TYPE_PATIENT_JJSPLT_MSG":
                    case "TYPE_EXPERT_SPLT_MSG":
                    case "TYPE_EXPERT_QXSPLT_MSG":
                    case "TYPE_EXPERT_TYSPLT_MSG":
                    case "TYPE_EXPERT_JJSPLT_MSG":
                        // Text-like items whose content equals the fixed notice string are skipped
                        // altogether by continue, matching the filter applied to live text frames.
                        if (TextUtils.equals("问诊已结束，建议退号", item.getContent())) {
                            continue;
                        } else {
                            info.setContent(item.getContent());
                        }
                        break;
                    case "TYPE_WZJS_MESSAGE":
                        info.setContent(item.getContent());
                        info.setDisType("TYPE_WZJS_MESSAGE");
                        break;
                    case "TYPE_WZJS_JFTX_MESSAGE":
                        info.setContent(item.getContent());
                        info.setDisType("TYPE_WZJS_JFTX_MESSAGE");
                        break;
                    case "TYPE_WZJS_JYTH_MESSAGE":
                        info.setContent(item.getContent());
                        info.setDisType("TYPE_WZJS_JYTH_MESSAGE");
                        break;
                    case "TYPE_IMG_MESSAGE":
                        String imgUrl = item.getContent();
                        // Strips the wrapper that sendMessage adds: "img[a/b.png]" becomes
                        // substring(4, length - 1), which is "a/b.png". Content without the prefix
                        // is used as it is.
                        if (imgUrl.startsWith("img["))
                            imgUrl = imgUrl.substring(4, imgUrl.length() - 1);
                        info.setImageUrl(imgUrl);
                        break;
                    case "TYPE_AUDIO_MESSAGE":
                        String voice = item.getContent();
                        if (voice.startsWith("audio["))
                            voice = voice.substring(6, voice.length() - 1);
                        info.setFilepath(voice);
                        break;
                    // Referral and CFYF items replace the side-based type with 20 or 22, so they
                    // show as their own cards whichever side sent them.
                    case "TYPE_ZZYY_MESSAGE":
                        SendYYZZMsgBean bean = GsonUtils.fromJson(item.getContent(), SendYYZZMsgBean.class);
                        info.setContent("推荐您前往" + bean.getHosName() + "-" + bean.getDepName() + "预约就诊");
                        info.setSendBean(bean);
                        info.setSendState(3);
                        info.setType(20);
                        break;
                    case "TYPE_CFYF_MESSAGE":
                        info.setContent(item.getContent());
                        info.setSendState(3);
                        info.setType(22);
                        break;
                    case "TYPE_JYSQD_MESSAGE":// 检验申请单 消息
                        ChatJyBean jyBean = GsonUtils.fromJson(item.getContent(), ChatJyBean.class);
                        // Only the first item name is shown here, unlike the live path, which
                        // joins them all.
                        info.setProjectName(jyBean.getJyxm().get(0));
                        info.setHosName(jyBean.getJydd());
                        info.setState(jyBean.getState());
                        info.setAssayInfoFlow(jyBean.getAssayInfoFlow());
                        if (TextUtils.isEmpty(item.getVisitTimes())) //就诊次数是否为空
                            info.setVisitTimes("");
                        else
                            info.setVisitTimes(item.getVisitTimes()); //就诊次数
                        info.setSendState(3);
                        info.setType(6);
                        break;
                    case "TYPE_JCSQD_MESSAGE":// 检查申请单 消息
                        ChatJcBean jcBean = GsonUtils.fromJson(item.getContent(), ChatJcBean.class);
                        info.setProjectName(jcBean.getJcxm().get(0));
                        info.setHosName(jcBean.getJcdd());
                        info.setState(jcBean.getState());
                        info.setCheckInfoFlow(jcBean.getCheckInfoFlow());
                        if (TextUtils.isEmpty(item.getVisitTimes()))
                            info.setVisitTimes("");
                        else
                            info.setVisitTimes(item.getVisitTimes());
                        info.setSendState(3);
                        info.setType(7);
                        break;
                    case "TYPE_DZCF_MESSAGE":// 电子处方 消息
                        // Drug names are joined and the trailing comma is removed, the same as in
                        // the live path.
                        ChatCFBean cfBean = GsonUtils.fromJson(item.getContent(), ChatCFBean.class);
                        String Ypmc = "";
                        for (int i = 0; i < cfBean.getYpmc().size(); i++) {
                            Ypmc += cfBean.getYpmc().get(i) + ",";
                        }
                        info.setYpmc(Ypmc.substring(0, Ypmc.length() - 1));
                        info.setJbzd(cfBean.getJbzd());
                        info.setState(cfBean.getState());
                        info.setRecipeFlow(cfBean.getRecipeFlow());
                        if (TextUtils.isEmpty(item.getVisitTimes()))
                            info.setVisitTimes("");
                        else
                            info.setVisitTimes(item.getVisitTimes());
                        info.setSendState(3);
                        info.setType(12);
                        break;
                }
                // Each kept item goes through showRecyclerView, which also schedules the delayed
                // sendState change to 5.
                showRecyclerView(info);
            }
        }
    }

    /**
     * 显示recyclerview
     *
     * @param info
     */
    private void showRecyclerView(MessageInfo info) {
        // Appends to both lists, scrolls to the end and after 1000 ms sets sendState from 3 to 5
        // and redraws. The Handler is created on the calling thread, which is the main thread for
        // every caller here.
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
     * 接收简单消息
     *
     * @param type
     * @param time
     */
    private void receiveSimpleMessage(String type, long time) {
        // Builds a display item for a simple incoming frame. Content and avatar come from the
        // field bean, and only the timestamp is passed in, so the frame being shown must be the
        // one last stored in bean.
        MessageInfo messageInfo = new MessageInfo();
        // Text, image, voice and the three end-of-consultation notices use type 1; referral uses
        // 20. The notices also set disType, which onAcceptTextClick uses to pick a navigation
        // target.
        switch (type) {
            case "text":
                messageInfo.setContent(bean.getMsg().getContent());
                messageInfo.setType(1);
                break;
            case "image":
                String imgUrl = bean.getMsg().getContent();
                // Same unwrapping as in history: "img[x]" becomes "x", and "audio[y]" below
                // becomes "y" by cutting 6 characters from the front and 1 from the end.
                if (imgUrl.startsWith("img["))
                    imgUrl = imgUrl.substring(4, imgUrl.length() - 1);
                messageInfo.setImageUrl(imgUrl);
                messageInfo.setType(1);
                break;
            case "voice":
                String voice = bean.getMsg().getContent();
                if (voice.startsWith("audio["))
                    voice = voice.substring(6, voice.length() - 1);
                messageInfo.setFilepath(voice);
                messageInfo.setType(1);
                break;
            case "yyzz":
                // The referral bean is kept on the item so onYYZZClick can open the hospital's
                // doctor list with its fields.
                SendYYZZMsgBean sendYYZZBean = GsonUtils.fromJson(bean.getMsg().getContent(), SendYYZZMsgBean.class);
                messageInfo.setContent("推荐您前往" + sendYYZZBean.getHosName() + "-" + sendYYZZBean.getDepName() + "预约就诊");
                messageInfo.setSendBean(sendYYZZBean);
                messageInfo.setType(20);
                break;
            case "jyth":
                messageInfo.setContent(bean.getMsg().getContent());
                messageInfo.setDisType("TYPE_WZJS_JYTH_MESSAGE");
                messageInfo.setType(1);
                break;
            case "jswz":
                messageInfo.setContent(bean.getMsg().getContent());
                messageInfo.setDisType("TYPE_WZJS_MESSAGE");
                messageInfo.setType(1);
                break;
            case "jftx":
                messageInfo.setContent(bean.getMsg().getContent());
                messageInfo.setDisType("TYPE_WZJS_JFTX_MESSAGE");
                messageInfo.setType(1);
                break;
        }
        // Every case ends with sendState 3 and then 5 after a second, the same as
        // showRecyclerView.
        messageInfo.setTime(DataUtil.longToData(time));
        messageInfo.setSendState(3);
        messageInfo.setHeader(bean.getMsg().getAvatar());
        if (!TextUtils.isEmpty(bean.getMsg().getAvatar()))
            doctorAvatar = bean.getMsg().getAvatar();
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageInfo.setSendState(5);
                chatAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    /**
     * Receives every MessageInfo posted on the bus: typed text, emoticons, voice recordings and
     * picked images. Non-empty content wins and is sent as text. Otherwise an image path is
     * uploaded as "img", or else a file path is uploaded as "audio", and sending happens only
     * after the upload succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMessage(MessageInfo info) {
        if (!TextUtils.isEmpty(info.getContent())) {
            sendMessage("sendText", info, null);
        } else if (info.getImageUrl() != null) {
            // The upload's fileName is the last path segment: "/storage/x/y.jpg" gives "y.jpg".
            String[] strArr = info.getImageUrl().split("/");
            String url = strArr[strArr.length - 1];
            File file = new File(info.getImageUrl());
            PostRequest post = (PostRequest) OkGo.post(Urls.UPLOAD_CHAT_FILE).params("fileName", url);
            post.params("file", file);
            post.params("fileType", "img");
            post.params("userFlow", patientFlow);
            post.params("chatType", "2");
            post.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    UploadChatPhotoBean bean = GsonUtils.fromJson(response.body(), UploadChatPhotoBean.class);
                    // A successful upload needs both code 100 and non-null data, because
                    // sendMessage reads src and messageId from data. 501 or 502 logs the user out.
                    if (bean.getCode() == 100 && bean.getData() != null) {
                        sendMessage("sendImage", info, bean);
                    } else if (bean.getCode() == 501 || bean.getCode() == 502) {
                        showToasts(bean.getMsg());
                        DataUtil.loginOut(CommonChatActivity.this);
                    } else
                        showToasts("上传失败");
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    showToasts(ErrorsUtils.errors(response.body()));
                }
            });
        } else if (info.getFilepath() != null) {
            // Voice recordings follow the same upload flow with fileType "audio", and sendMessage
            // is then called with "voice".
            String[] strArr = info.getFilepath().split("/");
            String url = strArr[strArr.length - 1];
            File file = new File(info.getFilepath());
            PostRequest post = (PostRequest) OkGo.post(Urls.UPLOAD_CHAT_FILE).params("fileName", url);
            post.params("file", file);
            post.params("fileType", "audio");
            post.params("userFlow", patientFlow);
            post.params("chatType", "2");
            post.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    UploadChatPhotoBean bean = GsonUtils.fromJson(response.body(), UploadChatPhotoBean.class);
                    if (bean.getCode() == 100 && bean.getData() != null) {
                        sendMessage("voice", info, bean);
                    } else if (bean.getCode() == 501 || bean.getCode() == 502) {
                        showToasts(bean.getMsg());
                        DataUtil.loginOut(CommonChatActivity.this);
                    } else
                        showToasts("上传失败");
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
     * 发送消息
     *
     * @param type
     * @param message
     * @param uploadBean
     */
    private void sendMessage(String type, MessageInfo message, UploadChatPhotoBean uploadBean) {
        // Sends only while the socket is open; otherwise a toast is shown and the message is
        // neither sent nor added to the list. The field is copied to a local variable so a later
        // closeConnect that nulls client does not affect the worker thread.
        if (client != null && client.isOpen()) {
            final JWebSocketClient sendClient = client;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The recipient is always docId/docName with type "2", and the default doctor
                    // avatar is used whatever avatar is known.
                    ChatBean.ToBean to = new ChatBean.ToBean();
                    to.setAvatar(Urls.DOCTOR_AVATAR);
                    to.setId(docId);
                    to.setName(docName);
                    to.setType("2");

                    ChatBean.MineBean mine = new ChatBean.MineBean();
                    if (TextUtils.isEmpty(headImgUrl))
                        mine.setAvatar(Urls.PATIENT_AVATAR);
                    else
                        mine.setAvatar(headImgUrl);
                    // Each case fills the wire content and type and gives the local copy type 2,
                    // except "sendCFYF", which uses 22. The messageId is a new UUID for text-like
                    // messages, the server's id for uploads and the field id for CFYF.
                    switch (type) {
                        case "sendText":
                            message.setContent(message.getContent());
                            mine.setContent(message.getContent());
                            mine.setType("TYPE_TEXT_MESSAGE");
                            mine.setMessageId(DataUtil.getUUID());
                            message.setType(2);
                            break;
                        case "sendImage":
                            // The local copy switches from the picked local path to the uploaded
                            // src, so replaying and enlarging use the server file.
                            message.setImageUrl(uploadBean.getData().getSrc());
                            mine.setContent("img[" + uploadBean.getData().getSrc() + "]");
                            mine.setType("TYPE_IMG_MESSAGE");
                            mine.setMessageId(uploadBean.getData().getMessageId());
                            message.setType(2);
                            break;
                        case "voice":
                            message.setFilepath(uploadBean.getData().getSrc());
                            message.setVoiceTime(message.getVoiceTime());
                            mine.setContent("audio[" + uploadBean.getData().getSrc() + "]");
                            mine.setType("TYPE_AUDIO_MESSAGE");
                            mine.setMessageId(uploadBean.getData().getMessageId());
                            message.setType(2);
                            break;
                        case "sendIllnessDes":
                            message.setContent(illnessDes);
                            mine.setContent(illnessDes);
                            mine.setType("TYPE_BQMS_MESSAGE");
                            mine.setMessageId(DataUtil.getUUID());
                            message.setType(2);
                            break;
                        case "sendIllness":
                            message.setContent(illNess);
                            mine.setContent(illNess);
                            mine.setType("TYPE_BQMS_MESSAGE");
                            mine.setMessageId(DataUtil.getUUID());
                            message.setType(2);
                            break;
                        case "refuseVideoChat":
                            message.setContent("已拒绝视频通话");
                            mine.setContent("已拒绝视频通话");
                            mine.setType("TYPE_PATIENT_JJSPLT_MSG");
                            mine.setMessageId(DataUtil.getUUID());
                            message.setType(2);
                            break;
                        case "acceptVideoChat":
                            message.setContent("已接受视频通话");
                            mine.setContent("已接受视频通话");
                            mine.setType("TYPE_PATIENT_TYSPLT_MSG");
                            mine.setMessageId(DataUtil.getUUID());
                            message.setType(2);
                            break;
                        case "finishVideoChat":
                            message.setContent("已取消视频通话");
                            mine.setContent("已取消视频通话");
                            mine.setType("TYPE_PATIENT_QXSPLT_MSG");
                            mine.setMessageId(DataUtil.getUUID());
                            message.setType(2);
                            break;
                        case "sendCFYF":
                            message.setContent(sendCFYFJson);
                            mine.setContent(sendCFYFJson);
                            mine.setType("TYPE_CFYF_MESSAGE");
                            mine.setMessageId(id);
                            message.setType(22);
                            break;
                    }
                    // These fields are set for every type after the switch; businessFlow is
                    // reservcode, which the receiver matches against its own session.
                    mine.setId(patientFlow);
                    mine.setMine(true);
                    mine.setName(name);
                    mine.setTimes(visitTimes);
                    mine.setTimestamp(System.currentTimeMillis());
                    mine.setBusinessType("1");
                    mine.setBusinessFlow(reservcode);
                    mine.setScheduleFlow(TextUtils.isEmpty(schId) ? "" : schId);

                    ChatBean bean = new ChatBean();
                    bean.setTo(to);
                    bean.setMine(mine);
                    message.setTime(DataUtil.longToData(System.currentTimeMillis()));
                    message.setHeader(TextUtils.isEmpty(headImgUrl) ? Urls.PATIENT_AVATAR : headImgUrl);
                    message.setSendState(3);
                    // Serialised and sent on this worker thread; the local copy is then handed to
                    // the main thread, because the lists and adapter must only be changed there.
                    String str = GsonUtils.toJson(bean);
                    sendClient.send(str);
                    Message msg = mSendHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = message;
                    mSendHandler.sendMessage(msg);
                }
            }).start();
            // This runs on the calling thread right after the worker starts, so the input is
            // cleared before the frame is actually sent.
            if (type.equals("sendText")) {
                ekBar.getEtChat().setText("");
            }
        } else {
            showToasts("连接已断开，请等待重连");
        }
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread. Message what 1
     * carries the local copy of a sent message, which is appended and then set to sendState 5
     * after a second.
     */
    private Handler mSendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    final MessageInfo info = (MessageInfo) msg.obj;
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
                    break;
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In full-screen mode key events go to the emoticon keyboard first, and the activity only
        // gets them if the keyboard does not consume them.
        if (EmoticonsKeyboardUtils.isFullScreen(this)) {
            boolean isConsume = ekBar.dispatchKeyEventInFullScreen(event);
            return isConsume ? isConsume : super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * When the function panel opens, the list moves to the newest message so it is not hidden
     * behind the panel.
     */
    @Override
    public void OnFuncPop(int height) {
        scrollToBottom();
    }

    @Override
    public void OnFuncClose() {
    }

    @Override
    protected void onPause() {
        // Stops voice playback and collapses the keyboard panel when the screen leaves the
        // foreground.
        super.onPause();
        MediaPlayerManager.getInstance().pause();
        ekBar.reset();
    }

    @Override
    protected void onDestroy() {
        // Tears down everything started for the session: the bus subscription, the player, the
        // socket, the dialog, the heartbeat and queued send messages.
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
        MediaPlayerManager.getInstance().release();
        closeConnect();
        if (load != null)
            load.dismiss();
        if (mHandler != null)
            mHandler.removeCallbacks(heartBeatRunnable);
        if (mSendHandler != null)
            mSendHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 开启重连
     */
    private void reconnectWs() {
        // This is called from inside heartBeatRunnable, so removing callbacks here only clears
        // queued copies. The running check then posts itself again, which leaves exactly one
        // heartbeat pending even if duplicates had been queued.
        mHandler.removeCallbacks(heartBeatRunnable);
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("JWebSocketClientService", "开启重连");
                    // Blocks until the reconnect attempt finishes, which is why it runs on its own
                    // thread instead of the main thread.
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 连接websocket
     */
    private void connect() {
        // Starts the initial connection on a new thread so the handshake wait does not block the
        // main thread; initSocketClient returns before the socket is open.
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
     * 关闭websocket的连接
     */
    private void closeConnect() {
        // Close errors are logged and swallowed. The finally block always nulls client, so after
        // this the heartbeat builds a new client through initSocketClient.
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Socket", "断开连接异常");
        } finally {
            client = null;
        }
    }

    /**
     * 心跳检测
     */
    private Handler mHandler = new Handler();
    /**
     * Runs every 3000 ms once a socket session has started. A closed client has its list cleared
     * and is reopened with reconnectWs; a null client has its list cleared and is rebuilt with
     * initSocketClient. In both cases the list refills from what arrives on the new connection.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("JWebSocketClientService", "心跳包检测websocket连接状态");
            if (client != null) {
                if (client.isClosed()) {
                    messageInfos.clear();
                    chatAdapter.clear();
                    reconnectWs();
                }
            } else {
                client = null;
                messageInfos.clear();
                chatAdapter.clear();
                initSocketClient();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 23 is handled; a result that is not RESULT_OK is only logged.
        if (resultCode == RESULT_OK) {
            List mediaList;
            switch (requestCode) {
                case 23:
                    // 图片选择结果回调
                    mediaList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is sent. Its path goes, in order of preference,
                    // compressed, then cropped, then original: cropped and compressed gives the
                    // compressed path, cropped only gives the crop path.
                    LocalMedia image = (LocalMedia) mediaList.get(0);
                    if (image.isCut()) {
                        localPath = image.getCutPath();
                    } else {
                        localPath = image.getPath();
                    }
                    // The path sent is the compressed path when the image was compressed, else the
                    // cropped or original path.
                    if (image.isCompressed()) {
                        localPath = image.getCompressPath();
                    } else if (!image.isCut()) {
                        localPath = image.getPath();
                    }
                    // The local path is posted as an image MessageInfo, and onSendMessage uploads
                    // it before sending.
                    MessageInfo info = new MessageInfo();
                    info.setImageUrl(localPath);
                    EventBus.getDefault().post(info);
                    break;
            }
        } else {
            Log.e("ChatFunction------", "失败");
        }
    }

    private void checkFinish() {
        if ((cfFlag > 0 && jyFlag > 0 && jcFlag > 0) || (cfFlag > 0 && jyFlag > 0) || (jyFlag > 0 && jcFlag > 0) || (cfFlag > 0 && jcFlag > 0) || cfFlag > 0 || jyFlag > 0 || jcFlag > 0) {
        }
    }

    /**
     * 问诊结束，提示结束信息
     *
     * @param bean
     */
    private void displayTips(FinishInquiryBean bean) {
        // Builds a doctor-side type 1 item with the fixed "问诊结束" text, using the default doctor
        // avatar when the frame has none, and shows it with the same 3-to-5 sendState change as
        // other items.
        final MessageInfo info = new MessageInfo();
        info.setTime(DataUtil.longToData(System.currentTimeMillis()));
        info.setHeader(TextUtils.isEmpty(bean.getMsg().getAvatar()) ? Urls.DOCTOR_AVATAR : bean.getMsg().getAvatar());
        info.setContent("问诊结束");
        info.setType(1);
        info.setSendState(3);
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
     * Every callback indexes messageInfos with the adapter position it receives, which holds only
     * while both lists are appended and cleared together.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onHeaderClick(int position) {

        }

        @Override
        public void onImageClick(View view, int position) {
            // 获取点击图片的位置
            int[] location = new int[2];

            view.getLocationOnScreen(location);

            // Hands over the tapped view's screen position and size with the image URL so the
            // full-screen view can start from the thumbnail's place.
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());
            fullImageInfo.setImageUrl(messageInfos.get(position).getImageUrl());
            // Posted as a sticky event so it is still available when FullImageActivity registers
            // after it starts.
            EventBus.getDefault().postSticky(fullImageInfo);

            startActivity(new Intent(CommonChatActivity.this, FullImageActivity.class));
            overridePendingTransition(0, 0);
        }

        @Override
        public void onChufangClick(final int position) {
            // Passes the prescription's recipeFlow and state to the detail screen.
            Intent intent = new Intent(CommonChatActivity.this, PrescriptionDetailActivity.class);
            intent.putExtra("recipeFlow", messageInfos.get(position).getRecipeFlow());
            intent.putExtra("cfState", messageInfos.get(position).getState());
            startActivity(intent);
        }

        @Override
        public void onChufangDetailClick(String recipeFlow) {

        }

        @Override
        public void onChufangApplyClick() {

        }

        @Override
        public void onJianYanClick(int position) {
            // Lab and check cards both pass their flow id under the extra name "ledgerNo", each to
            // its own screen.
            Intent intent = new Intent(CommonChatActivity.this, JYRequestActivity.class);
            intent.putExtra("ledgerNo", messageInfos.get(position).getAssayInfoFlow());
            startActivity(intent);
        }

        @Override
        public void onJianChaClick(int position) {
            Intent intent = new Intent(CommonChatActivity.this, JCRequestActivity.class);
            intent.putExtra("ledgerNo", messageInfos.get(position).getCheckInfoFlow());
            startActivity(intent);
        }

        @Override
        public void onYYZZClick(int position) {
            // Only referral items carry a sendBean, so taps on any other item do nothing here.
            SendYYZZMsgBean bean = messageInfos.get(position).getSendBean();
            if (bean != null) {
                Intent intent = new Intent(CommonChatActivity.this, HosDoctorListActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("hosCode", bean.getHosCode());
                mBundle.putString("hosName", bean.getHosName());
                mBundle.putString("depId", bean.getDepId());
                mBundle.putString("depName", bean.getDepName());
                mBundle.putInt("state", bean.getState());
                mBundle.putString("hosDisCode", bean.getHosDistrictCode());
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        }

        @Override
        public void onVoiceClick(ImageView animView, int position) {
            // The previous bubble is reset before res is reassigned, so it gets the static frame
            // for its own side.
            if (CommonChatActivity.this.animView != null) {
                CommonChatActivity.this.animView.setImageResource(res);
                CommonChatActivity.this.animView = null;
            }
            // Type 1 (received) uses the left-hand animation and type 2 (sent) the right-hand one;
            // any other type keeps the previous values.
            int type = messageInfos.get(position).getType();
            switch (type) {
                case 1:
                    // 播放接收语音，因此使用左边的帧动画及帧动画图片
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                    break;
                case 2:
                    // 播放发送语音，因此使用右边的帧动画及帧动画图片
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                    break;
            }
            // 为ImageView设置播放时候的帧动画图片
            CommonChatActivity.this.animView = animView;
            CommonChatActivity.this.animView.setImageResource(animationRes);
            animationDrawable = (AnimationDrawable) animView.getDrawable();
            // 播放帧动画
            animationDrawable.start();
            // The listeners are set again on every tap. Completion or error stops the animation
            // and restores the static frame on the bubble that is playing now.
            MediaPlayerManager.getInstance().playOnCreate(messageInfos.get(position).getFilepath());
            MediaPlayerManager.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener() {  //播放错误结束动画
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    animationDrawable.stop();
                    CommonChatActivity.this.animView.setImageResource(res);
                    return true;
                }
            });
            MediaPlayerManager.getInstance().setCompleteListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animationDrawable.stop();
                    CommonChatActivity.this.animView.setImageResource(res);
                }
            });
        }

        @Override
        public void onSendTextClick(int position) {

        }

        @Override
        public void onAcceptTextClick(int position) {
            // disType is set only on the three end-of-consultation notices, so taps on other text
            // do nothing.
            String disType = messageInfos.get(position).getDisType();
            if (!TextUtils.isEmpty(disType)) {
                // Each notice moves on and finishes this screen: advice to cancel opens the
                // registration list, end of consultation posts the two tab-selection events, and a
                // payment reminder opens the payment screen with state "index".
                switch (disType) {
                    case "TYPE_WZJS_JYTH_MESSAGE":
                        EventBus.getDefault().post(new SelectMyFrag("mine"));
                        startActivity(new Intent(CommonChatActivity.this, MyRegistrationActivity.class));
                        finish();
                        break;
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
                }
            }
        }
    };
}
