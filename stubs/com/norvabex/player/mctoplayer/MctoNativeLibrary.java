// Stand-in for the native media player library (libmcto_media_player): plays no media; it takes the play data it is given and reports states, progress, bit streams and completion.
package com.norvabex.player.mctoplayer;

import android.os.Handler;
import android.os.Looper;

import com.norvabex.player.nativemediaplayer.NativeMediaPlayerCallbackBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The JNI functions of NativeMediaPlayer and NativeMediaPlayerBridge land here. Each player is a
 * clock: PrepareMovie reads the movie (tvid, start time, bit stream; extend_info may carry
 * "duration" in ms, a "bitstreams" array and the video's head and tail, "title_time" and
 * "trailer_time" in ms), Start runs the clock one second per second on the creating thread's
 * looper, and the clock reaching the duration completes the movie (no duration: a live stream that
 * runs until stopped). With SkipTitleAndTail on, the movie starts after its head (unless it starts
 * later) and completes at its tail. Callbacks go to the bridge as OnMctoPlayerCallback(code,
 * json) with the CB_ codes below.
 */
public final class MctoNativeLibrary {
    public static final int CB_STATE = 1;            // {"state":n}, the STATE_ values
    public static final int CB_PROGRESS = 2;         // {"time":ms,"duration":ms}
    public static final int CB_BITSTREAMS = 3;       // {"bs":current,"streams":[n...]}
    public static final int CB_BITSTREAM_CHANGED = 4; // {"from":n,"to":n}
    public static final int CB_SEEK_COMPLETED = 5;   // {"time":ms}
    public static final int CB_ERROR = 6;            // {"business":n,"type":n,"details":s}

    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_STOPPED = 7;
    public static final int STATE_ERROR = 8;

    public static final int ERROR_NO_MOVIE = 1;
    public static final int ERROR_BAD_STATE = 2;

    static final long TICK_MS = 1000;

    private static final AtomicLong sNextId = new AtomicLong(1);
    private static final Map<Long, Player> sPlayers = new ConcurrentHashMap<>();
    private static Object sContext;

    private MctoNativeLibrary() {
    }

    // ---- library wide functions (NativeMediaPlayer statics)

    public static int initializeMctoPlayer(MctoPlayerParams param) {
        return 1;
    }

    public static int unInitializeMctoPlayer() {
        sPlayers.clear();
        return 0;
    }

    public static boolean setContext(Object context) {
        sContext = context;
        return true;
    }

    public static boolean initializeConfigInfo(String configInfo) {
        return true;
    }

    public static boolean initializeP2PModule(MctoPlayerP2PParams param) {
        return false;
    }

    public static void uninitializeP2PModule(int reason) {
    }

    public static void setPlayerState(String json) {
    }

    public static void setNetworkState(int type) {
    }

    public static int getTVGType() {
        return 0;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static String getLog() {
        return "";
    }

    public static String getInfo(String key) {
        return "";
    }

    public static String freeDiskCache(String params) {
        return "";
    }

    // ---- one player

    public static long createPlayer() {
        long id = sNextId.getAndIncrement();
        sPlayers.put(id, new Player(id));
        return id;
    }

    public static boolean initMediaPlayer(long id, String initInfo, NativeMediaPlayerCallbackBridge callback) {
        Player p = sPlayers.get(id);
        if (p == null || callback == null) {
            return false;
        }
        p.callback = callback;
        p.state = STATE_INITIALIZED;
        return true;
    }

    public static int release(long id) {
        Player p = sPlayers.remove(id);
        if (p != null) {
            p.handler.removeCallbacksAndMessages(null);
        }
        return 0;
    }

    public static void setSurface(long id, Object surface, int viewType) {
    }

    public static String invoke(long id, int func, String json) {
        Player p = sPlayers.get(id);
        if (p == null) {
            return "";
        }
        try {
            return p.invoke(func, json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json));
        } catch (JSONException e) {
            return "";
        }
    }

