/*
 * Runs a form POST through HttpUtil on a background thread and calls methods on caller-supplied
 * objects by reflection before and after it. onPreExecute invokes the preCallMethod list on the UI
 * thread. doInBackground sends the post and updates the shared IConstants.pubSessionId from the
 * set-cookie headers. onPostExecute then invokes backCallMethod, optionally passing the HttpResult
 * first. The deprecated single-method fields are turned into one-entry lists at those two points,
 * replacing any list set through the setters.
 */
package com.zalvovan.cliffordapps.util;

import android.os.AsyncTask;
import android.util.Log;

import com.zalvovan.cliffordapps.hospital.util.IConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

public class HttpAsyncTask extends AsyncTask<Void, Void, HttpResult> {
    /**
     * Target of the deprecated single-method setters; the third constructor leaves it null.
     */
    private Object context;
    private String url;

    private List<NameValuePair> parameters;

    private List<CallMethod> preCallMethod;
    private List<CallMethod> backCallMethod;

    /**
     * Sent as the Cookie value by HttpUtil. The three-argument constructor copies
     * IConstants.pubSessionId when the task is built, so a later change is not seen by this task.
     */
    private String sessionId;

    @Deprecated
    private String preMethod;

    @Deprecated
    private String callBackMethod;

    @Deprecated
    private Object[] preMethodParam;

    @Deprecated
    private Object[] callBackParam;


    /**
     * @param context    回调对象
     * @param url        URL
     * @param parameters 参数
     * @param sessionId  会话Cookie
     */
    public HttpAsyncTask(Object context, String url, List<NameValuePair> parameters, String sessionId) {
        this.url = url;
        this.context = context;
        this.parameters = parameters;
        this.sessionId = sessionId;
    }

    /**
     * @param context    回调对象
     * @param url        URL
     * @param parameters 参数
     */
    public HttpAsyncTask(Object context, String url, List<NameValuePair> parameters) {
        this.url = url;
        this.context = context;
        this.parameters = parameters;
        this.sessionId = IConstants.pubSessionId;
    }

    /**
     * @param url        URL
     * @param parameters 参数
     * @param sessionId  会话Cookie
     */
    public HttpAsyncTask(String url, List<NameValuePair> parameters, String sessionId) {
        this.url = url;
        this.parameters = parameters;
        this.sessionId = sessionId;
    }

    @Override
    protected HttpResult doInBackground(Void... params) {
        // On a network failure, HttpUtil returns a result with null headers. The header loop then
        // throws, and the empty catch skips the session update, so that error result is still
        // returned.
        HttpUtil util = new HttpUtil(sessionId);
        HttpResult result = null;
        try {
            result = util.toPost(url, parameters);

            // 设置pubSessionId
            Header[] headers = result.getHeaders();
            String sessionId = "";
            // Each header overwrites sessionId, so only the last set-cookie counts. Its value is
            // cut at the first ";", so "JSESSIONID=abc; Path=/" gives "JSESSIONID=abc". A value
            // without ";" makes substring throw, which skips the update.
            for (int i = 0; i < headers.length; i++) {
                String str = headers[i].getValue();
                sessionId = str.substring(0, str.indexOf(";"));
            }
            if (!"".equals(sessionId.trim())) {
                // The new cookie is put before the stored value, which is first cut at ";" when it
                // contains JSESSIONID. For example, stored "JSESSIONID=old;x=1" plus new
                // "JSESSIONID=abc" gives "JSESSIONID=abc;JSESSIONID=old", and an empty stored
                // value gives "JSESSIONID=abc;".
                if (IConstants.pubSessionId == null || "".equals(IConstants.pubSessionId)) {
                    IConstants.pubSessionId = "";
                } else {
                    if (IConstants.pubSessionId.indexOf("JSESSIONID") != -1) {
                        IConstants.pubSessionId = IConstants.pubSessionId.substring(0,
                                IConstants.pubSessionId.indexOf(";"));
                    }
                }
                IConstants.pubSessionId = sessionId + ";" + IConstants.pubSessionId;
            }
        } catch (Exception e) {
        }
        return result;


    }


