package com.zalvovan.cliffordapps.app.models.modmy;

/**
 * 店铺收藏
 */
public class MyShopCollectMod {
}
