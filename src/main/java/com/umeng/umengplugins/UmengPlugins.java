/*
 * Cordova plugin for the onEvent action: it parses the first argument as ampersand-separated
 * key=value pairs and reports an analytics event via MobclickAgent from the eventId and eventName
 * entries, then answers the JavaScript callback.
 */
package com.umeng.umengplugins;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class UmengPlugins extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("onEvent")) {
            String message = args.getString(0);
            this.onEventPlugin(message, callbackContext);
            return true;
        }
        // Returning false tells Cordova the action is not handled here.
        return false;
    }

    private void onEventPlugin(String message, CallbackContext callbackContext) {
        if (message != null && message.length() > 0) {
            // message is a query string of key=value pairs joined by '&'
            Map<String, String> mInfo = new HashMap<String, String>();
            String[] messages = message.split("&");
            for (String m : messages) {
                String[] keyValues = m.split("=");
                // A pair without '=' maps to an empty string, and only the text before a second
                // '=' is kept. A repeated key keeps its last value, so "eventId=a&eventId=b"
                // yields "b".
                mInfo.put(keyValues[0], keyValues.length > 1 ? keyValues[1] : "");
            }
            // A missing eventId or eventName arrives here as null from the map.
            MobclickAgent.onEvent(cordova.getActivity(), mInfo.get("eventId"), mInfo.get("eventName"));
            // On success the original query string is echoed back to the caller.
            callbackContext.success(message);
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }
}
