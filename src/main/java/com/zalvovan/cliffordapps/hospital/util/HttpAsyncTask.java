/*
 * Runs an HTTP POST off the UI thread and calls methods by reflection before and after it.
 * onPreExecute turns the single preMethod into a CallMethod list and invokes each entry.
 * doInBackground posts through HttpUtil and merges the session id from the response headers into
 * the shared IConstants.pubSessionId. onPostExecute builds the callback list the same way and
 * invokes each entry, putting the HttpResult first in the arguments when ex is set. All setters
 * must be called before execute, because the lifecycle callbacks read them.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

public class HttpAsyncTask extends AsyncTask<Void, Void, HttpResult> {
    private String url;
    private List<NameValuePair> parameters;
    /**
     * Object on which preMethod and callBackMethod are invoked; it stays null with the constructor
     * that takes no context.
     */
    private Object context;
    @Deprecated
    private String preMethod;
    @Deprecated
    private String callBackMethod;
    @Deprecated
    private Object[] callBackParam;
    @Deprecated
    private Object[] preMethodParam;
    private List<CallMethod> preCallMethod;
    private List<CallMethod> backCallMethod;

    // jsessionid
    private String sessionId;

    /**
     * @param context    上下文对象
     * @param url        链接
     * @param parameters 参数
     * @param sessionId  jsessionid
     */
    public HttpAsyncTask(Object context, String url, List<NameValuePair> parameters, String sessionId) {
        super();
        this.url = url;
        this.context = context;
        this.parameters = parameters;
        this.sessionId = sessionId;
    }

    /**
     * 使用全局变量中的sessionId
     *
     * @param context
     * @param url
     * @param parameters
     */
    public HttpAsyncTask(Object context, String url, List<NameValuePair> parameters) {
        super();
        this.url = url;
        this.context = context;
        this.parameters = parameters;
        // Reads the shared session id at construction, so later changes in IConstants are not seen
        // by this task.
        sessionId = IConstants.pubSessionId;
    }

    /**
     * 对象无方法回调
     *
     * @param url
     * @param parameters
     * @param sessionId
     */
    public HttpAsyncTask(String url, List<NameValuePair> parameters, String sessionId) {
        super();
        this.url = url;
        this.parameters = parameters;
        this.sessionId = sessionId;
    }

    @Override
    protected HttpResult doInBackground(Void... params) {
        HttpUtil util = new HttpUtil(sessionId);
        HttpResult result = null;
        String jessid = "";
        try {
            result = util.toPost(url, parameters);
            Header[] allHeaders = result.getHeaders();
            // Each header overwrites jessid with the part of its value before the first ';', so
            // the last header wins; for example, "JSESSIONID=abc; Path=/" yields "JSESSIONID=abc".
            for (int i = 0; i < allHeaders.length; i++) {
                jessid = allHeaders[i].getValue();
                jessid = jessid.substring(0, jessid.indexOf(";"));
            }
            // A non-blank id is put in front of the shared session string, keeping only the old
            // JSESSIONID part; for example, old "JSESSIONID=x;y" and new "JSESSIONID=abc" give
            // "JSESSIONID=abc;JSESSIONID=x", while a null or empty old value gives
            // "JSESSIONID=abc;".
            if (!"".equals(jessid.trim())) {
                if (IConstants.pubSessionId == null || "".equals(IConstants.pubSessionId)) {
                    IConstants.pubSessionId = "";
                } else {
                    if (IConstants.pubSessionId.indexOf("JSESSIONID") != -1) {
                        IConstants.pubSessionId = IConstants.pubSessionId.substring(0, IConstants.pubSessionId.indexOf(";"));
                    }
                }
                IConstants.pubSessionId = jessid + ";" + IConstants.pubSessionId;
            }
        } catch (Exception e) {
        }
        // Null when the POST itself threw; if only header parsing threw, the response is still
        // returned.
        return result;
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        super.onPostExecute(result);
        try {
            // 将单个回调方法转换为CallMethod
            if (this.getCallBackMethod() != null && !"".equals(this.getCallBackMethod())) {
                Log.i("test", this.getCallBackMethod());
                // The single callback becomes a one-entry list with ex set to true, replacing any
                // list given through setBackCallMethod.
                this.backCallMethod = new ArrayList<>();
                CallMethod method = new CallMethod();
                method.setInvObj(context);
                method.setMethodName(this.getCallBackMethod());
                method.setEx(true);
                // 如果固有参数中存在参数信息则添加到回调方法参数中
                if (this.getCallBackParam() != null) {
                    List<Object> param = new ArrayList<Object>();
                    for (Object ob : this.getCallBackParam()) {
                        param.add(ob);
                    }
                    method.setParm(param);
                }
                this.backCallMethod.add(method);
            }

            // 通过反射依次调用回调方法
            if (this.backCallMethod != null && this.backCallMethod.size() > 0) {
                // Parameter types are each argument's runtime class, and getMethod finds only
                // public methods whose declared types match exactly; for example, an ArrayList
                // argument does not match a List parameter, and an Integer does not match an int.
                Class[] paramType = null;
                for (CallMethod cm : this.backCallMethod) {
                    Class clazz = cm.getInvObj().getClass();
                    if (cm.isEx()) {
                        // With ex set, the HttpResult is inserted at index 0 of the CallMethod's
                        // own stored list.
                        cm.setParm(cm.getParm() == null ? new ArrayList<Object>() : cm.getParm());
                        cm.getParm().add(0, result);
                    }
                    if (cm.getParm() != null && cm.getParm().size() > 0) {
                        paramType = new Class[cm.getParm().size()];
                        for (int i = 0; i < cm.getParm().size(); i++) {
                            paramType[i] = cm.getParm().get(i).getClass();
                        }
                    }
                    if (paramType == null) {
                        // Calls with no arguments when no parameter types were collected.
                        clazz.getMethod(cm.getMethodName()).invoke(cm.getInvObj());
                    } else {
                        clazz.getMethod(cm.getMethodName(), paramType).invoke(cm.getInvObj(), cm.getParm().toArray());
                    }
                }
            }
        } catch (Exception e) {
            // A reflective failure is printed and stops the callbacks after it in the list.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        try {
            // 将单个前置方法转换为CallMethod
            if (this.getPreMethod() != null && !"".equals(this.getPreMethod())) {
                // Same conversion as in onPostExecute but without ex, because no result exists
                // yet.
                this.preCallMethod = new ArrayList<>();
                CallMethod method = new CallMethod();
                method.setInvObj(context);
                method.setMethodName(this.getPreMethod());
                if (this.getPreMethodParam() != null) {
                    List<Object> param = new ArrayList<Object>();
                    for (Object ob : this.getPreMethodParam()) {
                        param.add(ob);
                    }
                    method.setParm(param);
                }
                this.preCallMethod.add(method);
            }

            // 通过反射依次调用前置方法
            if (this.preCallMethod != null && this.preCallMethod.size() > 0) {
                Class[] paramType = null;
                for (CallMethod cm : this.preCallMethod) {
                    Class clazz = cm.getInvObj().getClass();
                    if (cm.getParm() != null && cm.getParm().size() > 0) {
                        paramType = new Class[cm.getParm().size()];
                        for (int i = 0; i < cm.getParm().size(); i++) {
                            paramType[i] = cm.getParm().get(i).getClass();
                        }
                    }
                    if (paramType == null) {
                        clazz.getMethod(cm.getMethodName()).invoke(cm.getInvObj());
                    } else {
                        clazz.getMethod(cm.getMethodName(), paramType).invoke(cm.getInvObj(), cm.getParm().toArray());
                    }
                }
            }
        } catch (Exception e) {
            // A failing pre-method is printed and the request still runs.
            e.printStackTrace();
        }
        super.onPreExecute();
    }


    @Deprecated
    public String getPreMethod() {
        return preMethod;
    }

    @Deprecated
    public String getCallBackMethod() {
        return callBackMethod;
    }

    @Deprecated
    public void setPreMethod(String preMethod) {
        this.preMethod = preMethod;
    }

    @Deprecated
    public void setCallBackMethod(String callBackMethod) {
        this.callBackMethod = callBackMethod;
    }

    @Deprecated
    public Object[] getCallBackParam() {
        return callBackParam;
    }

    @Deprecated
    public void setCallBackParam(Object... callBackParam) {
        this.callBackParam = callBackParam;
    }

    @Deprecated
    public Object[] getPreMethodParam() {
        return preMethodParam;
    }

    @Deprecated
    public void setPreMethodParam(Object... preMethodParam) {
        this.preMethodParam = preMethodParam;
    }

    public List<CallMethod> getPreCallMethod() {
        return preCallMethod;
    }

    public List<CallMethod> getBackCallMethod() {
        return backCallMethod;
    }

    /**
     * Lists set here are used as given, but a non-empty preMethod or callBackMethod replaces them
     * when the task runs.
     */
    public void setPreCallMethod(List<CallMethod> preCallMethod) {
        this.preCallMethod = preCallMethod;
    }

    public void setBackCallMethod(List<CallMethod> backCallMethod) {
        this.backCallMethod = backCallMethod;
    }

}
