/*
 * Holds a mutable static channel identifier for message-center code.
 */
package com.cyveto.game.sdk.message.center;

/**
 *
 * 消息配置类
 */

public class CxMessageConfig {
    public static String CHANNEL_ID = "cx_test";

}
