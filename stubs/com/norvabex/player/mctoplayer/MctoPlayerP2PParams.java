// Stand-in for the outside class com.norvabex.player.mctoplayer.MctoPlayerP2PParams: only the members the project calls.
package com.norvabex.player.mctoplayer;

public interface MctoPlayerP2PParams {

}
