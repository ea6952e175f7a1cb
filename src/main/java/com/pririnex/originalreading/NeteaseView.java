/*
 * Embeds a video classroom in an Android view, built on the NIM audio/video SDK. login stores the
 * three renderers, initialises the client and signs in. On success it calls joinRoom, which
 * configures the RTC engine through setRoomOption and joins the room. After each failed join,
 * joinRoom tries again on a new thread about 3 seconds later, until leaveRoom has set the leave
 * flag. Once joined, the view registers itself as the state observer, and onUserJoined and
 * onUserLeave send remote video to the teacher renderer or the shared student renderer. The
 * setters, usually called through setAppInfo, must run before login, because the callbacks read
 * roomName, isActor, teacherId and cordova.
 */
package com.pririnex.originalreading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveCompositingLayout;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;

public class NeteaseView extends View implements AVChatStateObserver {

    public LinearLayout fl;
    private String appKey; //appid
    private String rtmpUrl; //直播流地址
    private String roomName; //房间号
    private String teacherId; //老师ID
    /**
     * Boxed value that login passes on to setRoomOption(boolean), so it must be set before sign-in
     * succeeds or unboxing throws.
     */
    private Boolean isActor; //是否老师
    private AVChatSurfaceViewRenderer localRenderer; //本地窗口
    private AVChatSurfaceViewRenderer teacherRenderer; //老师窗口
    private AVChatSurfaceViewRenderer studentRenderer; //学生窗口
    /**
     * Kept only so that the result callback can be attached; nothing else reads it.
     */
    private AbortableFuture<LoginInfo> loginRequest; //登录请求
    private LoginInfo loginInfo; //云信登录信息参数
    private CallbackContext callbackContext; //传值回调接收
    private String tempUserId = ""; //临时学生ID
    private CordovaInterface cordova;
    /**
     * Written by leaveRoom and read by every pending retry thread when its wait ends. It starts
     * false, so a failed join keeps retrying until leaveRoom(true) runs.
     */
    private Boolean isleave = false;

    //加载控件
    public NeteaseView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * Each overload sets more fields than the one before. Only the six- and seven-argument forms
     * set cordova, which onUserJoined and onUserLeave need for the student renderer.
     */
    public void setAppInfo(String appkey) {
        setAppKey(appkey);
    }
    public void setAppInfo(String appkey,String rtmpUrl) {
        setAppKey(appkey);
        setRtmpUrl(rtmpUrl);
    }
    public void setAppInfo(String appkey,String rtmpUrl,String room_id,Boolean isActor,String teacherId,CordovaInterface _cordova) {
        setAppKey(appkey);
        setRtmpUrl(rtmpUrl);
        setRoomId(room_id);
        setIsActor(isActor);
        setTeacherId(teacherId);
        setCordova(_cordova);
    }
    public void setAppInfo(String appkey,String rtmpUrl,String room_id,Boolean isActor,String teacherId,CordovaInterface _cordova,CallbackContext _callbackContext) {
        setAppKey(appkey);
        setRtmpUrl(rtmpUrl);
        setRoomId(room_id);
        setIsActor(isActor);
        setTeacherId(teacherId);
        setCordova(_cordova);
        setCordovaCallbackContext(_callbackContext);
    }

