/*
 * Fetches a per-device configuration ("whitelist") over HTTP on a background thread, picks the
 * entry that fits the player core version, and hands a capability summary to a callback.
 * GetTVWhitelist records the platform and domain, loads a native library and reads an optional
 * cache directory before starting the worker. The worker runs connServerForResult, then
 * ParseJsonString, which fills strResult through FilterWhiteList and may cache the raw response.
 * It falls back to the cached file on failure, builds the callback string with
 * GenerateCallbckResult and, for platforms 3 and 8, sends a ping-back. Every step shares state
 * through static fields that earlier steps write and later steps read, so the steps depend on
 * running in this order.
 */
package com.norvabex.player.nativemediaplayer;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TVWhiteList {
    /**
     * Receives the JSON built by GenerateCallbckResult, or an empty string when the device is not
     * accepted; it is invoked on the worker thread, not on the thread that called GetTVWhitelist.
     */
    public interface Callback {
        public void finished(String whitelist);
    }

    private final static String TAG = "TVWhiteList";
    /**
     * Built lazily by GetStrUrl and then extended with the key query parameters in
     * connServerForResult; a test-server line in the external config file replaces it entirely.
     */
    private static String strUrl = "";
    private static String g_domain = "";
    private static String longyUrl = "";
    private static String strResult = "";
    private static int platform_;
    /**
     * Set to 1 when the last fetch returned a non-empty body and 0 otherwise, and forced to 0 when
     * the server answers A00003 or A00004; it is reported with response_time (milliseconds) in the
     * ping-back.
     */
    private static int server_status = 0;
    private static int response_time = 0;
    /**
     * Set to true only in GenerateCallbckResult when the result accepts the device; nothing in
     * this class sets it back to false.
     */
    public static boolean canCreatePumaPlayer = false;
    /**
     * True only when the last connServerForResult applied a test server URL from the config file.
     */
    public static boolean DEBUG_MODE = false;

    private final static String FILE_DIR_KEY = "local_whitelist_file_dir";
    private final static String FILE_NAME = "whitelistfile.config";
    /**
     * Both stay empty unless the parameters contain local_whitelist_file_dir, and empty paths
     * disable the cache. The directory string is joined directly with FILE_NAME, so "/data/x/"
     * gives "/data/x/whitelistfile.config".
     */
    private static String whitelist_file_full_path = "";
    private static String whitelist_file_dir = "";

    /**
     * Sent as isadapted in the ping-back: 1 when the device is accepted, 2 when the result marks
     * the base codec as -1, 3 when no whitelist entry fits the core version, and 0 if none of
     * these was reached.
     */
    private static int adapted_status = 0;

    /**
     * Builds the base fetch URL once, from g_domain or from a built-in host when the domain is
     * null or empty. Later calls return the stored string, so a different domain passed later is
     * not used once the URL exists.
     */
    private static String GetStrUrl() {
        if (!strUrl.isEmpty()) return strUrl;

        if (g_domain != null && !g_domain.isEmpty()) {
            strUrl += "http://config.api.";
            strUrl += g_domain;
            strUrl += "/kestrel/fetch?";
        } else {
            char c[]={'v','e','n','d','o','r','.','e','x','a','m','p','l','e'};
            strUrl += "http://config.api.";
            strUrl += String.valueOf(c);
            strUrl += "/kestrel/fetch?";
        }
        return strUrl;
    }

    /**
     * Built once and reused; SendToLongyPingBack appends its query to a copy, so the stored base
     * never changes.
     */
    private static String GetLongyUrl() {
        if (longyUrl.isEmpty()) {
            longyUrl += "http://ping.";
            longyUrl += "stats";
            longyUrl += ".example/v5/core/bmd?";
        }
        return longyUrl;
    }

    static String GetResult() {
        return strResult;
    }

    /**
     * Returns immediately, and the result arrives through finish_callback. Failures while loading
     * the native library or parsing additional_paramters are only printed and do not stop the
     * fetch. An empty path loads the library by name, and any other path is loaded as a file.
     */
    public static void GetTVWhitelist(final int platform_id, String lib_whitelist_so_path, String domain, String additional_paramters, final Callback finish_callback){
        platform_ = platform_id;
        g_domain = domain;

        try {
            // A null path throws here inside the try, so no library is loaded and the call still
            // continues.
            if(lib_whitelist_so_path.isEmpty()) {
                System.loadLibrary("mcto_media_player_whitelist");
            } else {
                System.load(lib_whitelist_so_path);
            }
        } catch (Throwable e){
            e.printStackTrace();
        }

        try {
            // A null or non-JSON string throws and leaves the cache paths as they were.
            JSONObject jsonObj = new JSONObject(additional_paramters);
            String file_dir = jsonObj.optString(FILE_DIR_KEY);

            if (!file_dir.isEmpty()) {
                whitelist_file_full_path = file_dir + FILE_NAME;
                whitelist_file_dir = file_dir;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        new Thread(new Runnable(){
            @Override
            public void run(){
                boolean need_write_to_file = false;
                String jsonResult = connServerForResult(GetStrUrl());

                // Only platforms 3 and 8 cache the raw response and fall back to it. The fallback
                // parse passes false so the cached copy is not rewritten with itself.
                if (platform_ == 3 || platform_ == 8) {
                    need_write_to_file = true;
                }
                boolean result = ParseJsonString(jsonResult, need_write_to_file);

                // The fallback runs when the fetch body was empty or unparsable or the server
                // reported A00003/A00004. A successful fallback overwrites strResult just as a
                // live response would.
                if (!result && need_write_to_file) ParseJsonString(readFromFile(),false);
                // Must run after parsing, since it reads strResult and sets adapted_status, which
                // the ping-back below reports.
                String callbackStr = GenerateCallbckResult();
                //上报龙炎
                if (platform_ == 3 || platform_ == 8) {
                    // The ping-back is a blocking request on this thread, so the callback fires
                    // only after it completes or times out.
                    SendToLongyPingBack(response_time, server_status);
                }

                if (finish_callback != null){
                    finish_callback.finished(callbackStr);
                }
            }
        }).start();
    }

    /**
     * Selects the whitelist entry whose version is at or below the core version. With core 5017
     * and array versions 0, 5010, 6000, the first counts as 3000 and is kept, 5010 is kept, and
     * 6000 stops the loop, so index 1 is returned. The loop stops at the first entry above the
     * core version, so entries are read in ascending version order. Empty input returns "" without
     * changing adapted_status.
     */
    private static String FilterWhiteList(String ret_value) {
        String ret = "";
        if (!ret_value.isEmpty()) {
            String kver = CpuInfos.GetMctoPlayerVersion();//如5.17.35.1
            int kmain_v = Integer.valueOf(kver.substring(0, kver.indexOf('.'))); //5
            int sub_v = Integer.valueOf(kver.substring(kver.indexOf('.') + 1, kver.indexOf('.', kver.indexOf('.') + 1))); //17
            // The major number weighs 1000, so minors from 0 to 999 keep the ordering, e.g. 5.17
            // gives 5017, which is below 6.0 at 6000.
            int int_kver = kmain_v * 1000 + sub_v; //5017
            try {
                Object tmp_value = new JSONTokener(ret_value).nextValue();
                // 管控结果有{}和[]两种
                if (tmp_value instanceof JSONArray) { //List<Version>
                    JSONArray jsonarray = (JSONArray)tmp_value;
                    int selected_idx = -1;
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj = jsonarray.getJSONObject(i);
                        int whitev = obj.optInt("version");
                        // optInt returns 0 both for a missing field and for an explicit 0, so
                        // either case counts as version 3000.
                        if (whitev == 0) whitev = 3000;
                        if (int_kver < whitev) {
                            break;
                        } else {
                            Log.i(TAG, "use white list version whitev " + whitev);
                            selected_idx = i;
                        }
                    }
                    if (selected_idx != -1) ret = jsonarray.getJSONObject(selected_idx).toString();
                } else if (tmp_value instanceof  JSONObject) {
                    JSONObject obj = (JSONObject)tmp_value;
                    int whitev = obj.optInt("version");
                    if (whitev == 0) whitev = 3000;
                    // A single object is used only when its version is at or below the core
                    // version; otherwise ret stays empty.
                    if (int_kver >= whitev) {
                        ret = tmp_value.toString();
                        Log.i(TAG, "use white version object whitev " + whitev);
                    }
                }

                // Reached only when parsing did not throw, so an exception leaves adapted_status
                // unchanged.
                if (ret.isEmpty()) adapted_status = 3;
            } catch(JSONException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Prefers the value from CpuInfos, then Build.HARDWARE, then a fixed marker. Commas are turned
     * into underscores in whichever value is used.
     */
    private static String getCpuInfo() {
        String cpuInfo = CpuInfos.GetPlatform();

        if (cpuInfo.isEmpty()) cpuInfo = Build.HARDWARE;
        if (cpuInfo.isEmpty()) cpuInfo = "[unknown-hw]";

        return cpuInfo.replace(',', '_');
    }

    /**
     * Platforms 3 and 8 fetch from the server. Platform 9 builds a response locally in the same
     * shape the server returns. Any other platform returns "", which ParseJsonString treats as a
     * failure.
     */
    private static String connServerForResult(String strUrl) {
        DEBUG_MODE = false;
        String strRes = "";
        String model = Build.MODEL;
        if (model.isEmpty()) model = Build.PRODUCT;
        String key_value = "";
        String default_key_value = "";
        String product_name = "productname-[" + Build.PRODUCT + "]";

        if (platform_ == 3 || platform_ == 8) {
            try {
                String cpuInfo = getCpuInfo();
                // With model "X1" and cpu "abc", key is "tv-{model-[X1]|cpuinfo-[abc]}" and
                // default is "tv-{cpuinfo-[abc]}". The server can then fall back to default_value
                // when no model entry matches.
                key_value = "tv-{model-[" + model + "]|cpuinfo-[" + cpuInfo + "]}";
                default_key_value = "tv-{cpuinfo-[" + cpuInfo + "]}";
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Each line is read as "name:value". The first line named whitelist_test_server
            // (case-insensitive) ends the scan, and its value is used only if it contains "http".
            // A line without a colon makes substring throw, which ends the scan through the catch.
            File test_server = new File(Environment.getExternalStorageDirectory() + "/puma" + "/puma_config" );
            if (test_server.exists()) {
                FileReader reader = null;
                BufferedReader br = null;
                try{
                    reader = new FileReader(test_server);
                    br = new BufferedReader(reader);
                    String str = null;

                    while((str = br.readLine()) != null ) {
                        String prefix = str.substring(0, str.indexOf(":"));
                        if (prefix.compareToIgnoreCase("whitelist_test_server") == 0) {
                            String test_url = str.substring(str.indexOf(":")+1).trim();
                            if (test_url != null && !test_url.isEmpty() && test_url.indexOf("http") != -1) {
                                DEBUG_MODE = true;
                                strUrl = test_url;
                            }
                            break;
                        }
                    }
                } catch (Throwable e){
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            Log.d(TAG, "requested URL key = "+ key_value+", default = "+default_key_value + ", " + product_name);
            try {
                String encodekey = "key=" + URLEncoder.encode(key_value, "utf-8");
                String encodedk = "&default_key=" + URLEncoder.encode(default_key_value, "utf-8");
                // Encoding failures leave the key parameters off, and the request goes out with
                // the URL as it stood.
                strUrl += encodekey + encodedk;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            {
                char c[]={'v','e','n','d','o','r','.','e','x','a','m','p','l','e'};
                // The lookup is for logging only and blocks this thread on DNS. It always resolves
                // the built-in host, whatever domain or test URL is in use.
                Log.d(TAG, "WhiteList server IP: "+getIP("config.api."+String.valueOf(c)));
            }

            // The timing spans every attempt of getContent: retryNum 2 means up to three attempts,
            // each with up to 5 s to connect and 10 s to read.
            final long starttime = System.currentTimeMillis();
            strRes = getContent(strUrl, 2);
            server_status = strRes.isEmpty() ?  0 : 1;
            final long endtime = System.currentTimeMillis(); // 获取结束时间
            response_time = (int)(endtime - starttime);
        } else if (platform_ == 9) {
            String strDefaultConfig = "gphonevr-{model-[" + model + "]}" ;

            try {
                // vod_h264_jisu_2k is 4 on SDK 18 and above and -1 below it, and -1 later makes
                // GenerateCallbckResult reject the device. The object has no version, so
                // FilterWhiteList treats it as 3000.
                JSONObject jsonObjResult = new JSONObject().put("vod_h264_jisu_2k", Build.VERSION.SDK_INT >= 18 ? 4 : -1)
                        .put("other",  new JSONObject().put("codec_flag2", 1).toString());

                JSONObject jsonObjValue = new JSONObject().put("result",jsonObjResult);
                // value holds the result as a JSON string because ParseJsonString reads it with
                // optString and FilterWhiteList parses that string again.
                JSONObject jsonObjMain = new JSONObject().put("code", "A00000")
                        .put("value", jsonObjValue.toString());
                strRes = jsonObjMain.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "platform error!! " + platform_);
        }

        return strRes;
    }
    ///////////////////////////////////剖离龙炎反馈功能////////////////////////////////////////////////////
    //实现龙炎反馈
    final static void SendToLongyPingBack(int usedTime, int serverState){
        String lyurl = GetLongyUrl();
        try {
            String successStr = "&success=" + String.valueOf(serverState);
            String tm1 =  "&tm1=" + String.valueOf(usedTime);
            String gv = "&bgv=" + String.valueOf("3.0");
            StringBuffer platfromInfo = new StringBuffer(Build.MODEL.isEmpty() ? Build.PRODUCT : Build.MODEL) ;
            platfromInfo.append('-');
            platfromInfo.append(CpuInfos.GetCpuCount()).append('-');
            platfromInfo.append(getCpuInfo()).append('-');
            platfromInfo.append(Build.VERSION.SDK_INT).append('-').append(Build.BRAND);

            char c[]={'t','=','p','f','m','c'};
            String kerne = "&krv=" + CpuInfos.GetMctoPlayerVersion();
            String mod  = "&tv_device=" + URLEncoder.encode(platfromInfo.toString(),"utf-8");
            String isAdp = "&isadapted=" + String.valueOf(adapted_status);
            // The parameters are attached only in this final statement, so an exception anywhere
            // above sends the bare base URL.
            lyurl += String.valueOf(c)+successStr+tm1+gv+mod+isAdp+kerne;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable e){
            e.printStackTrace();
        }
        getContent(lyurl, 0);
    }

    /**
     * Returns "Unknown Host" whenever resolution fails for any reason.
     */
    final static private String getIP(String name){
        String ip = "Unknown Host";
        try {
            ip = InetAddress.getByName(name).getHostAddress().toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.i(TAG, "Unknown Host");
        } catch (Throwable e){
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Makes up to retryNum + 1 GET attempts and stops at the first HTTP 200. A non-200 code or an
     * I/O error moves on to the next attempt. A 200 with an empty body still counts as connected,
     * so no retry follows and "" is returned; "" is also the result when every attempt fails.
     */
    final static private String getContent(String Url, int retryNum){
        String result = "";
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        boolean connectedOk = false;

        for (int i = 0; i <= retryNum && !connectedOk; i++) {
            if (i > 0) Log.w(TAG, "retry: " + i+ "/" + retryNum);

            try {
                URL url = new URL(Url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);

                int response_code = connection.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    connectedOk = true;
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line = null ;
                    // Lines are joined with no separator, which keeps JSON intact but drops line
                    // breaks from the body.
                    while  ((line = reader.readLine()) !=  null )
                    {
                        response.append(line);
                    }
                    result = response.toString();
                    Log.i(TAG, "strRes = " + result);
                }
            } catch (SocketTimeoutException e) {
                Log.w(TAG, "SocketTimeoutException happens!!");
            } catch (IOException e) {
                Log.w(TAG, "IOException happens!!");
            } catch (Throwable e){
                e.printStackTrace();
            } finally {
                if (connection != null) connection.disconnect();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        // Returning from the finally block hands the body back as soon as it has
                        // been read and the reader closed.
                        if (!result.isEmpty()) return result;
                    }
                }
            }

            if (!result.isEmpty()) return result;
        }
        return result;
    }

    /////////////////////////////////////// 分离json解析 //////////////////////////////////////////////////////
    private static boolean ParseJsonString(String jsonResult, final boolean need_write_to_file) {
        boolean ret = true;

        if(!jsonResult.isEmpty()){
            try {
                JSONObject jsonObj = new JSONObject(jsonResult); //解析JSON格式返回的字符串
                String return_code_string = jsonObj.optString("code");
                if (return_code_string.equals("A00000")) {
                    String ret_value = jsonObj.optString("value");
                    if (ret_value.isEmpty()) {
                        Log.i(TAG, "requested URL no model info found, use cpuinfo.");
                        // default_value is the server's answer for the default_key query, used
                        // when nothing matched the model-specific key.
                        ret_value = jsonObj.optString("default_value");
                    }
                    // The raw response is cached before filtering, so it is stored even when no
                    // entry fits the core version; readFromFile later returns it in the same
                    // shape.
                    if (need_write_to_file) writeToFile(jsonResult);
                    strResult = FilterWhiteList(ret_value);
                } else if (return_code_string.equals("A00001")) {
                    Log.i(TAG, "requested URL key is empty!");
                } else if (return_code_string.equals("A00002")) {
                    Log.i(TAG, "requested URL no config found!");
                } else if (return_code_string.equals("A00003") || return_code_string.equals("A00004")) {
                    server_status = 0;
                    ret = false;
                    Log.i(TAG, "requested URL matrix has problem!");
                }
            }catch (Throwable e){
                ret = false;
                Log.i(TAG, "requested URL parse whitelist result exception");
                e.printStackTrace();
            }
        } else {
            ret = false;
        }
        Log.i(TAG, "ParseJsonString result = " + ret + ", need_write_to_file = " + need_write_to_file);
        return ret;
    }

    /**
     * Reads the "result" object of strResult and checks the base codec field; -1 rejects the
     * device and clears strResult. getInt throws when a required field is missing, and the catch
     * then returns "".
     */
    private static String GenerateCallbckResult() {
        String callbackStr = "";
        try {
            if (strResult.isEmpty()) {
                Log.e(TAG, "No white list for this device, not allowed to create pumaplayer!");
            } else {
                if (platform_ == (3) || platform_ == (8)) {
                    JSONObject retObj = new JSONObject(strResult).getJSONObject("result");
                    int codectype = retObj.getInt("vod_h264_jisu_2k");
                    if (codectype != -1) {
                        // rename a leftover socket file if one exists
                        File fSock = new File("sdcard" + "/" + "AdoJudgeService");
                        if (fSock.exists()) {
                            String strNewName = "sdcard" + "/" + "AdoJudgeService_renamed";
                            boolean rename_ok = fSock.renameTo(new File(strNewName));
                            Log.i(TAG, "find socket file and rename it to (sdcard/AdoJudgeService_renamed), " + rename_ok);
                        }

                        int codectype_4k = retObj.getInt("vod_h264_4k_plus");
                        // DRM is reported only when unsupport_drm_bitstream is 0 or absent and the
                        // 2k codec is 4 or 2 with the 4k field equal to it or -1. Codec 4 with 4k
                        // -1 gives true, and codec 4 with 4k 2 gives false.
                        boolean is_support_drm = (retObj.optInt("unsupport_drm_bitstream") == 0) && ((((codectype_4k == 4) || (codectype_4k == -1)) && (codectype == 4)) || (((codectype_4k == 2) || (codectype_4k == -1)) && (codectype == 2)));

                        canCreatePumaPlayer = true;
                        adapted_status = 1;
                        callbackStr = new JSONObject().put("SupportDolby", retObj.getInt("vod_dolby") != -1)
                                .put("SupportH265", retObj.getInt("vod_h265") != -1)
                                .put("Support4K", retObj.getInt("vod_h264_4k_plus") != -1)
                                .put("SupportLive", retObj.getInt("livenet_H264_jisu_2k")!=-1)
                                .put("SupportDRM", is_support_drm).toString();
                    } else {
                        // Clearing strResult makes GetResult return "" for a rejected device.
                        strResult = "";
                        adapted_status = 2;
                    }
                } else if (platform_ == (9)) {
                    int supported_VR = new JSONObject(strResult).getJSONObject("result").getInt("vod_h264_jisu_2k");
                    if (supported_VR != -1) {
                        canCreatePumaPlayer = true;
                        adapted_status = 1;
                        callbackStr = new JSONObject().put("SupportVR",true).toString();
                    } else {
                        strResult = "";
                        adapted_status = 2;
                    }
                } else {
                    Log.e(TAG, "platform error!! "+ platform_);
                }
            }
        } catch (Throwable e){
            Log.i(TAG, "jsonResult parse exception, not allowed to create pumaplayer!");
            e.printStackTrace();
        }

        return callbackStr;
    }

    /////////////////////////////////////////////// 读写本地文件 ///////////////////////////////////////////////////
    private static String readFromFile(){
         String jsonString = "";

        if( whitelist_file_full_path.isEmpty()) {
            Log.i(TAG, "readFromFile Not file directory set!!");
        } else {
            File Local_file = new File(whitelist_file_full_path);
            if ( Local_file.exists() && Local_file.isFile()) {
                byte[] buffer;
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(Local_file);
                    int length = fin.available();
                    buffer = new byte[length];
                    fin.read(buffer);
                    jsonString = new String(buffer, "UTF-8");
                    fin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                Log.i(TAG, "requested URL get whitelist from local file: "+ jsonString);
            }
        }

        return jsonString;
    }

    /**
     * Writes only when the configured directory already exists. It creates the file if needed and
     * replaces its whole content with the raw server response, so readFromFile returns something
     * ParseJsonString can parse again.
     */
    private static void writeToFile(final String json_string){
        if( whitelist_file_dir.isEmpty()) {
            Log.i(TAG, "writeToFile No file directory set!!");
        } else {
            File Local_file = new File(whitelist_file_dir);
            if ( Local_file.exists() && Local_file.isDirectory()) {
                OutputStreamWriter stream_writer = null;
                File Local_file1 = new File(whitelist_file_full_path);
                try {
                    if(!Local_file1.exists()){
                        Log.i(TAG, "writeToFile file is not exist. " + whitelist_file_full_path +","+ Local_file1.createNewFile());
                    }

                    stream_writer = new OutputStreamWriter(new FileOutputStream(Local_file1), "UTF-8");
                    stream_writer.write(json_string);
                    stream_writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (stream_writer != null ) {
                        try {
                            stream_writer.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                Log.i(TAG, "file pathe is not exists, or not a directory!" + whitelist_file_dir);
            }
        }
    }
}
