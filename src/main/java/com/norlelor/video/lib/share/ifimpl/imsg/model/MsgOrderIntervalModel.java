/*
 * Holds the order of message types and the gaps in minutes between displays, kept apart for new
 * and old users, with a boolean flag picking which set a caller gets. getOrderTime turns one gap
 * into milliseconds, and getOrderMsgType returns the matching type order. createDefaultModel fills
 * all four arrays with fallback values for use when no other settings exist.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.model;

import java.util.Arrays;

public class MsgOrderIntervalModel {
    private int[] msgType;//新用户的消息类型
    private int[] newUser;//新用户消息展示时间间隔，单位分钟
    private int[] oldUser;//老用户消息展示时间间隔，单位分钟
    private int[] oldMsgType;// 老用户的消息类型
    public void setMsgType(int[] msgType) {
        this.msgType = msgType;
    }
    public void setNewUser(int[] newUser) {
        this.newUser = newUser;
    }
    public void setOldUser(int[] oldUser) {
        this.oldUser = oldUser;
    }
    public int[] getMsgType() {
        return msgType;
    }
    public int[] getNewUser() {
        return newUser;
    }
    public int[] getOldMsgType() {
        return oldMsgType;
    }
    public void setOldMsgType(int[] oldMsgType) {
        this.oldMsgType = oldMsgType;
    }
    public int[] getOldUser() {
        return oldUser;
    }
    @Override
    public String toString() {
        return "MsgOrderIntervalModel{" +
                "msgType=" + Arrays.toString(msgType) +
                ", oldMsgType=" + Arrays.toString(oldMsgType) +
                ", newUser=" + Arrays.toString(newUser) +
                ", oldUser=" + Arrays.toString(oldUser) +
                '}';
    }
    /**
     * Picks newUser or oldUser by the flag and turns the minutes at index into milliseconds; the
     * default new-user index 1 holds 10, giving 600000. Returns -1 when the chosen array is null
     * or index is not below its length, as with the default old-user index 1.
     */
    public  long getOrderTime(boolean isNewUser,int index){
        if(isNewUser){
            if(newUser != null && newUser.length > index){
                return newUser[index] *60*1000;
            }
        }else {
            if(oldUser != null && oldUser.length > index){
                return oldUser[index] *60*1000;
            }
        }
        return -1;
    }
    /**
     * Hands back the stored array itself, not a copy, so a caller's changes alter this model; the
     * result is null if the array was never set.
     */
    public  int[] getOrderMsgType(boolean isNewUser){
        if(isNewUser){
            return msgType;
        }
        return oldMsgType;
    }
    /**
     * New users get gaps of 0, 10 and 60 minutes and seven types; old users get a single 0-minute
     * gap and five types, the last five of the new-user order.
     */
    public static MsgOrderIntervalModel createDefaultModel(){
        MsgOrderIntervalModel msgModel = new MsgOrderIntervalModel();
        int[] oldUser = new int[1];
        oldUser[0]=0;
        int[] msgType = new int[7];
        msgType[0]=101;
        msgType[1]=103;
        msgType[2]=1;
        msgType[3]=3;
        msgType[4]=102;
        msgType[5]=2;
        msgType[6]=0;
        int[] oldMsgType = new int[5];
        oldMsgType[0]=1;
        oldMsgType[1]=3;
        oldMsgType[2]=102;
        oldMsgType[3]=2;
        oldMsgType[4]=0;
        int[] newUserType = new int[3];
        newUserType[0]=0;
        newUserType[1]=10;
        newUserType[2]=60;
        msgModel.setMsgType(msgType);
        msgModel.setOldMsgType(oldMsgType);
        msgModel.setNewUser(newUserType);
        msgModel.setOldUser(oldUser);
        return msgModel;
    }
}
