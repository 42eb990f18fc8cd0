// Stand-in for the MQTT client library's exception (com.melvirex.mqttv3), written from its callers in this project.
package com.melvirex.mqttv3;

public class MqttException extends Exception {
    private static final long serialVersionUID = 300L;
    private final int reasonCode;

    public MqttException(int reasonCode) {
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
