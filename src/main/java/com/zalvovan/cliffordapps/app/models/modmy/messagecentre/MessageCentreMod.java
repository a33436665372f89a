package com.zalvovan.cliffordapps.app.models.modmy.messagecentre;

/**
 * 消息中心
 */
public class MessageCentreMod {
}
