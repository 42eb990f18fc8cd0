/*
 * Adapts the player interface to a native player addressed by a long handle. Nearly every method
 * turns its arguments into a JSON string and sends it with an integer function id through the
 * private InvokeMethod funnel to MctoNativeLibrary.invoke, then parses the JSON string that comes
 * back into result objects or primitives. Initialize must run first: it wraps the app's handler
 * and optional data listener in callback bridges, gives the native side a JSON of settings and, on
 * success, registers a headset-plug receiver. That receiver, Initialize and Start share the
 * headset_connected_ flag and route audio to speaker or headset through native command 2007, while
 * Release unregisters the receiver and drops the context. JSON and native-call failures are
 * caught, mostly logged, and turned into empty strings, defaults or null.
 */
package com.norvabex.player.nativemediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.norvabex.player.mctoplayer.IMctoPlayer;
import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoNativeLibrary;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerUtils;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeMediaPlayerBridge implements IMctoPlayer {
    /**
     * Only stores the handle that every InvokeMethod and the init call pass back to the native
     * library; nothing is sent to the native side here.
     */
    public NativeMediaPlayerBridge(long native_media_player) {
        native_media_player_object = native_media_player;
        Log.v("CLog", "NativeMediaPlayerBridge="+ native_media_player);
        return;
    }

    /**
     * Builds {"settings":{...},"extend_info":...} from the app info, hands it to the native player
     * with the bridges, and only when that returns true registers the headset receiver and syncs
     * the audio endpoint; the native result is returned unchanged.
     */
    public boolean Initialize(MctoPlayerAppInfo info, Context ctx) {
        boolean ri = false;

        // A fresh handler bridge is made on every call and replaces any bridge from an earlier
        // Initialize on this object.
        native_player_handler_bridge = new NativeMediaPlayerCallbackBridge(info.handler);
        // Reset first so a listener bridge from an earlier call is not reused when the new info
        // has no data listener.
        native_player_datalistener_bridge = null;

        Log.v("CLog", "NativeMediaPlayerBridge Initialize: data_listener == null");
        if(info.data_listener != null) {
            Log.v("CLog", "NativeMediaPlayerBridge Initialize: data_listener == null come here");
            native_player_datalistener_bridge = new NativeMediaPlayerDataListenerBridge(info.data_listener);
        }

        JSONObject obj_initJsonObject = new JSONObject();
        // Fetched before the native init but read only after it succeeds, to learn whether a wired
        // headset is already plugged in.
        audio_manager_ = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        try {
            //setting
            JSONObject obj_setting = new JSONObject();
            // When settings is null the "settings" key still carries an empty object.
            if(info.settings != null) {
                obj_setting.put("preload_offset_endtime", info.settings.preload_offset_endtime);
                // Booleans are sent as ints, e.g. skip_titles true becomes "skip_titles":1 and
                // false becomes 0.
                obj_setting.put("skip_titles", info.settings.skip_titles ? 1 : 0);
                obj_setting.put("skip_trailer", info.settings.skip_trailer ? 1 : 0);
                obj_setting.put("mute", info.settings.mute ? 1 : 0);
                obj_setting.put("adaptive_bitstream", info.settings.adaptive_bitstream ? 1 : 0);
                obj_setting.put("bs_lowest", info.settings.bs_lowest);
                obj_setting.put("bs_highest", info.settings.bs_highest);
                obj_setting.put("scale", info.settings.scale);
                obj_setting.put("subtitle_lang", info.settings.subtitle_lang);
                obj_setting.put("decoder_type", info.settings.decoder_type);
                obj_setting.put("subtitle_render", info.settings.subtitle_render);
                obj_setting.put("extend_info", info.settings.extend_info);

            }
            obj_initJsonObject.put("settings", obj_setting);
            obj_initJsonObject.put("extend_info", info.extend_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String init_info = obj_initJsonObject.toString();

        ri = InitMediaPlayer(native_media_player_object, init_info, native_player_handler_bridge, native_player_datalistener_bridge);

        if(ri == true) {
            // Register HeadsetPlug event change receiver
            try {
                // Drop a previously registered receiver
                if(headsetPlugReceiver_ != null && ctx_ != null) {
                    ctx_.unregisterReceiver(headsetPlugReceiver_);
                    headsetPlugReceiver_ = null;
                }

                // Reacts to plug changes: state 0 routes audio to the speaker, state 1 to the
                // headset; a missing extra or any other state value leaves the flag and endpoint
                // unchanged.
                headsetPlugReceiver_ = new BroadcastReceiver(){
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if(intent.hasExtra("state")){
                            // hasExtra is checked first, so the default of 0 here never stands in
                            // for a missing extra.
                            if(intent.getIntExtra("state", 0) == 0){
                                headset_connected_ = false;

                                // Set play FROM Speaker
                                _SetEndPoint(true);
                            }
                            else if(intent.getIntExtra("state", 0) == 1){
                                // Set player FROM Headset
                                headset_connected_ = true;
                                _SetEndPoint(false);
                            }
                        }
                    }
                };

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
                // Headset-plug is a sticky broadcast, so the receiver may fire right after
                // registration with the last known state.
                ctx.registerReceiver(headsetPlugReceiver_, intentFilter);

                // Stored only after registration succeeds, so Release unregisters from the context
                // that registered the receiver.
                ctx_ = ctx;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Sets the starting endpoint from the current headset state, since the receiver
            // reports only broadcasts it gets from now on.
            if(audio_manager_ != null) {
                if(audio_manager_.isWiredHeadsetOn() == false) {
                    headset_connected_ = false;
                    // Set play FROM Speaker
                    _SetEndPoint(true);
                    Log.d("CLog", "AudioManager SetEndPoint: Speaker true");
                } else {
                    headset_connected_ = true;
                    // Set player FROM Headset
                    _SetEndPoint(false);
                    Log.d("CLog", "AudioManager SetEndPoint: Speaker false");
                }
            } else {
                Log.e("CLog", "AudioManager null");
            }
        } else {
            // After a failed init both fields are cleared, so Release finds nothing to unregister.
            headsetPlugReceiver_ = null;
            ctx_ = null;
        }

        return ri;
    }

    /**
     * Wraps the native init so that any Throwable from the native side is logged and reported as
     * false instead of escaping to the caller.
     */
    public boolean InitMediaPlayer(long id, String init_info, NativeMediaPlayerCallbackBridge handler, NativeMediaPlayerDataListenerBridge datalistener) {
        boolean ret = false;
        try {
            ret = native_InitMediaPlayer(native_media_player_object, init_info, handler, datalistener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends the user's fields as JSON under function id 5; if building the JSON fails, the call is
     * still made with an empty string.
     */
    public void Login(MctoPlayerUserInfo user) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("user_type", user.user_type);
            obj.put("passport_cookie", user.passport_cookie);
            obj.put("passport_id", user.passport_id);
            obj.put("user_mail", user.user_mail);
            obj.put("extend_info", user.extend_info);

            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(5, json_param);
    }

    /**
     * Function 6 takes no arguments, so an empty JSON object is sent.
     */
    public void Logout() {
        InvokeMethod(6, "{}");
    }

    /**
     * Packs the movie parameters for function 7: bitstream fields sit flat inside
     * player_movie_setting under dotted keys, while the audio track is a nested object, e.g.
     * {"player_movie_setting":{"bitstream.bitstream":..,"audiotrack_lang":{"lang":..}},"tvid":..}.
     */
    public void PrepareMovie(MctoPlayerMovieParams info) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            // player_movie_setting
            JSONObject obj_movie_setting = new JSONObject();
            // player_movie_setting.bitstream
            obj_movie_setting.put("bitstream.bitstream", info.player_movie_setting.bitstream.bitstream);
            obj_movie_setting.put("bitstream.hdr_type", info.player_movie_setting.bitstream.hdr_type);
            obj_movie_setting.put("bitstream.extend_info", info.player_movie_setting.bitstream.extend_info);

            // player_movie_setting.audiotrack_lang
            JSONObject obj_audio_track = new JSONObject();
            obj_audio_track.put("lang", info.player_movie_setting.audiotrack_lang.lang);
            obj_audio_track.put("type", info.player_movie_setting.audiotrack_lang.type);
            obj_audio_track.put("channel_type", info.player_movie_setting.audiotrack_lang.channel_type);
            obj_audio_track.put("extend_info", info.player_movie_setting.audiotrack_lang.extend_info);

            obj_movie_setting.put("audiotrack_lang", obj_audio_track);

            obj.put("player_movie_setting", obj_movie_setting);

            // params
            obj.put("type", info.type);
            obj.put("filename", info.filename);
            obj.put("tvid", info.tvid);
            obj.put("vid", info.vid);
            obj.put("cupid_vvid", info.cupid_vvid);
            obj.put("is_charge", info.is_charge ? 1 : 0);
            obj.put("start_time", info.start_time);
            obj.put("is_video_offline", info.is_video_offline ? 1 : 0);
            obj.put("vrs_param", info.vrs_param);
            obj.put("vrs_vd_data", info.vrs_vd_data);
            obj.put("extend_info", info.extend_info);

            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any reply from function 7 is discarded; results arrive only through the callback bridge
        // or later getters.
        InvokeMethod(7, json_param);
    }

    /**
     * Returns the native reply as raw JSON without parsing; an empty string means the native call
     * failed.
     */
    public String GetMovieJSON() {
        return InvokeMethod(8, "{}");
    }

    /**
     * An empty reply yields a default-constructed info object; a parse failure keeps the fields
     * already filled before the failing key and leaves the rest at their defaults.
     */
    public MctoPlayerVideoInfo GetVideoInfo() {
        String str_info = InvokeMethod(9, "{}");

        MctoPlayerVideoInfo video_info = new MctoPlayerVideoInfo();
        if(!str_info.isEmpty()) {
            try {
                JSONObject json = new JSONObject(str_info);
                // Each get* throws when its key is missing or has the wrong type, so the reply
                // must carry every key listed here for the object to be filled completely.
                video_info.valid = json.getBoolean("valid");
                video_info.tvid = json.getString("tvid");
                video_info.albumid = json.getString("albumid");
                video_info.bitstream = json.getInt("bitstream");
                video_info.has_audio = json.getBoolean("has_audio");
                video_info.has_video = json.getBoolean("has_video");
                video_info.hw_acc = json.getBoolean("hw_acc");
                video_info.height = json.getInt("height");
                video_info.width = json.getInt("width");
                video_info.frame_rate = json.getInt("frame_rate");
                video_info.dropped_frames = json.getInt("dropped_frames");
                video_info.average_speed = json.getInt("average_speed");
                video_info.speed = json.getInt("speed");
                video_info.video_codec = json.getInt("video_codec");
                video_info.audio_codec = json.getInt("audio_codec");
                video_info.total_play_time = json.getInt("total_play_time");
                video_info.total_current_movie_play_time = json.getInt("total_current_movie_play_time");
                video_info.title_time = json.getInt("title_time");
                video_info.trailer_time = json.getInt("trailer_time");
                video_info.dimension_type = json.getInt("dimension_type");
                video_info.pano_type = json.getInt("pano_type");
                video_info.stream_type = json.getInt("stream_type");
                video_info.vr_render_type = json.getInt("vr_render_type");
                video_info.extend_info = json.getString("extend_info");
                video_info.video_size = json.getLong("video_size");
                video_info.audio_size = json.getLong("audio_size");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return video_info;
    }

    /**
     * Uses the same payload layout as PrepareMovie but queues it through function 11.
     */
    public void SetNextMovie(MctoPlayerMovieParams info) {
        String json_param = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", info.type);
            obj.put("filename", info.filename);
            obj.put("tvid", info.tvid);
            obj.put("vid", info.vid);
            obj.put("cupid_vvid", info.cupid_vvid);
            obj.put("is_charge", info.is_charge ? 1 : 0);
            obj.put("start_time", info.start_time);
            obj.put("is_video_offline", info.is_video_offline ? 1 : 0);
            obj.put("vrs_param", info.vrs_param);
            obj.put("vrs_vd_data", info.vrs_vd_data);
            obj.put("extend_info", info.extend_info);

            // player_movie_setting
            JSONObject obj_movie_setting = new JSONObject();
            // player_movie_setting.bitstream
            obj_movie_setting.put("bitstream.bitstream", info.player_movie_setting.bitstream.bitstream);
            obj_movie_setting.put("bitstream.hdr_type", info.player_movie_setting.bitstream.hdr_type);
            obj_movie_setting.put("bitstream.extend_info", info.player_movie_setting.bitstream.extend_info);

            // player_movie_setting.audiotrack_lang
            JSONObject obj_audio_track = new JSONObject();
            obj_audio_track.put("lang", info.player_movie_setting.audiotrack_lang.lang);
            obj_audio_track.put("type", info.player_movie_setting.audiotrack_lang.type);
            obj_audio_track.put("channel_type", info.player_movie_setting.audiotrack_lang.channel_type);
            obj_audio_track.put("extend_info", info.player_movie_setting.audiotrack_lang.extend_info);

            obj_movie_setting.put("audiotrack_lang", obj_audio_track);
            obj.put("player_movie_setting", obj_movie_setting);

            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(11, json_param);
    }

    /**
     * Sends the audio track as JSON to function 12 and expects
     * {"size":n,"streams":[{"stream":..,"hdr_type":..,"extend_info":..}]}; the reply key "stream"
     * fills the bitstream field. Returns null on an empty reply or a parse error.
     */
    public MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage atl) {
        String json_param = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("lang", atl.lang);
            obj.put("type", atl.type);
            obj.put("channel_type", atl.channel_type);
            obj.put("extend_info", atl.extend_info);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json_return = InvokeMethod(12, json_param);

        if(!json_return.isEmpty()) {
            try {
                JSONObject obj_return = new JSONObject(json_return);
                int bs_size = obj_return.getInt("size");
                // The array length comes from "size", not from the streams list; with size 0 an
                // empty array is returned and "streams" is never read.
                MctoPlayerVideostream[] videostreams = new MctoPlayerVideostream[bs_size];
                if(bs_size > 0) {
                    JSONArray jsonArray = obj_return.getJSONArray("streams");
                    for(int i=0; i<jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        MctoPlayerVideostream video = new MctoPlayerVideostream();
                        video.bitstream = item.getInt("stream");
                        video.hdr_type = item.getInt("hdr_type");
                        video.extend_info = item.getString("extend_info");
                        videostreams[i] = video;
                    }
                }
                return videostreams;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Expects {"size":n,"streams":[{"lang","type","channel_type","extend_info"}]} from function
     * 13; returns null on an empty reply or a parse error and an empty array when size is 0.
     */
    public MctoPlayerAudioTrackLanguage[] GetAudioTracks() {
        String str_info = InvokeMethod(13, "{}");
        if(str_info.isEmpty()) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(str_info);
            int at_size = json.getInt("size");
            MctoPlayerAudioTrackLanguage languages[] = new MctoPlayerAudioTrackLanguage[at_size];
            if(at_size > 0) {
                JSONArray jsonArray = json.getJSONArray("streams");
                for(int i=0; i<jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    MctoPlayerAudioTrackLanguage atl = new MctoPlayerAudioTrackLanguage();
                    atl.lang = item.getInt("lang");
                    atl.type = item.getInt("type");
                    atl.channel_type = item.getInt("channel_type");
                    atl.extend_info = item.getString("extend_info");
                    languages[i] = atl;
                }
            }
            return languages;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects {"size":n,"langs":[{"lang":..}]}; "langs" is read before the size check, so the
     * reply needs that key even when size is 0, otherwise null is returned.
     */
    public int[] GetSubtitleLanguages() {
        String info = InvokeMethod(14, "{}");
        if(info.isEmpty()) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(info);
            int sl_size = json.getInt("size");
            int[] langs = new int[sl_size];
            JSONArray jsonArray = json.getJSONArray("langs");
            if(sl_size > 0) {
                for(int i=0; i<jsonArray.length(); i++) {
                    langs[i] = jsonArray.getJSONObject(i).getInt("lang");
                }
            }
            return langs;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to 0 on an empty reply or a missing "subtitlelanguage" key.
     */
    public int GetCurrentSubtitleLanguage() {
        String info = InvokeMethod(15, "{}");
        if(!info.isEmpty()) {
            try {
                return new JSONObject(info).getInt("subtitlelanguage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Never returns null: an empty reply or a parse error both yield a default-constructed track
     * object.
     */
    public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() {
        String info = InvokeMethod(16, "{}");
        MctoPlayerAudioTrackLanguage language;
        if(info.isEmpty()) {
            return new MctoPlayerAudioTrackLanguage();
        }

        try {
            JSONObject json = new JSONObject(info);
            language = new MctoPlayerAudioTrackLanguage();
            language.lang = json.getInt("lang");
            language.type = json.getInt("type");
            language.channel_type = json.getInt("channel_type");
            language.extend_info = json.getString("extend_info");
        } catch (JSONException e) {
            e.printStackTrace();
            language = new MctoPlayerAudioTrackLanguage();
        }
        return language;
    }

    /**
     * Unlike most getters here, the fallback for an empty or unparseable reply is 2 rather than 0.
     */
    public int GetCurrentBitStream() {
        String info = InvokeMethod(17, "{}");
        if(!info.isEmpty()) {
            try {
                return new JSONObject(info).getInt("bs");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    /**
     * Reads "duration" as a long; 0 is returned when the native call fails or the key is missing.
     */
    public long GetDuration() {
        String info = InvokeMethod(18, "{}");
        if(!info.isEmpty()) {
            try {
                return new JSONObject(info).getLong("duration");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Reads "time" as a long from function 19, with the same 0 fallback as GetDuration.
     */
    public long GetTime() {
        String info = InvokeMethod(19, "{}");
        if(!info.isEmpty()) {
            try {
                return new JSONObject(info).getLong("time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Reads "buffer_length" from function 20, with a fallback of 0.
     */
    public int GetBufferLength() {
        String info = InvokeMethod(20, "{}");
        if(!info.isEmpty()) {
            try {
                return new JSONObject(info).getInt("buffer_length");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Before the start command, re-applies the endpoint from the last known headset state and
     * sends the Dolby post-processing flag, so both are set by the time function 21 runs.
     */
    public void Start() {
        // To set audio endpoint by headphone-plugged state
        if(headset_connected_) {
            /* Set player FROM Headset   */
            _SetEndPoint(false);
        } else {
            /* Set play FROM Speaker    */
            _SetEndPoint(true);
        }

        // Set status of Dolby audio post processing
        boolean b_dapon = false;
        // On that platform b_dapon stays false, so command 2006 is still sent, with enable 0.
        if(NativeMediaPlayer.platform != 3) { // platform 3 doesn't query dolby audio postprocessing support
            b_dapon = MctoPlayerUtils.IsDolbyAudioPostprocessingSupported();
        }
        _SetDapOn(b_dapon);

        InvokeMethod(21, "{}");
    }

    /**
     * Sends command 2006 with {"enable":1} or {"enable":0}, wrapped by InvokeMctoPlayerCommand.
     */
    private void _SetDapOn(boolean enable) {
        if(enable) {
            InvokeMctoPlayerCommand(2006, "{\"enable\":1}");
        } else {
            InvokeMctoPlayerCommand(2006, "{\"enable\":0}");
		}
    }

    /**
     * Sends command 2007 with {"speaker":1} for the speaker or {"speaker":0} for the headset.
     */
    private void _SetEndPoint(boolean speaker) {
        if(speaker) {
            InvokeMctoPlayerCommand(2007, "{\"speaker\":1}");
        } else {
            InvokeMctoPlayerCommand(2007, "{\"speaker\":0}");
        }
    }

    public void Pause() {
        InvokeMethod(22, "{}");
    }

    public void Resume() {
        InvokeMethod(23, "{}");
    }

    public void Stop() {
        InvokeMethod(24, "{}");
    }

    /**
     * Sends the target as {"msec":n} to function 26; the reply is ignored.
     */
    public void SeekTo(long msec) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("msec", msec);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(26, json_param);
    }

    /**
     * Either stream may be null and its keys are then left out; with both null the payload is
     * "{}". Video extra info goes under "video_extend_info" and audio extra info under
     * "extend_info".
     */
    public void SwitchStream(MctoPlayerVideostream video, MctoPlayerAudioTrackLanguage audio) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            if(video != null) {
                obj.put("bs", video.bitstream);
                obj.put("hdr_type", video.hdr_type);

                // org.json's put with a null value removes the key, so null is replaced by "" to
                // keep the key present; this changes the caller's object.
                if(video.extend_info == null) {
                    video.extend_info = "";
                }
                obj.put("video_extend_info", video.extend_info);
            }

            if(audio != null) {
                obj.put("lang", audio.lang);
                obj.put("type", audio.type);
                obj.put("channel_type", audio.channel_type);

                if(audio.extend_info == null) {
                    audio.extend_info = "";
                }
                obj.put("extend_info", audio.extend_info);
            }
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(28, json_param);
    }

    /**
     * The first flag becomes "title" and the second "tail", each sent as 1 or 0 to function 30.
     */
    public void SkipTitleAndTail(boolean what, boolean value) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("title", what ? 1 : 0);
            obj.put("tail", value ? 1 : 0);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(30, json_param);
    }

    /**
     * Sends {"mute":1} or {"mute":0} to function 32.
     */
    public void SetMute(boolean mute) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("mute", mute ? 1 : 0);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(32, json_param);
    }

    /**
     * Left and right are sent unchanged and unchecked to function 54.
     */
    public void SetVolume(int left, int right) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("left", left);
            obj.put("right", right);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(54, json_param);
    }

    /**
     * Sends the scale under "value" to function 33; GetVideoScale reads the same key back from
     * function 34.
     */
    public void SetVideoScale(int scale) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("value", scale);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(33, json_param);
    }

    public int GetVideoScale() {
        String str = InvokeMethod(34, "{}");
        if(!str.isEmpty()) {
            try {
                return new JSONObject(str).getInt("value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Sends the rectangle unchanged to function 35, e.g. (0,0,1280,720) becomes
     * {"x":0,"y":0,"width":1280,"height":720}.
     */
    public void SetVideoRect(int x, int y, int width, int height) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("x", x);
            obj.put("y", y);
            obj.put("width", width);
            obj.put("height", height);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(35, json_param);
    }

    /**
     * Sends the zoom under "value" to function 36.
     */
    public void Zoom(int value) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("value", value);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(36, json_param);
    }

    /**
     * Sends the subtitle language code under "lang" to function 37.
     */
    public void SwitchSubtitle(int lang) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("lang", lang);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeMethod(37, json_param);
    }

    /**
     * Two different fallbacks: an empty reply gives 2, while a reply without a readable
     * "end_state_reason" gives 0.
     */
    public int GetEndStateReason() {
        String str_info = InvokeMethod(39, "{}");
        if(str_info.isEmpty()) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(str_info);
            return json.getInt("end_state_reason");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * State is read from function 38; an empty or unparseable reply gives 0.
     */
    public int GetState() {
        String str_info = InvokeMethod(38, "{}");
        if(!str_info.isEmpty()) {
            try {
                JSONObject json = new JSONObject(str_info);
                return json.getInt("state");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Makes no native call and always returns 0.
     */
    public int SetEnhance(boolean enhance, int brightness, int saturation) {
        return 0;
    }

    /**
     * Makes no native call.
     */
    public void SetEnhanceParam(int effect) {
        return;
    }

    /**
     * Makes no native call; it only unregisters the headset receiver and clears the stored
     * references.
     */
    public void Release() {
        // Unregister HeadsetPlug receiver
        try {
            if(headsetPlugReceiver_ != null && ctx_ != null) {
                ctx_.unregisterReceiver(headsetPlugReceiver_);
                headsetPlugReceiver_ = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            audio_manager_ = null;
            ctx_ = null;
        }
    }

    /**
     * Sends an empty object to function 41; the reply is ignored.
     */
    public void Retry() {
        InvokeMethod(41, "{}");
    }

    /**
     * Returns a default error object on an empty reply or any parse failure, without logging; the
     * fields are filled only when all four keys are present.
     */
    public MctoPlayerError GetErrorCode() {
        String str_info = InvokeMethod(42, "{}");
        if(str_info.isEmpty()) {
            return new MctoPlayerError();
        }

        try {
            JSONObject json = new JSONObject(str_info);
            MctoPlayerError e = new MctoPlayerError();
            e.business = json.getInt("business");
            e.type = json.getInt("type");
            e.details = json.getString("details");
            e.extend_info = json.getString("extend_info");
            return e;
        } catch (JSONException e) {
            return new MctoPlayerError();
        }
    }

    /**
     * Parse failures are swallowed without logging and give 0.
     */
    public int GetADCountDown() {
        String str_info = InvokeMethod(43, "{}");
        if(!str_info.isEmpty()) {
            try {
                return new JSONObject(str_info).getInt("ad_count_down");
            } catch (JSONException e) {
            }
        }
        return 0;
    }

    /**
     * Does nothing with the view or its type.
     */
    public void SetWindow(Object view, int view_type) {
    }

    /**
     * Always returns 0 regardless of the stored native handle.
     */
    public long GetNativePlayerID() {
        return 0;
    }

    /**
     * Sleep, Wakeup, ResumeLoad and PauseLoad each send an empty object to their own function id
     * (44 to 47) and ignore the reply.
     */
    public void Sleep() {
        InvokeMethod(44, "{}");
    }

    public void Wakeup() {
        InvokeMethod(45, "{}");
    }

    public void ResumeLoad() {
        InvokeMethod(46, "{}");
    }

    public void PauseLoad() {
        InvokeMethod(47, "{}");
    }

    /**
     * Wraps the ad command as {"command":n,"params":"..."} for function 49; params goes in as a
     * string, so a JSON argument is embedded escaped, e.g. {"enable":1} becomes
     * "params":"{\"enable\":1}".
     */
    public String InvokeAdCommand(int command, String params) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("command", command);
            obj.put("params", params);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return InvokeMethod(49, json_param);
    }

    /**
     * Same wrapping as InvokeAdCommand but for function 50; _SetDapOn and _SetEndPoint send their
     * commands through here.
     */
    public String InvokeMctoPlayerCommand(int command, String params) {
        JSONObject obj = new JSONObject();
        String json_param = "";
        try {
            obj.put("command", command);
            obj.put("params", params);
            json_param = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return InvokeMethod(50, json_param);
    }

    /**
     * Only a reply with "waiting" equal to 1 gives false-free true; 0 gives false, while an empty
     * or unparseable reply falls back to true.
     */
    public boolean GetWaiting() {
        String str_info = InvokeMethod(53, "{}");
        if(!str_info.isEmpty()) {
            try {
                JSONObject json = new JSONObject(str_info);
                int waiting = json.getInt("waiting");
                return (waiting == 1);
            } catch (JSONException e) {
            }
        }
        return true;
    }

    /**
     * Central path to the native library: any Throwable from the call is logged and turned into
     * "", which the getters test with isEmpty to pick their fallbacks.
     */
    private String InvokeMethod(int func_id, String json_params) {
        String ret = "";
        try {
            ret = NativeInvokeMethod(native_media_player_object, func_id, json_params);
        }
        catch(Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Passes the caller's JSON to function 55 unchanged.
     */
    public void SnapShot(String json_param) {
        InvokeMethod(55, json_param);
    }

    /**
     * Always returns null.
     */
    public IMctoPlayerHandler GetPlayerHandler() {
        return null;
    }

    /**
     * Function 1000 replies with a bare number rather than JSON; "1" gives true, and any other
     * number, or an empty reply that makes Long.valueOf throw, gives false.
     */
    public boolean IsCalledInPlayerThread() {
        String ret = InvokeMethod(1000, "{}");
        try {
            return (1 == Long.valueOf(ret));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Native handle set once in the constructor and passed to every native call.
     */
    private long native_media_player_object;

    /**
     * Held in fields so the bridge objects stay reachable for as long as this object is.
     */
    private NativeMediaPlayerCallbackBridge native_player_handler_bridge;
    private NativeMediaPlayerDataListenerBridge native_player_datalistener_bridge;

    /**
     * Forwards to the static MctoNativeLibrary.invoke with the handle, function id and JSON
     * arguments.
     */
    private String NativeInvokeMethod(long native_media_player_object, int func_id, String json_params) { return MctoNativeLibrary.invoke(native_media_player_object, func_id, json_params); }
    /**
     * Forwards the handle, init JSON and handler bridge to MctoNativeLibrary.initMediaPlayer.
     */
    private boolean native_InitMediaPlayer(long native_media_player_object, String init_info, NativeMediaPlayerCallbackBridge native_player_handler_bridge, NativeMediaPlayerDataListenerBridge native_player_datalistener_bridge) { return MctoNativeLibrary.initMediaPlayer(native_media_player_object, init_info, native_player_handler_bridge); }

    /**
     * Receiver registered by a successful Initialize; non-null while registered, set back to null
     * by Release or a re-initialize.
     */
    private BroadcastReceiver headsetPlugReceiver_ = null;
    /**
     * Written by Initialize and the headset receiver and read by Start to choose speaker or
     * headset.
     */
    private boolean headset_connected_ = false;
    /**
     * Context the receiver was registered with; Release unregisters from it and then clears it.
     */
    private Context ctx_ = null;

    /**
     * Cleared by Release; it is only read inside Initialize.
     */
    private AudioManager audio_manager_ = null;
}
