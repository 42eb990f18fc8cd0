// Stand-in for the MQTT client library's topic (com.melvirex.mqttv3): its name.
package com.melvirex.mqttv3;

public class MqttTopic {
    private final String name;

    public MqttTopic(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
