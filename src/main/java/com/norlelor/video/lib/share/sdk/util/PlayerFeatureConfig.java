/*
 * Builds the JSON string of player feature flags. A subclass of FeatureBuilder fills its features
 * table in initFeatures, and buildFeatures turns each two-string row into one key and value of a
 * JSON object. The default builder turns both features off.
 */
package com.norlelor.video.lib.share.sdk.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerFeatureConfig {

    /**
     * Subclasses set features only inside initFeatures, which buildFeatures calls first on every
     * build.
     */
    static abstract class FeatureBuilder {
        protected String[][] features;

        protected abstract void initFeatures();

        FeatureBuilder() {
        }

        public String buildFeatures() {
            initFeatures();
            JSONObject object = new JSONObject();
            try {
                if (this.features != null) {
                    for (int i = 0; i < this.features.length; i++) {
                        // Each row must be exactly one key and one value; a bad row throws
                        // IllegalArgumentException, which the JSONException catch does not stop.
                        if (this.features[i].length != 2) {
                            throw new IllegalArgumentException("Invalid PlayerFeature!");
                        }
                        // If a key repeats, put overwrites it, so the last row wins.
                        object.put(this.features[i][0], this.features[i][1]);
                    }
                }
            } catch (JSONException e) {
                // A JSONException is only printed, and the object keeps the rows added before it;
                // with null features the result is "{}".
                e.printStackTrace();
            }
            String result = object.toString();
            Log.d("PlayerFeatureConfigUtil", "PlayerFeature : " + result);
            return result;
        }
    }

    /** The feature flags a play started from the app passes to the player: the default ones. */
    public static String getFeatureConfig() {
        return getDefaultFeatures();
    }

    public static String getDefaultFeatures() {
        FeatureBuilder builder = new FeatureBuilder() {
            @Override
            protected void initFeatures() {
                // The values are the strings "false", not JSON booleans, so the result is
                // {"support_score":"false","support_playrecord":"false"} in some key order.
                this.features = new String[][]{new String[]{"support_score", "false"}, new String[]{"support_playrecord", "false"}};
            }
        };
        return builder.buildFeatures();
    }
}
