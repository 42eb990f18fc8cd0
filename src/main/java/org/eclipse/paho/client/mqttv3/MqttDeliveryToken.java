/*
 * Lets a caller get a delivery's message, check whether it is complete, and block until it is,
 * optionally with a timeout.
 */
package org.eclipse.paho.client.mqttv3;

public interface MqttDeliveryToken {
	public MqttMessage getMessage() throws MqttException;
	public boolean isComplete();
	public void waitForCompletion() throws MqttException, MqttSecurityException;
	public void waitForCompletion(long timeout) throws MqttException, MqttSecurityException;
}
