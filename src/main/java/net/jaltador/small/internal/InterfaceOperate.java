/*
 * Checks whether a named activity or receiver has validation enabled and is declared in the
 * manifest.
 */
package net.jaltador.small.internal;

public interface InterfaceOperate {
    /**
     * @return 判断Activity是否开启校验功能，并判断Activity是否在Manifest中
     */
    boolean containsActivity(String activityName);

    /**
     * @return 判断Receiver是否开启校验功能，并判断Receiver是否在Manifest中
     */
    boolean containsReceiver(String receiverName);
}
