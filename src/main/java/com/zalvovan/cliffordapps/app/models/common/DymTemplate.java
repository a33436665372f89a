/*
 * Model for one dynamic home-page template: a name, a numeric id, a number and a sequence, plus a
 * list of child blocks. Each child block carries an image, a link, content and sale types, and
 * jump settings.
 */
package com.zalvovan.cliffordapps.app.models.common;

import java.util.List;

/**首页动态模板*/
public class DymTemplate {

    /**
     * childModelList : [{"keyId":"552","indexModelId":"46","indexModelBlockNum":"31","imgUrl":"www.baidu.com","contentType":"001","typeId":"20","sellType":"2","linkUrl":"www.baidu.com","jumpType":"0"},{"keyId":"840","indexModelId":"46","indexModelBlockNum":"41","imgUrl":"http://images.example/image/043.png","contentType":"006","typeId":"32","sellType":"2","linkUrl":"http://www.baidu.com","jumpType":"0"}]
     * indexModelId : 46
     * indexModelNum : 12
     * indexModelSeq : 1
     * indexModelName : indexModelName
     */
    public String indexModelName;
    /**
     * Null until setChildModelList is called. The setter keeps the caller's list rather than a
     * copy, so later edits to that list show through the getter.
     */
    private List<ChildModelList> childModelList;
    /**
     * The three ints default to 0 when never set, so a real 0 cannot be told apart from an absent
     * value.
     */
    private int indexModelId;
    private int indexModelNum;
    private int indexModelSeq;

    public List<ChildModelList> getChildModelList() {
        return childModelList;
    }

    public void setChildModelList(List<ChildModelList> childModelList) {
        this.childModelList = childModelList;
    }

    public int getIndexModelId() {
        return indexModelId;
    }

    public void setIndexModelId(int indexModelId) {
        this.indexModelId = indexModelId;
    }

    public int getIndexModelNum() {
        return indexModelNum;
    }

    public void setIndexModelNum(int indexModelNum) {
        this.indexModelNum = indexModelNum;
    }

    public int getIndexModelSeq() {
        return indexModelSeq;
    }

    public void setIndexModelSeq(int indexModelSeq) {
        this.indexModelSeq = indexModelSeq;
    }

    public String getIndexModelName() {
        return indexModelName;
    }

    public void setIndexModelName(String indexModelName) {
        this.indexModelName = indexModelName;
    }

    /**
     * ChildModelList is an inner, non-static class, so each instance needs an enclosing
     * DymTemplate and is created as template.new ChildModelList(). Its fields are all strings,
     * null until assigned, and it has no indexModelId field of its own.
     */
    public class ChildModelList {
        /**
         * keyId : 552
         * indexModelId : 46
         * indexModelBlockNum : 31
         * imgUrl : www.baidu.com
         * contentType : 001
         * typeId : 20
         * sellType : 2
         * linkUrl : www.baidu.com
         * jumpType : 0
         */
       public String keyId;
       public String indexModelBlockNum;
       public String imgUrl;
       public String contentType;
       public String typeId;
       public String sellType;
       public String linkUrl;
       public String jumpType;

       /**app链接跳转*/
       public String appLinkUrl;

    }
}
