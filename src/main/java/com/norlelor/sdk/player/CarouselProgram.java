/*
 * Holds a fixed program header (id, name, begin and end time) set in the constructor, plus video
 * fields that setVideo fills in later. The getters only return the stored values, so the video
 * getters read 0 until setVideo has been called.
 */
package com.norlelor.sdk.player;

/**
 * One program of a carousel channel as the sdk hands it: begin and end time, name and id, and the
 * album, source, channel and order of the video it plays.
 */
public class CarouselProgram {
    private final long mId;
    private final String mName;
    private final long mBt;
    private final long mEt;
    /**
     * These fields are not final. They keep their default 0 until setVideo runs, and each setVideo
     * call replaces all seven together.
     */
    private int mBeQid;
    private long mBea;
    private long mBeAid;
    private long mBeSid;
    private long mContenType;
    private long mBeCid;
    private long mBeOrder;

    /**
     * Nothing here checks the name for null or compares bt with et.
     */
    public CarouselProgram(long id, String name, long bt, long et) {
        mId = id;
        mName = name;
        mBt = bt;
        mEt = et;
    }

    public void setVideo(int beQid, long bea, long beAid, long beSid, long contenType, long beCid, long beOrder) {
        mBeQid = beQid;
        mBea = bea;
        mBeAid = beAid;
        mBeSid = beSid;
        mContenType = contenType;
        mBeCid = beCid;
        mBeOrder = beOrder;
    }

    public long getBt() {
        return mBt;
    }

    public long getEt() {
        return mEt;
    }

    public String getName() {
        return mName;
    }

    public long getId() {
        return mId;
    }

    public int getBeQid() {
        return mBeQid;
    }

    public long getBea() {
        return mBea;
    }

    public long getBeAid() {
        return mBeAid;
    }

    public long getBeSid() {
        return mBeSid;
    }

    public long getContenType() {
        return mContenType;
    }

    public long getBeCid() {
        return mBeCid;
    }

    public long getBeOrder() {
        return mBeOrder;
    }
}
