/*
 * Wraps an IMedia so that some of its read values can be replaced per key while the rest come from
 * the wrapped media. override() merges values into a map keyed by Overrideable. The getters for
 * vid, album id, tv id, VIP flag and start position check that map first. Every setter does
 * nothing. The live, media type, play length and offline getters return fixed values, and extra,
 * DRM type and live type come straight from the wrapped media.
 */
package com.norlelor.video.player.utils;

import com.norlelor.sdk.player.IMedia;

import java.util.HashMap;
import java.util.Map;

public class CheckVideoUtils {
    public static class SdkMediaWrapper implements IMedia {
        private IMedia mVideo;
        /**
         * Each getter casts its value to its own type on read: String for VID, ALBUM_ID and TV_ID,
         * Boolean for IS_VIP and Integer for START_POS. A value of another type throws
         * ClassCastException.
         */
        HashMap<Overrideable, Object> mOverrideMap;

        public SdkMediaWrapper(IMedia video) {
            mOverrideMap = new HashMap<Overrideable, Object>();
            mVideo = video;
        }

        /**
         * Setters ignore their arguments, so neither the wrapper nor the wrapped media changes.
         */
        @Override
        public void setAlbumId(String albumId) {

        }

        @Override
        public void setTvId(String tvId) {

        }

        @Override
        public String getVid() {
            // containsKey is tested rather than a non-null get, so an override stored as null
            // returns null instead of the wrapped value.
            return mOverrideMap.containsKey(Overrideable.VID) ? (String) mOverrideMap.get(Overrideable.VID) : mVideo.getVid();
        }

        /**
         * Keys in the new map replace earlier overrides for the same key; other keys keep their
         * values.
         */
        public void override(HashMap<Overrideable, Object> overrides) {
            mOverrideMap.putAll(overrides);
        }

        /**
         * After clearing, every overridable getter falls through to the wrapped media again.
         */
        public void clearOverrides() {
            mOverrideMap.clear();
        }

        @Override
        public String getAlbumId() {
            return mOverrideMap.containsKey(Overrideable.ALBUM_ID) ? (String) mOverrideMap.get(Overrideable.ALBUM_ID) : mVideo.getAlbumId();
        }

        @Override
        public String getTvId() {
            return mOverrideMap.containsKey(Overrideable.TV_ID) ? (String) mOverrideMap.get(Overrideable.TV_ID) : mVideo.getTvId();
        }

        @Override
        public boolean isVip() {
            // The stored Boolean is unboxed, so an IS_VIP override must be a Boolean.
            return mOverrideMap.containsKey(Overrideable.IS_VIP) ? (Boolean) mOverrideMap.get(Overrideable.IS_VIP) : mVideo.isVip();
        }

        @Override
        public void setStartPosition(int startPos) {

        }

        @Override
        public void setLiveChannelId(String liveChannelId) {

        }

        @Override
        public void setLiveProgramId(String liveProgramId) {

        }

        /**
         * Fixed regardless of the wrapped media.
         */
        @Override
        public boolean isLive() {
            return false;
        }

        @Override
        public void setLiveType(int type) {

        }

        @Override
        public void setDrmType(int type) {

        }

        @Override
        public void setIsVip(boolean isVip) {

        }

        @Override
        public void setIsLive(boolean isLive) {

        }

        @Override
        public void setMediaType(int type) {

        }

        @Override
        public int getMediaType() {
            return 0;
        }

        @Override
        public int getStartPosition() {
            return mOverrideMap.containsKey(Overrideable.START_POS) ? (Integer) mOverrideMap.get(Overrideable.START_POS) : mVideo.getStartPosition();
        }

        @Override
        public String getLiveChannelId() {
            return null;
        }

        @Override
        public String getLiveProgramId() {
            return null;
        }

        @Override
        public long getPlayLength() {
            return 0;
        }

        @Override
        public void setPlayLength(long length) {

        }

        @Override
        public Map<String, Object> getExtra() {
            return mVideo.getExtra();
        }

        @Override
        public void setExtra(Map<String, Object> extra) {

        }

        @Override
        public int getDrmType() {
            return mVideo.getDrmType();
        }

        @Override
        public int getLiveType() {
            return mVideo.getLiveType();
        }

        @Override
        public boolean isOffline() {
            return false;
        }
    }

    /**
     * Keys for the override map; each overridable getter reads only its own key.
     */
    private enum Overrideable {
        ALBUM_ID, TV_ID, CAROUSEL_ID, VID, BITSTREAM, IS_VIP, START_POS
    }
}
