package com.belrevex.open.fastaccess.channel.push.model;

/**
 * 本地通知消息，由游戏传给PushInterface.addLocalNotification
 */
public class LocalMessage {
}