    /*
    *
    * 登录
    *
    * */
    public void login(String loginUser,String loginToken,AVChatSurfaceViewRenderer localRender,AVChatSurfaceViewRenderer teacherRender,AVChatSurfaceViewRenderer studentRender) {
        // The renderers are stored first because setRoomOption binds localRenderer and the
        // observer callbacks later bind the teacher and student renderers.
        localRenderer = localRender;
        teacherRenderer = teacherRender;
        studentRenderer = studentRender;
        // 登录
        loginInfo = new LoginInfo(loginUser, loginToken ,getAppKey());
        //初始化SDK
        NIMClient.init( getContext(), loginInfo, options());
        // 进行登录操作，做操作前， SDK 已经初始化，且为主进程
        if (NIMUtil.isMainProcess(getContext())) {
            // Sign-in runs only in the main process. In any other process the client is
            // initialised but no room is joined.
            loginRequest = NIMSDK.getAuthService().login(loginInfo);
            loginRequest.setCallback(new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    // A successful sign-in joins the room stored by setRoomId with isReg true, so
                    // observers are registered only after the join succeeds.
                    joinRoom(roomName, isActor, true);
                }

                @Override
                public void onFailed(int code) {
                    // Sign-in failures only show a toast; unlike joinRoom, nothing is retried.
                    showToast("登录失败:异常码[" + code + "]");
                }

                @Override
                public void onException(Throwable exception) {
                    showToast("登录异常:异常码[" + exception.getMessage() + "]");
                }
            });
        }
    }

    //退出登录
    public  void logout() {
        // Only signs out of the auth service; the room and the RTC engine stay as they are unless
        // leaveRoom has run.
        NIMSDK.getAuthService().logout();
    }

    //加入房间
    public void joinRoom(String room, Boolean isActor, boolean isReg) {
        // Stored so that the retry threads and leaveRoom use the same room; retries pass this
        // field back in.
        setRoomName(room);
        //保持屏幕常亮
        this.setKeepScreenOn(true);

        //渲染画面参数设置
        setRoomOption(isActor);

        //加入房间
        AVChatManager.getInstance().joinRoom2(room, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                // 加入房间成功
                if(isReg) {
                    // Retries also pass true, so each successful join, first or repeated, calls
                    // observeAVChatState with register set to true.
                    registerObservers(true);
                }
            }

            @Override
            public void onFailed(int code) {
                // 加入房间失败
                showToast("加入房间:失败[" + code + "]，正在尝试重连……");

                // 通话:延迟3秒重新加入房间
                Thread thread = new Thread() {
                    public void run() {
                        super.run();

                        // Each failure schedules one more attempt about 3000 ms later on a new
                        // thread. Attempts stop once the leave flag is true when the wait ends.
                        try {
                            Thread.sleep(3000);
                        }catch(Exception e) {

                        }
                        if(!getLeave()) {

                            // Reads the field rather than the parameter, so a setIsActor call made
                            // between attempts changes the role used by the next attempt.
                            joinRoom(roomName,NeteaseView.this.isActor,true);
                        }
                    }
                };
                thread.start();
            }

            @Override
            public void onException(Throwable exception) {
                // 加入房间异常
                showToast("加入房间:异常[" + exception.getMessage() + "]，正在尝试重连……");

                // 通话:延迟3秒重新加入房间
                Thread threadEx = new Thread() {
                    public void run() {
                        super.run();

                        try {
                            Thread.sleep(3000);
                        }catch(Exception e) {

                        }
                        // Same retry rule as the failure path: one new attempt about 3000 ms later
                        // unless the leave flag is set by then.
                        if(!getLeave()) {
                            joinRoom(roomName,NeteaseView.this.isActor,true);
                        }
                    }
                };
                threadEx.start();
            }
        });
    }

    //离开房间
    public void leaveRoom(Boolean isLeave) {
        // Set before leaving so that retry threads still sleeping see it when they wake. With
        // false, a pending retry can join the room again after this leave.
        setLeave(isLeave);

        //离开房间
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        // The leave result is ignored in every case, so failures are not reported.
        AVChatManager.getInstance().leaveRoom2(getRoomName(), new AVChatCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
        // The RTC engine is turned off right after the leave request is issued, without waiting
        // for its callback.
        AVChatManager.getInstance().disableRtc();
    }
    /*
    *
    * 切换角色身份
    * 为true 为供讲方,可视频传入流
    * 为false 为听讲方,禁止传视频流但可接收老师流
    *
    * */
    public void changeActor(Boolean _isActor) {
        // Role 0 matches the value setRoomOption gives an actor; role 1 is used for a listener.
        // Neither branch changes the isActor field.
        if(_isActor) {
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
            //开启视频
            AVChatManager.getInstance().enableVideo();
            AVChatManager.getInstance().startVideoPreview();
            AVChatManager.getInstance().setMicrophoneMute(false);
            AVChatManager.getInstance().muteLocalVideo(false);
            AVChatManager.getInstance().muteLocalAudio(false);
        }else{
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 1);
            //关闭视频
            AVChatManager.getInstance().setMicrophoneMute(true);
            AVChatManager.getInstance().muteLocalVideo(true);
            AVChatManager.getInstance().stopVideoPreview();
            AVChatManager.getInstance().muteLocalAudio(true);
        }
    }

    // SDK 初始化参数(默认配置)
    private SDKOptions options() {
        // Default options with nothing overridden; login passes them to NIMClient.init.
        return new SDKOptions();
    }

    //注册音视频状态监听
    public void registerObservers(boolean register) {
        // Passing true adds this view as the SDK state observer and false removes it; the shown
        // code passes only true.
        AVChatManager.getInstance().observeAVChatState(this, register);
    }

    /*
    *
    * 房间参数设置
    *
    * */
    private void setRoomOption(boolean isActor) {
        //开启音视频引擎
        AVChatManager.getInstance().enableRtc();

        // 创建摄像头采集器
        AVChatCameraCapturer videoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
        // 设置采集器
        AVChatManager.getInstance().setupVideoCapturer(videoCapturer);

        //开启视频
        AVChatManager.getInstance().enableVideo();
        //设置本地窗口
        AVChatManager.getInstance().setupLocalVideoRender(localRenderer, false, 1);

        // Filled only for an actor: live mode, role 0 and a compositing layout. A listener sends
        // an empty parameter set.
        AVChatParameters parameters = new AVChatParameters();
        if(isActor) {
            //直播流
            parameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true);
            //设定角色
            parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
            //渲染窗口
            parameters.set(AVChatParameters.KEY_SESSION_LIVE_COMPOSITING_LAYOUT, new AVChatLiveCompositingLayout(0));
        }
        // Applied after the capturer and local renderer are set up, but before the join call in
        // joinRoom.
        AVChatManager.getInstance().setParameters(parameters);
        AVChatManager.getInstance().setVideoQualityStrategy(false);

        // Only an actor starts the local preview; a listener's camera is set up but shows no
        // preview.
        if(isActor) {
            //开启视频预览
            AVChatManager.getInstance().startVideoPreview();
        }
    }

    /*
    *
    * 提示信息
    *
    * */
    private void showToast(String text) {
        Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
        // Centres the long toast that is used for sign-in and join errors.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /*
    *
    * 接口实现方法
    *
    * */
    // 通话建立
    @Override
    public void onCallEstablished() {}

    // 用户加入回调
    @Override
    public void onUserJoined(String account) {
        // Holds the most recent joined user ID. The UI-thread runnable below reads this field when
        // it runs, not account.
        tempUserId = account;
        // Only the teacher ID is lower-cased; account is compared as given, and a null teacher ID
        // throws here. Every other user shares the one student renderer, so a newer student
        // replaces the previous one.
        if(account.equals(getTeacherId().toLowerCase())) {
            //老师显示窗口
            AVChatManager.getInstance().setupRemoteVideoRender(account, teacherRenderer, false, 1);
        }else{
            //其他学生显示窗口
            cordova.getActivity().runOnUiThread(new Runnable() {
                // Runs on the activity's UI thread because it changes the view visibility of
                // studentRenderer.
                @Override
                public void run() {
                    //显示后要设置初始化画面
                    studentRenderer.setVisibility(View.VISIBLE);
                    try {
                        // If users A and then B join before either runnable runs, both runnables
                        // bind B, and A gets no renderer.
                        AVChatManager.getInstance().setupRemoteVideoRender(tempUserId, studentRenderer, false, 1);
                    }catch(Exception e) {
                        // A failed binding is only printed; the student view stays visible.
                        System.out.println(e);
                    }
                }
            });
        }
    }
    // 用户离开回调
    @Override
    public void onUserLeave(String account, int event) {
         //离开时隐藏窗口
        if(account.equals(getTeacherId().toLowerCase())) {
            // The teacher leaving leaves the student view as it is.
            return;
        }
        // Needs cordova from setAppInfo; each non-teacher departure hides the view, even if
        // another student is still in the room.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the student view when a student leaves.
                studentRenderer.setVisibility(View.INVISIBLE);
            }
        });
    }
    // 音频设备变化
    @Override
    public void onAudioDeviceChanged(int i) {}
    // 网络连接类型变化回调
    @Override
    public void onConnectionTypeChanged(int i) {}
    // 加入频道回调
    @Override
    public void onJoinedChannel(int i, String s, String s1, int i1) {

    }
    // 直播事件回调
    @Override
    public void onLiveEvent(int i) {

    }
    // 协议不兼容回调
    @Override
    public void onProtocolIncompatible(int i) {

    }
    // 设备事件回调
    @Override
    public void onDeviceEvent(int i, String s) {

    }
    // 网络质量状态
    @Override
    public void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats) {

    }
    // 与服务器断开连接
    @Override
    public void onDisconnectServer() {

    }
    // 第一帧视频可用
    @Override
    public void onFirstVideoFrameAvailable(String s) {

    }
    // 用于显示视频帧率
    @Override
    public void onVideoFpsReported(String s, int i) {

    }
    // 离开频道回调
    @Override
    public void onLeaveChannel() {

    }
    // 会话统计信息回调
    @Override
    public void onSessionStats(AVChatSessionStats avChatSessionStats) {

    }
    // 第一帧视频已渲染
    @Override
    public void onFirstVideoFrameRendered(String s) {

    }
    // 视频帧分辨率类型变化回调
    @Override
    public void onVideoFrameResolutionChanged(String s, int i, int i1, int i2) {

    }

    // 说话者音量提示回调
    @Override
    public void onReportSpeaker(Map<String, Integer> map, int i) {

    }
    // 本地视频录制结束回调
    @Override
    public void onAVRecordingCompletion(String s, String s1) {

    }
    // 音频录制结束回调
    @Override
    public void onAudioRecordingCompletion(String s) {

    }
    // 混音事件回调
    @Override
    public void onAudioMixingEvent(int i) {

    }
    // 剩余磁盘空间不足回调
    @Override
    public void onLowStorageSpaceWarning(long l) {

    }
    // 截取视频画面回调
    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {

    }
    // 音频帧监听
    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        // Returns false for every audio frame and does not touch the frame.
        return false;
    }
    // 视频帧监听
    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b) {
        // Returns false for every video frame and does not touch the frame.
        return false;
    }

    /*
    *
    * 设置讲者/者appKey
    *
    * */
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appkey) {
        this.appKey = appkey;
    }

    /*
    *
    * 设置讲者/者直播流地址
    *
    * */
    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    /*
    *
    * 设置房间ID
    *
    * */
    public void setRoomId(String roomName) {
        // Writes the same field as setRoomName, so a room set here is the room that login joins.
        this.roomName = roomName;
    }

    /*
    *
    * 设置讲者/者角色
    *
    * */
    public void setIsActor(Boolean isActor) {
        this.isActor = isActor;
    }

    /*
    *
    * 获取roomName
    *
    * */
    public String getRoomName() {
        return roomName;
    }

    /**
     * Called by joinRoom on each attempt, so getRoomName returns the last room joined or
     * attempted.
     */
    public void setRoomName(String roomname) {
        this.roomName = roomname;
    }

    /*
    *
    * 老师ID
    *
    * */
    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
    /**
     * The observer callbacks compare this value in lower case against each account; it must not be
     * null once users join.
     */
    public String getTeacherId() {
        return teacherId;
    }

    /*
    *
    * cordova
    *
    * */
    public void setCordova(CordovaInterface _cordova) {
        this.cordova = _cordova;
    }

    public CordovaInterface getCordova() {
        return this.cordova;
    }

    /*
    *
    * 传值回调接收
    *
    * */
    public void setCordovaCallbackContext(CallbackContext callback) {
        this.callbackContext = callback;
    }

    public CallbackContext getCordovaCallbackContext() {
        return this.callbackContext;
    }

    /**
     * Boxed; setting null would make getLeave unboxing throw in a retry thread.
     */
    public void setLeave(Boolean isleave) {
        this.isleave = isleave;
    }

    public Boolean getLeave() {
        return this.isleave;
    }
}
