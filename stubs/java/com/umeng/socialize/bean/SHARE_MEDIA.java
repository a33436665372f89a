/*
 * Stand-in for the umeng share SDK (com.umeng.socialize), a service that can't be had here.
 * The share targets the app offers.
 */
package com.umeng.socialize.bean;

/**
 * Only four targets exist here, whereas umeng lists many more, such as SINA.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
