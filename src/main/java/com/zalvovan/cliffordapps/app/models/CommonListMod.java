/*
 * Generic response envelope that keeps a head part, a typed body part and a separate untyped
 * objectBody; the setters store references as given and the getters return them unchanged.
 */
package com.zalvovan.cliffordapps.app.models;

public class CommonListMod<T> {

    /**
     * head : {}
     * body : {"errorCode":"","errorMsg":"","version":"","sign":"","data":""}
     */

    private BodyPart<T> body;
    private HeadPart head;

    /**obj 为""时 body 为 Object*/
    private Object objectBody;
    public BodyPart<T> getBody() {
        return body;
    }

    public void setBody(BodyPart<T> body) {
        this.body = body;
    }

    /**
     * objectBody is independent of body: setting one leaves the other as it was, so a reader must
     * check whichever field the producer filled.
     */
    public void setObjectBody(Object objectBody) {
        this.objectBody = objectBody;
    }

    public Object getObjectBody() {
        return objectBody;
    }

    public HeadPart getHead() {
        return head;
    }

    public void setHead(HeadPart head) {
        this.head = head;
    }
}
