/*
 * Describes one reflective call: a method name, the object it is invoked on, its argument list and
 * the ex flag. HttpAsyncTask reads these to run methods before and after a request; when ex is
 * true, it inserts the request result at index 0 of the argument list before invoking.
 */
package com.zalvovan.cliffordapps.hospital.util;

import java.util.List;

public class CallMethod {
    private String methodName;// 方法名
    private Object invObj;// 对象
    private List<Object> parm;// 参数
    private boolean ex;//是否将返回信息作为参数拼入方法体

    public CallMethod() {
    }

    /**
     * @param methodName 方法名
     * @param invObj 对象
     * @param parm 参数
     */
    public CallMethod(String methodName, Object invObj, List<Object> parm) {
        // Leaves ex false, so the request result is not prepended to the arguments.
        this.methodName = methodName;
        this.invObj = invObj;
        this.parm = parm;
    }
    /**
     * @param methodName 方法名
     * @param invObj 对象
     * @param parm 参数
     * @param ex 是否将返回信息作为参数拼入方法体,true默认作为方法参数第一个参数传入
     */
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

    /**
     * The list is kept by reference and HttpAsyncTask adds to it when ex is true, so it must be
     * modifiable.
     */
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
