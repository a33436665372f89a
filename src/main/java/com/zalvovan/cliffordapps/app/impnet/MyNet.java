/*
 * Implements MyInterface's account-page calls: saved shops and goods, vouchers, messages, points,
 * owner cards and delivery addresses, plus nickname and sex changes. Each list call takes a user
 * id and an access token and returns a CommonListMod typed to its model. The two change calls use
 * the raw CommonListMod type, so callers get no element type and must cast the body's contents
 * themselves.
 */
package com.zalvovan.cliffordapps.app.impnet;

import com.zalvovan.cliffordapps.app.interfaces.MyInterface;
import com.zalvovan.cliffordapps.app.models.CommonListMod;
import com.zalvovan.cliffordapps.app.models.modmy.MyGoodsCollectMod;
import com.zalvovan.cliffordapps.app.models.modmy.MyPointsMod;
import com.zalvovan.cliffordapps.app.models.modmy.MyProprietorCardMod;
import com.zalvovan.cliffordapps.app.models.modmy.MyShopCollectMod;
import com.zalvovan.cliffordapps.app.models.modmy.MyVoucherMod;
import com.zalvovan.cliffordapps.app.models.modmy.messagecentre.MessageCentreMod;
import com.zalvovan.cliffordapps.app.models.modmy.personset.ReceivingAddressMod;

public class MyNet implements MyInterface {

    /**
     * The interface names the first parameter customerId; Java matches override parameters by
     * position, so that customerId arrives here as userId.
     */
    @Override
    public CommonListMod<MyShopCollectMod> myShopCollect(String userId, String accessToken) throws Exception {
        CommonListMod<MyShopCollectMod> commonListMod = new CommonListMod<>();



        return null;
    }

    @Override
    public CommonListMod<MyGoodsCollectMod> myGoodsCollect(String userId, String accessToken) throws Exception {
        return null;
    }

    @Override
    public CommonListMod<MyVoucherMod> myVoucher(String userId, String accessToken) throws Exception {
        return null;
    }

    @Override
    public CommonListMod<MessageCentreMod> myMessageCentre(String userId, String accessToken) throws Exception {
        return null;
    }

    @Override
    public CommonListMod<MyPointsMod> myPoint(String userId, String accessToken) throws Exception {
        return null;
    }

    @Override
    public CommonListMod<MyProprietorCardMod> myOwnerCard(String userId, String accessToken) throws Exception {
        return null;
    }

    @Override
    public CommonListMod<ReceivingAddressMod> myReceivingaddress(String userId, String accessToken) throws Exception {
        return null;
    }

    /**
     * The interface names the first parameter phone, so whatever a caller passes as phone arrives
     * here as userId.
     */
    @Override
    public CommonListMod changeNickname(String userId, String nickName) throws Exception {
        return null;
    }

    @Override
    public CommonListMod changeSex(String userId, String accessToken) throws Exception {
        return null;
    }
}