    @Override
    protected void onPostExecute(HttpResult result) {
        super.onPostExecute(result);
        try {
            //回调 & 反射调用
            if (getCallBackMethod() != null && !"".equals(getCallBackMethod())) {
                Log.i("test", getCallBackMethod());
                backCallMethod = new ArrayList<CallMethod>();
                CallMethod cm = new CallMethod();
                cm.setInvObj(context);
                cm.setMethodName(getCallBackMethod());
                cm.setEx(true);// 请求结果作为首个参数传入
                if (getCallBackParam() != null) {
                    List<Object> pl = new ArrayList<Object>();
                    for (Object obj : getCallBackParam()) {
                        pl.add(obj);
                    }
                    cm.setParm(pl);
                }
                backCallMethod.add(cm);
            }
            if (backCallMethod != null && backCallMethod.size() > 0) {
                // All calls share one try block, so an exception in any call skips the calls after
                // it.
                for (CallMethod cm : backCallMethod) {
                    Class[] classz = null;
                    // The lookup uses getClass of each argument, so runtime classes must match the
                    // declared types exactly, and getMethod finds only public methods, including
                    // inherited ones. A null argument, including a null HttpResult, makes getClass
                    // throw.
                    Class clz = cm.getInvObj().getClass();

                    if (cm.isEx()) {// 将请求结果插入为首个参数
                        cm.setParm(cm.getParm() == null ? new ArrayList<Object>() : cm.getParm());
                        // This changes the CallMethod's own list, so reusing the same CallMethod
                        // in another task puts another result at the front.
                        cm.getParm().add(0, result);
                    }
                    if (cm.getParm() != null && cm.getParm().size() > 0) {
                        classz = new Class[cm.getParm().size()];

                        for (int i = 0; i < cm.getParm().size(); i++) {
                            classz[i] = cm.getParm().get(i).getClass();
                        }
                    }

                    // With no arguments, the zero-parameter method of that name is looked up.
                    if (classz == null) {
                        clz.getMethod(cm.getMethodName()).invoke(cm.getInvObj());
                    } else {
                        clz.getMethod(cm.getMethodName(), classz).invoke(cm.getInvObj(), cm.getParm().toArray());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {

        try {
            // Mirrors the post-execute path but without inserting the result. It runs on the UI
            // thread before doInBackground.
            if (getPreMethod() != null && !"".equals(getPreMethod())) {
                preCallMethod = new ArrayList<CallMethod>();
                CallMethod cm = new CallMethod();
                cm.setInvObj(context);
                cm.setMethodName(getPreMethod());
                if (getPreMethodParam() != null) {
                    List<Object> pl = new ArrayList<Object>();
                    for (Object obj : getPreMethodParam()) {
                        pl.add(obj);
                    }
                    cm.setParm(pl);
                }
                preCallMethod.add(cm);
            }
            if (preCallMethod != null && preCallMethod.size() > 0) {
                for (CallMethod cm : preCallMethod) {
                    Class[] classz = null;
                    Class clz = cm.getInvObj().getClass();

                    if (cm.getParm() != null && cm.getParm().size() > 0) {
                        classz = new Class[cm.getParm().size()];

                        for (int i = 0; i < cm.getParm().size(); i++) {
                            classz[i] = cm.getParm().get(i).getClass();
                        }
                    }

                    if (classz == null) {
                        clz.getMethod(cm.getMethodName()).invoke(cm.getInvObj());
                    } else {
                        clz.getMethod(cm.getMethodName(), classz).invoke(cm.getInvObj(), cm.getParm().toArray());
                    }
                }

            }
        } catch (Exception e) {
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

    /**
     * When ex is set, the callback always receives at least the HttpResult ahead of these values.
     */
    @Deprecated
    public void setCallBackParam(Object... callBackParam) {
        this.callBackParam = callBackParam;
    }

    @Deprecated
    public Object[] getPreMethodParam() {
        return preMethodParam;
    }

    /**
     * Calling this with no arguments stores an empty array. The list built from it is then empty,
     * so the zero-parameter method is looked up.
     */
    @Deprecated
    public void setPreMethodParam(Object... preMethodParam) {
        this.preMethodParam = preMethodParam;
    }

    /**
     * 本地方法调用集合
     *
     * @return
     */
    public List<CallMethod> getPreCallMethod() {
        // Holds the list built in onPreExecute once a pre-method name is set.
        return preCallMethod;
    }

    /**
     * 返回回调方法调用集合
     *
     * @return
     */
    public List<CallMethod> getBackCallMethod() {
        return backCallMethod;
    }

    /**
     * Must be set before execute, because onPreExecute reads it.
     */
    public void setPreCallMethod(List<CallMethod> preCallMethod) {
        this.preCallMethod = preCallMethod;
    }

    public void setBackCallMethod(List<CallMethod> backCallMethod) {
        this.backCallMethod = backCallMethod;
    }

}
