// Stand-in for the Eclipse Paho MQTT client's message (org.eclipse.paho.client.mqttv3): its payload. The Paho jars to be had (1.0.2 and later) declare MqttCallback and MqttDeliveryToken (a class there) unlike the older ones in src/main/java, which would shadow theirs and break their client, so no Paho jar is used.
package org.eclipse.paho.client.mqttv3;

public class MqttMessage {
    private final byte[] payload;

    public MqttMessage(byte[] payload) {
        // Null becomes an empty payload and the array is copied here, while Paho's constructor
        // throws NullPointerException on null and keeps the array as given.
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
