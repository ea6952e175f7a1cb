/*
 * Exposes speech evaluation to JavaScript through Cordova actions. coolMethod parses a
 * "key=value&key=value" string into mInfo and builds a FlytekSpeech engine from readType, language
 * and timing values; it must run first, because startSpeech and stopSpeech use that engine.
 * startSpeech checks the audio recording permission, parses its own string again and starts
 * evaluation. stopSpeech stores a one-shot callback and stops the engine. SpeechListener sends the
 * first result after a stop to the stop callback and every other result to the kept callback from
 * coolMethod, and sends volume levels to the callback stored by getSpeechVolume.
 */
package com.pririnex.originalreading;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.Gravity;
import android.widget.Toast;

import com.sa.speech.api.FlytekSpeech;
import com.sa.speech.api.ISpeechCallback;
import com.sa.speech.api.util.SpeechConfig;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class VoiceSairalPlugins extends CordovaPlugin {

    /**
     * One-shot: set by stopSpeech and cleared by the first result that follows.
     */
    CallbackContext stopCallbackContext;
    CallbackContext volumeCallbackContext;
    /**
     * Set by coolMethod; gets streamed results while no stop callback is pending.
     */
    CallbackContext beginCallbackContext;
    FlytekSpeech  speech;
    FlytekSpeech  speech2;
    /**
     * coolMethod adds to this map, while startSpeech replaces it, dropping keys such as language
     * or maxTime from earlier calls.
     */
    private Map<String, String> mInfo = new HashMap<String, String>();
    String readType;

    /**
     * Every known action reads args[0] as a string, so a call with no arguments throws
     * JSONException. Unknown actions return false.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        if (action.equals("coolMethod")) {
            String message = args.getString(0);
            this.coolMethod(message, callbackContext);
            return true;
        }
        if (action.equals("startSpeech")) {
            String message = args.getString(0);
            this.startSpeech(message, callbackContext);
            return true;
        }

        if (action.equals("stopSpeech")) {
            String message = args.getString(0);
            this.stopSpeech(message, callbackContext);
            return true;
        }
        if (action.equals("getSpeechVolume")) {
            String message = args.getString(0);
            this.getSpeechVolume(message, callbackContext);
            return true;
        }
        if (action.equals("addPermission")) {
            String message = args.getString(0);
            this.addPermission(message, callbackContext);
            return true;
        }
        return false;
    }
    private void showToast(String text) {
        Toast toast = Toast.makeText(this.cordova.getActivity(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Only echoes a non-empty argument back; it neither checks nor requests any permission.
     */
    private void addPermission(String message, CallbackContext callbackContext){
        if (message != null && message.length() > 0) {
            callbackContext.success(message);
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }

    private void coolMethod(String message, CallbackContext callbackContext) {
        beginCallbackContext = callbackContext;
        if (message != null && message.length() > 0) {
            // For example, "readType=word&text=cat" gives readType -> word and text -> cat. With
            // limit -1, "text=" keeps an empty value. "a=b=c" stores only b. A pair without "="
            // throws ArrayIndexOutOfBoundsException.
            String messages[] = message.split("&");
            for (String m : messages) {
                String keyValues[] = m.split("=", -1);
                mInfo.put(keyValues[0], keyValues[1]);
            }
//初始化语音评测,获取readType信息
            String mType = mInfo.get("readType");
            // A missing readType throws NullPointerException inside speechInit.
            this.speechInit(mType);

        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }

    private void stopSpeech(String message, CallbackContext callbackContext){
        stopCallbackContext = callbackContext;
        // Uses readType from the last startSpeech. Any type other than word, sentence or syllable
        // stops nothing.
        if (mInfo.get("readType").equals("word"))
        {
            speech.stop();
        }else if(mInfo.get("readType").equals("sentence") || mInfo.get("readType").equals("syllable")){
            speech.stop();
        }

    }

    private void startSpeech(String message, CallbackContext callbackContext) {
        String[] permissionManifest = { Manifest.permission.RECORD_AUDIO };
        String toastContent = "APP需要录音权限，拒绝将影响该功能的使用。";
        if( this.isPermission(permissionManifest, toastContent) ){
            // A fresh map, so start strings must carry readType, text and appId again; the engine
            // built by coolMethod is kept.
            mInfo = new HashMap<>();
            String messages[] = message.split("&");
            for (String m : messages) {
                String keyValues[] = m.split("=", -1);
                mInfo.put(keyValues[0], keyValues[1]);
            }
            if (mInfo.get("readType").equals("word"))
            {
                // Word mode marks the text with a "[word]" prefix; sentence and syllable text go as
                // given.
                speech.start("[word]"+ mInfo.get("text"), mInfo.get("appId"));
            }else if(mInfo.get("readType").equals("sentence") || mInfo.get("readType").equals("syllable")){
                speech.start(mInfo.get("text"), mInfo.get("appId"));
            }
            // Success is reported even when readType matches none of the three modes and nothing
            // was started.
            callbackContext.success("开始说话");
        }else{
            // Without permission, the permission is requested and "stop" is reported; JavaScript
            // must call startSpeech again after it is granted.
            this.permissionCheckCustom(permissionManifest);
            callbackContext.success("stop");
        }
    }


    //语音评测初始化
    private void speechInit(String readType) {
        SpeechConfig config = new SpeechConfig();
        //接受参数
        String language = mInfo.get("language");
        String beginTime = mInfo.get("beginTime");
        String endTime = mInfo.get("endTime");
        String maxTime = mInfo.get("maxTime");

        // Any other readType leaves the read type unset in the config; a null readType throws
        // here.
        if (readType.equals("word")){
            config.setReadType("read_word");
        }else if (readType.equals("sentence")){
            config.setReadType("read_sentence");
        } else if(readType.equals("syllable")){
            config.setReadType("read_syllable");
        }

        // Missing timing keys are passed as null strings.
        config.setVadBos(beginTime);
        config.setVadEos(endTime);
        config.setSpeechTimeout(maxTime);
        // Each coolMethod call builds a new engine with a new listener, replacing the previous
        // one.
        speech = new FlytekSpeech(this.cordova.getActivity(), new SpeechListener(), config);
    }

    // 获取语音评测音量大小
    private void getSpeechVolume(String message, CallbackContext callbackContext) {
        // 保存回调，以便持续向js发送音量数据
        volumeCallbackContext = callbackContext;

    }
    /*
    *  动态添加权限 Android6.0
    * */
    public void permissionCheckCustom(String[] permission) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Becomes PERMISSION_DENIED if any requested permission is not granted, and the
                // request then uses code 1. Below Android 6.0 nothing is requested. Exceptions are
                // swallowed.
                int permissionCheck = PermissionChecker.PERMISSION_GRANTED;
                for (String p : permission) {
                    if ( PermissionChecker.checkSelfPermission(this.cordova.getActivity(), p) != PermissionChecker.PERMISSION_GRANTED ) {
                        permissionCheck = PermissionChecker.PERMISSION_DENIED;
                    }
                }
                if( permissionCheck != PermissionChecker.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this.cordova.getActivity(), permission, 1);
                }
            }
        } catch (Exception e) { }
    }

    /**
     * 判断权限
     */
    public boolean isPermission(String[] permission, String toastContent) {
        // Returns true below Android 6.0 or when every permission is granted. When any is denied
        // it shows a toast through MainActivity and returns false; an exception also gives false.
        boolean isReturn = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = PermissionChecker.PERMISSION_GRANTED;
                for (String p : permission) {
                    if ( PermissionChecker.checkSelfPermission(this.cordova.getActivity(), p) != PermissionChecker.PERMISSION_GRANTED ) {
                        permissionCheck = PermissionChecker.PERMISSION_DENIED;
                    }
                }
                if( permissionCheck != PermissionChecker.PERMISSION_GRANTED){
                    MainActivity.getIntance.showToast( toastContent );
                    return isReturn;
                }
            }
            isReturn = true;
        } catch (Exception e) { }
        return isReturn;
    }

    // 语音评测回调
    class SpeechListener implements ISpeechCallback {

        @Override
        public void callBack(String result) {
            // Results go to exactly one callback: the pending stop callback once, or else the kept
            // begin callback, which stays open for more results.
            System.out.println(result);
            if (stopCallbackContext!=null){
                stopCallbackContext.success(result);
                stopCallbackContext = null;
            }else{

                PluginResult mPlugin = new PluginResult(PluginResult.Status.OK, String.valueOf(result));
                mPlugin.setKeepCallback(true);
                beginCallbackContext.sendPluginResult(mPlugin);
            }

        }

        @Override
        public void volume(int volume) {
            System.out.println(volume);
            // Each volume level is sent as a string, with keep-callback set so the JavaScript side
            // keeps receiving levels.
            PluginResult mPlugin = new PluginResult(PluginResult.Status.OK, String.valueOf(volume));
            mPlugin.setKeepCallback(true);
            // Sent only once getSpeechVolume has stored a callback.
            if (volumeCallbackContext != null) {
                volumeCallbackContext.sendPluginResult(mPlugin);
            }
        }
    }
}
