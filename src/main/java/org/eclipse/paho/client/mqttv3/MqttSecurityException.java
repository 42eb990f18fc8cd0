/*
 * MqttException subtype built from either a reason code or a cause, each passed unchanged to
 * MqttException.
 */
package org.eclipse.paho.client.mqttv3;

public class MqttSecurityException extends MqttException {

	private static final long serialVersionUID = 300L;

	public MqttSecurityException(int reasonCode) {
		super(reasonCode);
	}
	
	public MqttSecurityException(Throwable cause) {
		super(cause);
	}

}
