/*
 * Holds the device-model and CPU string lists and the string-to-list maps that DeviceListLoader
 * builds by parsing the configuration JSON with fastjson through the public setters. Every field
 * starts as an empty collection, so a key absent from the JSON leaves an empty list or map rather
 * than null. The fields have package-private access and no getters, so only code in this package
 * can read them. toString renders all ten collections in declaration order.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListModel {
    List<String> crossWalkSupportModelList = new ArrayList<>();

    List<String> disableGifViewForDetailModelList = new ArrayList<>();

    List<String> exceptCpuList = new ArrayList<>();

    List<String> hardwareLowMemoryModelList = new ArrayList<>();

    List<String> hardwareNotSupportModelList = new ArrayList<>();

    List<String> notSupportCpuList = new ArrayList<>();

    /**
     * Keys and value lists come entirely from the parsed JSON. This class never checks or
     * normalises them, so duplicate entries inside a list are kept as given.
     */
    Map<String, List<String>> supportSmallWindowModelMap = new HashMap<>();

    Map<String, List<String>> disableSmallWindowModelMap = new HashMap<>();

    Map<String, List<String>> logUuidsModelMap = new HashMap<>();

    Map<String, List<String>> memoryLevelZeroDevices = new HashMap<>();

    /**
     * Each setter stores the given reference as is. A null argument replaces the empty default
     * with null, and later changes to the caller's list show through this field.
     */
    public void setCrossWalkSupportModelList(List<String> list) {
        this.crossWalkSupportModelList = list;
    }

    public void setDisableGifViewForDetailModelList(List<String> list) {
        this.disableGifViewForDetailModelList = list;
    }

    public void setExceptCpuList(List<String> list) {
        this.exceptCpuList = list;
    }

    public void setHardwareLowMemoryModelList(List<String> list) {
        this.hardwareLowMemoryModelList = list;
    }

    public void setHardwareNotSupportModelList(List<String> list) {
        this.hardwareNotSupportModelList = list;
    }

    public void setNotSupportCpuList(List<String> list) {
        this.notSupportCpuList = list;
    }

    public void setSupportSmallWindowModelMap(Map<String, List<String>> map) {
        this.supportSmallWindowModelMap = map;
    }

    public void setDisableSmallWindowModelMap(Map<String, List<String>> map) {
        this.disableSmallWindowModelMap = map;
    }

    public void setLogUuidsModelMap(Map<String, List<String>> map) {
        this.logUuidsModelMap = map;
    }

    public void setMemoryLevelZeroDevices(Map<String, List<String>> map) {
        this.memoryLevelZeroDevices = map;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DeviceListModel{");
        // Concatenating inside each append calls the collection's toString. A null field prints as
        // "null" instead of throwing.
        sb.append("crossWalkSupportModelList=" + this.crossWalkSupportModelList)
                .append(", disableGifViewForDetailModelList=" + this.disableGifViewForDetailModelList)
                .append(", exceptCpuList=" + this.exceptCpuList)
                .append(", hardwareLowMemoryModelList=" + this.hardwareLowMemoryModelList)
                .append(", hardwareNotSupportModelList=" + this.hardwareNotSupportModelList)
                .append(", notSupportCpuList=" + this.notSupportCpuList)
                .append(", supportSmallWindowModelMap=" + this.supportSmallWindowModelMap)
                .append(", disableSmallWindowModelMap=" + this.disableSmallWindowModelMap)
                .append(", logUuidsModelMap=" + this.logUuidsModelMap)
                .append(", memoryLevelZeroDevices=" + this.memoryLevelZeroDevices).append("}");
        return sb.toString();
    }
}
