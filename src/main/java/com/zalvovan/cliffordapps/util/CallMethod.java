/*
 * Describes one reflective call for HttpAsyncTask: the target object, the method name and the
 * argument list. When ex is true, HttpAsyncTask inserts the HttpResult as argument zero before the
 * lookup, so the target method's first parameter must take HttpResult. The runtime classes of the
 * arguments form the lookup signature, so methods declared with primitive or supertype parameters
 * are not found.
 */
package com.zalvovan.cliffordapps.util;

import java.util.List;

public class CallMethod {

    private boolean ex;

    private String methodName;
    private Object invObj;
    /**
     * HttpAsyncTask adds to this list in place when ex is true, so a list passed here must support
     * add.
     */
    private List<Object> parm;

    public CallMethod() {
    }

    public CallMethod(String methodName, Object invObj, List<Object> parm) {
        this.methodName = methodName;
        this.invObj = invObj;
        this.parm = parm;
    }

    public CallMethod(String methodName, Object invObj, List<Object> parm, boolean ex) {
        this.methodName = methodName;
        this.invObj = invObj;
        this.parm = parm;
        this.ex = ex;
    }

    public String getMethodName() {
        return methodName;
    }

    public Object getInvObj() {
        return invObj;
    }

    public List<Object> getParm() {
        return parm;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setInvObj(Object invObj) {
        this.invObj = invObj;
    }

    public void setParm(List<Object> parm) {
        this.parm = parm;
    }

    public boolean isEx() {
        return ex;
    }

    public void setEx(boolean ex) {
        this.ex = ex;
    }
}
