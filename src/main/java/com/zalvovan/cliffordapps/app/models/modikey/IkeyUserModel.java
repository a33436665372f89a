/*
 * Holds one bound card record: a community id and two community names, the card's house number,
 * holder name and card number, a default flag and a bill value. Instances are Serializable.
 * equal() treats two records as the same binding when community id, card number and house number
 * all match.
 */
package com.zalvovan.cliffordapps.app.models.modikey;

import java.io.Serializable;

public class IkeyUserModel implements Serializable {

    private String bind_id;
    private String communityid;
    private String commname;
    private String communityname;
    private String bind_card_houseno;
    private String bind_card_name;
    private String bind_card_no;
    private String isdefault;
    /**
     * bind_id and bill have getters but no setters, and nothing in this class assigns them.
     */
    private String bill;

    public String getBind_id() {
        return bind_id;
    }


    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getCommname() {
        return commname;
    }

    public void setCommname(String commname) {
        this.commname = commname;
    }

    public String getBind_card_houseno() {
        return bind_card_houseno;
    }

    public void setBind_card_houseno(String bind_card_houseno) {
        this.bind_card_houseno = bind_card_houseno;
    }

    public String getBind_card_name() {
        return bind_card_name;
    }

    public void setBind_card_name(String bind_card_name) {
        this.bind_card_name = bind_card_name;
    }

    public String getBind_card_no() {
        return bind_card_no;
    }

    public void setBind_card_no(String bind_card_no) {
        this.bind_card_no = bind_card_no;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getBill() {
        return bill;
    }



    /**
     * Compares the three fields in order and returns false at the first mismatch; names,
     * isdefault, bind_id and bill are ignored. This object's three fields must be non-null because
     * equals is called on them, while a null in the argument simply compares unequal. It does not
     * override Object.equals, so collections and hash maps do not use it.
     */
    public Boolean equal(IkeyUserModel model) {
        if (!communityid.equals(model.getCommunityid())) {
            return false;
        }
        if (!bind_card_no.equals(model.getBind_card_no())) {
            return false;
        }
        if (!bind_card_houseno.equals(model.getBind_card_houseno())) {
            return false;
        }
        return true;
    }

}
