// Stand-in for the MQTT client library's received message (com.melvirex.mqttv3.internal.wire): a message with its id.
package com.melvirex.mqttv3.internal.wire;

import com.melvirex.mqttv3.MqttMessage;

public class MqttReceivedMessage extends MqttMessage {
    private final int messageId;

    public MqttReceivedMessage(int messageId, byte[] payload) {
        super(payload);
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
