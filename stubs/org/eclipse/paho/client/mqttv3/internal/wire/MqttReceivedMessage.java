// Stand-in for the Eclipse Paho MQTT client's received message (org.eclipse.paho.client.mqttv3.internal.wire): a message with its id. The Paho jars to be had (1.0.2 and later) declare MqttCallback and MqttDeliveryToken (a class there) unlike the older ones in src/main/java, which would shadow theirs and break their client, so no Paho jar is used.
package org.eclipse.paho.client.mqttv3.internal.wire;

import org.eclipse.paho.client.mqttv3.MqttMessage;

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
