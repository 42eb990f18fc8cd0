// Stand-in for the device app manager's app record (com.tvos.appmanager.model).
package com.tvos.appmanager.model;

/**
 * An app as the device's app manager knows it.
 */
public interface IAppInfo {
}
