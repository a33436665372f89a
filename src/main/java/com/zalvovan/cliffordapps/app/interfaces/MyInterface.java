/*
 * Declares the account-page data calls, covering collected shops and goods, vouchers, messages,
 * points, owner cards and addresses, plus nickname and sex changes. Every method declares throws
 * Exception, so callers must catch it or rethrow it.
 */
package com.zalvovan.cliffordapps.app.interfaces;

import com.zalvovan.cliffordapps.app.models.CommonListMod;
import com.zalvovan.cliffordapps.app.models.modmy.MyGoodsCollectMod;
import com.zalvovan.cliffordapps.app.models.modmy.MyPointsMod;
import com.zalvovan.cliffordapps.app.models.modmy.MyProprietorCardMod;
import com.zalvovan.cliffordapps.app.models.modmy.MyShopCollectMod;
import com.zalvovan.cliffordapps.app.models.modmy.MyVoucherMod;
import com.zalvovan.cliffordapps.app.models.modmy.messagecentre.MessageCentreMod;
import com.zalvovan.cliffordapps.app.models.modmy.personset.ReceivingAddressMod;

/**
 * The list methods pair a customer id with an access token and are typed by their model.
 * changeNickname instead takes a phone number and a nickname, and both change methods return the
 * raw CommonListMod, which leaves the body's element type unchecked.
 */
public interface MyInterface {

    /**我的店铺收藏*/
    CommonListMod<MyShopCollectMod> myShopCollect(String customerId, String accessToken) throws Exception;

    /**我的商品收藏*/
    CommonListMod<MyGoodsCollectMod> myGoodsCollect(String customerId, String accessToken) throws Exception;


    /**我的优惠卷*/
    CommonListMod<MyVoucherMod> myVoucher(String customerId, String accessToken) throws Exception;

    /**消息中心*/
    CommonListMod<MessageCentreMod> myMessageCentre(String customerId, String accessToken) throws Exception;

    /**我的积分*/
    CommonListMod<MyPointsMod> myPoint(String customerId, String accessToken) throws Exception;

    /**我的业主卡*/
    CommonListMod<MyProprietorCardMod> myOwnerCard(String customerId, String accessToken) throws Exception;

    /**接收地址*/
    CommonListMod<ReceivingAddressMod> myReceivingaddress(String customerId, String accessToken) throws Exception;

    /**修改昵称*/
    CommonListMod changeNickname(String phone, String nickName) throws Exception;

    /**修改性别*/
    CommonListMod changeSex(String customerId, String accessToken) throws Exception;


}
