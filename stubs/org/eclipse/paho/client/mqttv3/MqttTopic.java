// Stand-in for the Eclipse Paho MQTT client's topic (org.eclipse.paho.client.mqttv3): its name. The Paho jars to be had (1.0.2 and later) declare MqttCallback and MqttDeliveryToken (a class there) unlike the older ones in src/main/java, which would shadow theirs and break their client, so no Paho jar is used.
package org.eclipse.paho.client.mqttv3;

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
