package com.zalvovan.cliffordapps.app.models.modmy;

/**
 * 商品收藏
 */
public class MyGoodsCollectMod {
}
