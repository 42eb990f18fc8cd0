// Stand-in for the Eclipse Paho MQTT client's exception (org.eclipse.paho.client.mqttv3), written from its callers in this project. The Paho jars to be had (1.0.2 and later) declare MqttCallback and MqttDeliveryToken (a class there) unlike the older ones in src/main/java, which would shadow theirs and break their client, so no Paho jar is used.
package org.eclipse.paho.client.mqttv3;

public class MqttException extends Exception {
    private static final long serialVersionUID = 300L;
    private final int reasonCode;

    public MqttException(int reasonCode) {
        // Paho instead takes this message text from a catalogue keyed by the reason code.
        super("MQTT error " + reasonCode);
        this.reasonCode = reasonCode;
    }

    public MqttException(Throwable cause) {
        super(cause);
        this.reasonCode = 0;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
