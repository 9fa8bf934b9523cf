/*
 * Turns window.prompt calls from page script into reflective calls on a JsCallErrorListener. The
 * prompt message is JSON holding a method name, a params array and a callback name. The method
 * name is mapped through JsCallbackType to a listener method, which is invoked with the params as
 * a list of strings and the callback. Parsing and reflection failures are reported back through
 * onCallError instead of being thrown.
 */
package com.yr.reader.webviewkit;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.yr.log.Logger;
import com.yr.util.ReflectUtil;
import com.yr.webkit.BaseWebChromeClient;
import com.yr.webkit.ProgressListener;
import com.yr.webkit.JsBridgeKey;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridgeChromeClient
        extends BaseWebChromeClient
{
    private final JsCallErrorListener callListener;
    private Logger logger = new Logger("InternalWebChromeClient");

    public JsBridgeChromeClient(Context context, JsCallErrorListener callListener, ProgressListener progressListener)
    {
        super(context, progressListener);
        this.callListener = callListener;
    }

    /**
     * Compares case-insensitively against each JsCallbackType's JS name and returns its native
     * name, so "SHOWTOAST" gives "showToast"; a name with no match falls back to "onCallError".
     */
    private static String mapMethodName(String jsName)
    {
        String nativeName = "onCallError";
        JsCallbackType[] types = JsCallbackType.values();
        int i = types.length;
        for (int j = 0; j < i; j++)
        {
            JsCallbackType type = types[j];
            if (!type.getJsName().equalsIgnoreCase(jsName))
                continue;
            nativeName = type.getNativeName();
            break;
        }
        return nativeName;
    }

    /**
     * Skips confirming when no JsPromptResult was supplied.
     */
    private static void confirmResult(JsPromptResult result, String value)
    {
        if (result != null)
            result.confirm(value);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
    {
        this.logger.debug("onJsPrompt");
        // Returning false leaves an empty message, or a client without a listener, to the default
        // prompt handling.
        if ((this.callListener == null) || (TextUtils.isEmpty(message)))
            return false;
        this.logger.info(message);
        try
        {
            JSONObject call = new JSONObject(message);
            String method = call.getString(JsBridgeKey.METHOD.getKey());
            JSONArray params = call.getJSONArray(JsBridgeKey.PARAMS.getKey());
            String callback = call.getString(JsBridgeKey.CALLBACK.getKey());
            int i = params.length();
            // 反射调用的参数: 参数列表与回调名
            Object[] args = new Object[2];
            List<String> paramList = new ArrayList<String>();
            for (int j = 0; j < i; j++)
            {
                // Each element is stored through toString, so numbers become text and a JSON null
                // becomes the string "null"; params [1,"a"] give the list ["1","a"].
                Object param = params.opt(j);
                if (param != null)
                    paramList.add(param.toString());
                else
                    paramList.add(null);
            }
            args[0] = paramList;
            if (callback != "null")
                args[1] = callback;
            else
                args[1] = null;
            String methodName = method.equals("logDebug") ? "logDebug" : method;
            // The listener's class must provide a method with the mapped name; a call naming
            // showToast with params ["hi"] and callback "cb" resolves showToast and invokes it
            // with (["hi"], "cb").
            Method target = ReflectUtil.findMethod(this.callListener.getClass(), mapMethodName(methodName));
            Object obj;
            // args is always built with two entries, the parameter list and the callback.
            if (args.length == 0)
                obj = target.invoke(this.callListener);
            else
                obj = target.invoke(this.callListener, args);
            if (obj == null)
                confirmResult(result, null);
            else
                confirmResult(result, obj.toString());
        }
        catch (JSONException e)
        {
            // Malformed JSON, or a message missing the method, params or callback key, ends up
            // here.
            this.callListener.onCallError("Couldn't parse rpc call: " + message);
        }
        catch (NoSuchMethodException e)
        {
            this.callListener.onCallError("Can not find method: " + e.getMessage() + " on data " + message);
        }
        catch (InvocationTargetException e)
        {
            this.callListener.onCallError("Can not invoke method: " + e.getMessage() + " on data " + message);
        }
        catch (IllegalAccessException e)
        {
            this.callListener.onCallError("Can not access method: " + e.getMessage() + " on data " + message);
        }
        catch (IllegalArgumentException e)
        {
            this.callListener.onCallError("Method invoke error: " + e.getMessage() + " on data " + message);
        }
        catch (NullPointerException e)
        {
            this.callListener.onCallError("On call error: " + e.getMessage() + " on data " + message);
        }
        finally
        {
            // The finally block confirms with null whatever happened above, so the page's pending
            // prompt is answered even when the call failed.
            confirmResult(result, null);
        }
        // Returning true tells the WebView the prompt was handled here, so no prompt dialog is
        // shown.
        return true;
    }
}
