package org.eclipse.paho.client.mqttv3;

import org.eclipse.paho.client.mqttv3.internal.wire.MqttReceivedMessage;

/**
 * Callbacks for connection loss, message arrival, and completed delivery.
 */
public interface MqttCallback {
	/**
	 * 这个方法被调用，当与服务器的连接丢失时。
	 * @param cause 连接丢失的原因
	 */
	void connectionLost(Throwable cause);

	/**
	 * 这个方法被调用，当一个消息到达时
	 * @param topic topic的名称收到消息
	 * @param message 从服务器收到的消息
	 */
	void messageArrived(MqttTopic topic, MqttReceivedMessage message) throws Exception;

	/**
	 * 这个方法被调用，当一个消息已完全发送给服务器时。
	 * @param token 交付令牌与消息
	 */
	void deliveryComplete(MqttDeliveryToken token);
}
