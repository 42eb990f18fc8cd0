// Stand-in for the MQTT client library's message (com.melvirex.mqttv3): its payload.
package com.melvirex.mqttv3;

public class MqttMessage {
    private final byte[] payload;

    public MqttMessage(byte[] payload) {
        this.payload = payload == null ? new byte[0] : payload.clone();
    }

    public byte[] getPayload() {
        return payload.clone();
    }

    @Override
    public String toString() {
        return new String(payload, java.nio.charset.StandardCharsets.UTF_8);
    }
}
