/*
 * Loads the bundle manifest JSON and builds a Manifest of Bundle objects from it. loadManifest
 * takes the text from a caller-supplied string, which it also writes to manifestFile, or else from
 * manifestFile, or else from the bundle.json asset. It keeps that raw text for getManifestJson and
 * then calls parseManifest. preloadManifest parses a given string without touching files or
 * assets.
 */
package net.jaltador.small.json;

import android.content.Context;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jaltador.small.data.Bundle;
import net.jaltador.small.internal.Manifest;
import net.jaltador.small.outif.SetUpInfo;
import net.jaltador.small.util.BundlesInfo;
import net.jaltador.small.util.FileUtils;
import net.jaltador.small.util.VersionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonParser {

    private static final String TAG = "ConfigJsonParser";
    /**
     * Raw text of the last manifest loadManifest obtained; set before parsing, so it holds the
     * text even if parsing then fails.
     */
    private String mManifestJson;

    /**
     * @param manifest the manifest.json
     */
    public Manifest loadManifest(String manifest, File manifestFile, SetUpInfo setUpInfo, Context context, String type) {
        // A non-null manifest together with a non-null setUpInfo counts as new data: it is cached
        // to manifestFile and parsed as is. Otherwise the asset is read only when manifestFile
        // does not exist.
        SmallLogUtils.i(TAG, "load manifest, manifest = " + manifest);
        try {
            if (manifest != null && setUpInfo != null) {
                SmallLogUtils.i(TAG, "load data from cache");
                File manifestPath = manifestFile;
                if (!manifestPath.exists()) {
                    manifestPath.createNewFile();
                }

                PrintWriter pw = new PrintWriter(new FileOutputStream(manifestPath));
                pw.print(manifest);
                pw.flush();
                pw.close();
            } else {
                File manifestPath = manifestFile;
                if (manifestPath.exists()) {
                    SmallLogUtils.i(TAG, "load data from file");
                    BufferedReader br = new BufferedReader(new FileReader(manifestPath));
                    String line = "";
                    StringBuilder sb = new StringBuilder();
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    manifest = sb.toString();
                } else {
                    SmallLogUtils.i(TAG, "load data from asset");
                    InputStream builtinManifestStream = context.getAssets().open("bundle.json");
                    int builtinSize = builtinManifestStream.available();
                    byte[] buffer = new byte[builtinSize];
                    builtinManifestStream.read(buffer);
                    builtinManifestStream.close();
                    manifest = new String(buffer, 0, builtinSize);
                }
            }
            mManifestJson = manifest;
        } catch (Exception e) {
            SmallLogUtils.w(TAG, "load manifest exception = ", e);
            // Any I/O failure, such as a missing asset, returns null without parsing and leaves
            // mManifestJson as it was.
            return null;
        }
        return parseManifest(manifest, context, type);
    }

    public Manifest preloadManifest(String json, Context context, String type) {
        if (json != null && !json.isEmpty()) {
            return parseManifest(json, context, type);
        }
        return null;
    }

    private Manifest parseManifest(String json, Context context, String type) {
        SmallLogUtils.i(TAG, "parse manifest");
        Manifest manifest = null;
        try {
            JSONObject data = new JSONObject(json);
            manifest = new Manifest();

            // "bundles" is read twice: getString yields the array's JSON text, stored in
            // mBundleInfo, and getJSONArray yields the entries. A missing or non-array "bundles"
            // throws JSONException, and the whole result becomes null.
            String bundleInfo = data.getString("bundles");
            JSONArray bundlesArray = data.getJSONArray("bundles");
            int N = bundlesArray.length();
            List<Bundle> bundles = new ArrayList<Bundle>(N);
            for (int i = 0; i < N; i++) {
                JSONObject jo = bundlesArray.getJSONObject(i);
                Bundle bundle = createBundle(jo, context, type);
                // Action defaults to 0, so only entries that set "action" to -1 are dropped.
                if (bundle.getAction() != -1) {
                    bundles.add(bundle);
                }
            }
            // Sorted by ascending option, so lazy-load bundles (default option -1) come first; for
            // example, options 2, -1, 0 become -1, 0, 2. Collections.sort is stable, so equal
            // options keep their JSON order.
            Collections.sort(bundles, new Comparator<Bundle>() {
                @Override
                public int compare(Bundle o1, Bundle o2) {
                    return o1.getOption() - o2.getOption();
                }
            });
            manifest.mBundleInfo = bundleInfo;
            manifest.mBundles = bundles;
            for (Bundle bundle : manifest.mBundles) {
                SmallLogUtils.i(TAG, "bundle uri/option/action/version = " + bundle.getUriString() + "/" + bundle.getOption() + "/" + bundle.getAction() + "/" + bundle.getVersion());
            }
        } catch (JSONException e) {
            SmallLogUtils.w(TAG, "parse manifest exception = ", e);
            manifest = null;
        }
        return manifest;
    }

    private Bundle createBundle(JSONObject map, Context context, String type) {
        SmallLogUtils.i(TAG, "create bundle from map");
        Bundle bundle = null;
        if (map != null)
            bundle = createBundleWithMap(map, context, type);
        return bundle;
    }

    /**
     * "version" is read before "pkg" because the asset and patch file names use the version
     * already set. "pkg" is read before "uri" so BundlesInfo records the package name. A bad field
     * ends reading there, but the partly filled bundle is still returned. For example, "option":
     * "abc" throws NumberFormatException, which leaves option at -1 and skips version, pkg, uri
     * and dependencies.
     */
    private Bundle createBundleWithMap(JSONObject map, Context context, String type) {
        SmallLogUtils.i(TAG, "create bundle with map");
        Bundle bundle = new Bundle();
        try {
            if (map.has("action")) {
                bundle.setAction(map.getInt("action"));
            }
            if (map.has("order")) {
                bundle.setOrder(map.getString("order"));
            }
            if (map.has("option")) {
                bundle.setOption(Integer.parseInt(map.getString("option")));
            }
            if (map.has("version")) {
                bundle.setVersion(map.getString("version"));
            }
            if (map.has("pkg")) {
                String pkg = map.getString("pkg");
                bundle.setPackageName(pkg);
                String builtinAssetName = VersionUtils.getApkName(pkg, bundle.getVersion());
                String patchFileName = VersionUtils.getFileNamePrefix(pkg, bundle.getVersion());
                File builtinFile = new File(FileUtils.getInternalBundlePath(context), builtinAssetName);
                File patchFile = getPatchFile(patchFileName, context);
                bundle.setBuiltinAssetName(builtinAssetName);
                bundle.setBuiltinFile(builtinFile);
                bundle.setPatchFile(patchFile);
            }
            if (map.has("uri")) {
                String uri = map.getString("uri");
                bundle.setUriString(uri);

                // Only the "load" type records uri→version and uri→package in BundlesInfo.
                if ("load".equals(type)) {
                    BundlesInfo.setBundleVersion(uri, bundle.getVersion());
                    BundlesInfo.setBundlePackageName(uri, bundle.getPackageName());
                }
            }
            if (map.has("dependencies")) {
                Map<String, String> dependencies = new HashMap<String, String>();
                JSONArray ruleArray = map.getJSONArray("dependencies");
                JSONObject jo = null;
                String uri = null;
                String version = null;
                int n = ruleArray.length();
                for (int i = 0; i < n; i++) {
                    jo = ruleArray.getJSONObject(i);
                    uri = jo.getString("uri");
                    version = jo.getString("version");
                    // A repeated dependency uri keeps the last version listed.
                    dependencies.put(uri, version);
                }
                bundle.setDependencies(dependencies);
            }
        } catch (Exception e) {
            SmallLogUtils.w(TAG, "create bundle exception = ", e);
        }
        return bundle;
    }

    /**
     * When FileUtils finds no patch file for the name, this falls back to a File under the
     * download bundle path, so it never returns null, though that file may not exist.
     */
    private File getPatchFile(String name, Context context) {
        File file = FileUtils.getPatchFile(name, context);
        if (file == null) {
            file = new File(FileUtils.getDownloadBundlePath(context), name);
        }
        return file;
    }

    public String getManifestJson() {
        return mManifestJson;
    }

}