    private static final class Player {
        final long id;
        final Handler handler;
        NativeMediaPlayerCallbackBridge callback;
        int state = STATE_IDLE;
        JSONObject movie = new JSONObject();
        String tvid = "";
        long time;
        long duration;
        int bitstream;
        int[] bitstreams = new int[0];
        int scale;
        boolean skipTitle;
        boolean skipTail;
        long titleTime;
        long trailerTime;
        boolean sleeping;
        boolean completed;
        boolean startWhenPrepared;
        MctoPlayerError error = new MctoPlayerError();

        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PLAYING || sleeping) {
                    return;
                }
                long end = end();
                time = end > 0 ? Math.min(end, time + TICK_MS) : time + TICK_MS;
                send(CB_PROGRESS, "{\"time\":" + time + ",\"duration\":" + duration + "}");
                if (end > 0 && time >= end) {
                    completed = true;
                    setState(STATE_COMPLETED);
                } else {
                    handler.postDelayed(this, TICK_MS);
                }
            }
        };

        Player(long id) {
            this.id = id;
            Looper looper = Looper.myLooper();
            handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }

        /** Where the movie completes: its tail when the tail is skipped, else its end. */
        long end() {
            return skipTail && trailerTime > 0 && (duration <= 0 || trailerTime < duration) ? trailerTime : duration;
        }

        void send(int code, String json) {
            if (callback != null) {
                callback.OnMctoPlayerCallback(code, json);
            }
        }

        void setState(int s) {
            state = s;
            send(CB_STATE, "{\"state\":" + s + "}");
        }

        void fail(int type, String details) {
            error = new MctoPlayerError();
            error.business = 1;
            error.type = type;
            error.details = details;
            handler.removeCallbacks(tick);
            state = STATE_ERROR;
            send(CB_ERROR, "{\"business\":1,\"type\":" + type + ",\"details\":" + JSONObject.quote(details) + "}");
        }

        void schedule() {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
        }

        String invoke(int func, JSONObject in) throws JSONException {
            switch (func) {
                case 7: // PrepareMovie
                case 11: // SetNextMovie
                    if (func == 11 && state != STATE_IDLE && state != STATE_INITIALIZED
                            && state != STATE_STOPPED && state != STATE_COMPLETED && state != STATE_ERROR) {
                        return "";
                    }
                    prepare(in);
                    return "";
                case 8:
                    return movie.toString();
                case 9:
                    return videoInfo();
                case 12: {
                    JSONArray arr = new JSONArray();
                    for (int b : bitstreams) {
                        arr.put(new JSONObject().put("stream", b).put("hdr_type", 0).put("extend_info", ""));
                    }
                    return new JSONObject().put("size", bitstreams.length).put("streams", arr).toString();
                }
                case 13:
                    return new JSONObject().put("size", 1).put("streams", new JSONArray().put(track())).toString();
                case 14:
                    return "{\"size\":0,\"langs\":[]}";
                case 15:
                    return "{\"subtitlelanguage\":0}";
                case 16:
                    return track().toString();
                case 17:
                    return "{\"bs\":" + bitstream + "}";
                case 18:
                    return "{\"duration\":" + duration + "}";
                case 19:
                    return "{\"time\":" + time + "}";
                case 20:
                    return "{\"buffer_length\":0}";
                case 21: // Start
                    if (state == STATE_PREPARED || state == STATE_PAUSED) {
                        setState(STATE_PLAYING);
                        schedule();
                    } else if (state == STATE_PREPARING) {
                        // a start while preparing plays once the movie is prepared
                        startWhenPrepared = true;
                    } else if (state != STATE_PLAYING) {
                        fail(ERROR_BAD_STATE, "start in state " + state);
                    }
                    return "";
                case 22: // Pause
                    if (state == STATE_PLAYING) {
                        handler.removeCallbacks(tick);
                        setState(STATE_PAUSED);
                    }
                    return "";
                case 23: // Resume
                    if (state == STATE_PAUSED) {
                        setState(STATE_PLAYING);
                        schedule();
                    }
                    return "";
                case 24: // Stop
                    handler.removeCallbacks(tick);
                    startWhenPrepared = false;
                    if (state != STATE_IDLE && state != STATE_STOPPED) {
                        setState(STATE_STOPPED);
                    }
                    return "";
                case 26: { // SeekTo
                    long msec = in.optLong("msec");
                    time = Math.max(0, duration > 0 ? Math.min(duration, msec) : msec);
                    send(CB_SEEK_COMPLETED, "{\"time\":" + time + "}");
                    return "";
                }
                case 28: // SwitchStream
                    if (in.has("bs")) {
                        int from = bitstream;
                        bitstream = in.getInt("bs");
                        send(CB_BITSTREAM_CHANGED, "{\"from\":" + from + ",\"to\":" + bitstream + "}");
                    }
                    return "";
                case 30: // SkipTitleAndTail
                    skipTitle = in.optInt("title") == 1;
                    skipTail = in.optInt("tail") == 1;
                    return "";
                case 33:
                    scale = in.optInt("value");
                    return "";
                case 34:
                    return "{\"value\":" + scale + "}";
                case 38:
                    return "{\"state\":" + state + "}";
                case 39:
                    return "{\"end_state_reason\":" + (completed ? 1 : 0) + "}";
                case 42:
                    return new JSONObject().put("business", error.business).put("type", error.type)
                            .put("details", error.details).put("extend_info", error.extend_info).toString();
                case 43:
                    return "{\"ad_count_down\":0}";
                case 44: // Sleep
                    sleeping = true;
                    handler.removeCallbacks(tick);
                    return "";
                case 45: // Wakeup
                    sleeping = false;
                    if (state == STATE_PLAYING) {
                        schedule();
                    }
                    return "";
                case 53:
                    return "{\"waiting\":0}";
                case 1000:
                    return "0";
                default:
                    return "";
            }
        }

        void prepare(JSONObject in) throws JSONException {
            handler.removeCallbacks(tick);
            movie = in;
            tvid = in.optString("tvid");
            String file = in.optString("filename");
            if (tvid.isEmpty() && file.isEmpty()) {
                fail(ERROR_NO_MOVIE, "no tvid and no file name");
                return;
            }
            JSONObject setting = in.optJSONObject("player_movie_setting");
            bitstream = setting != null ? setting.optInt("bitstream.bitstream") : 0;
            JSONObject extra = new JSONObject();
            String extend = in.optString("extend_info");
            if (extend.startsWith("{")) {
                extra = new JSONObject(extend);
            }
            duration = extra.optLong("duration");
            JSONArray list = extra.optJSONArray("bitstreams");
            if (list != null && list.length() > 0) {
                bitstreams = new int[list.length()];
                for (int i = 0; i < list.length(); i++) {
                    bitstreams[i] = list.getInt(i);
                }
            } else {
                bitstreams = new int[] {bitstream};
            }
            titleTime = extra.optLong("title_time");
            trailerTime = extra.optLong("trailer_time");
            time = in.optLong("start_time");
            if (skipTitle && titleTime > time) {
                time = titleTime;
            }
            completed = false;
            startWhenPrepared = false;
            error = new MctoPlayerError();
            setState(STATE_PREPARING);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_PREPARING) {
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int b : bitstreams) {
                        sb.append(sb.length() > 0 ? "," : "").append(b);
                    }
                    send(CB_BITSTREAMS, "{\"bs\":" + bitstream + ",\"streams\":[" + sb + "]}");
                    setState(STATE_PREPARED);
                    if (startWhenPrepared) {
                        startWhenPrepared = false;
                        setState(STATE_PLAYING);
                        schedule();
                    }
                }
            });
        }

        JSONObject track() throws JSONException {
            return new JSONObject().put("lang", 1).put("type", 0).put("channel_type", 0).put("extend_info", "");
        }

        String videoInfo() throws JSONException {
            return new JSONObject().put("valid", state != STATE_IDLE).put("tvid", tvid).put("albumid", movie.optString("albumid"))
                    .put("bitstream", bitstream).put("has_audio", true).put("has_video", true).put("hw_acc", false)
                    .put("height", 0).put("width", 0).put("frame_rate", 25).put("dropped_frames", 0)
                    .put("average_speed", 0).put("speed", 0).put("video_codec", 0).put("audio_codec", 0)
                    .put("total_play_time", (int) time).put("total_current_movie_play_time", (int) time)
                    .put("title_time", (int) titleTime).put("trailer_time", (int) trailerTime).put("dimension_type", 0).put("pano_type", 0)
                    .put("stream_type", 0).put("vr_render_type", 0).put("extend_info", "")
                    .put("video_size", 0L).put("audio_size", 0L).toString();
        }
    }
}
