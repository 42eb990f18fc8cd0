/*
 * Maps a string key to a player-side business interface object, so callers going through the
 * PlayerProxy base can get player services by name. Keys are matched with exact, case-sensitive
 * string equality, checked in a fixed order. Some keys build a new object on each lookup, and
 * others return whatever a factory or getInstance accessor supplies. An unmatched key, a null key
 * or the key "playerProvider" yields null.
 */
package com.norlelor.video.app.player.component;

import com.norlelor.video.app.player.aiwatch.AIWatchController;
import com.norlelor.video.app.player.OpenApiCommandPlayer;
import com.norlelor.video.app.player.controller.PlayerGenerator;
import com.norlelor.video.app.player.controller.HcdnController;
import com.norlelor.video.app.player.controller.PlayTimeChecker;
import com.norlelor.video.app.player.factory.PlayerConfigFactory;
import com.norlelor.video.app.player.factory.PlayerFactory;
import com.norlelor.video.app.player.action.DetailActionProvider;
import com.norlelor.video.app.player.feature.FeatureProxy;
import com.norlelor.video.app.player.feature.PluginUpgradeManager;
import com.norlelor.video.app.player.utils.PlayerProfileCreator;
import com.norlelor.video.app.player.utils.ExitHelper;
import com.norlelor.video.app.player.event.MultiEventHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.proxy.PlayerProxy;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public class PlayerComponentProvider extends PlayerProxy.PlayerProxyBase {
    // Returns the player interface registered under the given name, or null if there is none.
    @Override
    public BaseBusinessInterface findInterface(String name) {
        // Calling equals on the literal means a null name fails every check without throwing and
        // reaches the final null return.
        if ("playerConfig".equals(name)) {
            return PlayerConfigFactory.create();
        }
        if ("playerFeatureProxy".equals(name)) {
            // Singleton-style accessors are called on each lookup, so these keys do not construct
            // a new object here.
            return FeatureProxy.getInstance();
        }
        if ("PlayerAIWatchController".equals(name)) {
            // A new controller is created on each lookup, so separate callers do not share its
            // state.
            return new AIWatchController();
        }
        if ("PluginPlayerUpgradeManager".equals(name)) {
            return PluginUpgradeManager.getInstance();
        }
        // The key "playerProvider" is deliberately kept out of this block, so it skips every
        // remaining lookup and returns null.
        if (!"playerProvider".equals(name)) {
            if ("playerPage".equals(name)) {
                return PlayerFactory.create();
            }
            if ("openapiCommandPlayer".equals(name)) {
                return new OpenApiCommandPlayer();
            }
            if ("openBroadcastAcitonPlayer".equals(name)) {
                return new DetailActionProvider();
            }
            if ("playergenerator".equals(name)) {
                return PlayerGenerator.getInstance();
            }
            if ("playerHCDN".equals(name)) {
                return new HcdnController();
            }
            if ("playerProfileCreator".equals(name)) {
                return new PlayerProfileCreator();
            }
            if ("playerMultiEventHelper".equals(name)) {
                return new MultiEventHelper();
            }
            if ("PlayerExitHelper".equals(name)) {
                return new ExitHelper();
            }
            if ("PlayerPlayTimeHelper".equals(name)) {
                return PlayTimeChecker.getInstance();
            }
        }
        // Reached for null, unknown or excluded names, so callers must handle a null result.
        return null;
    }
}
