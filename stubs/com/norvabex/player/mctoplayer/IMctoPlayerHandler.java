// Stand-in for the outside class com.norvabex.player.mctoplayer.IMctoPlayerHandler: only the members the project calls.
package com.norvabex.player.mctoplayer;

public interface IMctoPlayerHandler {

}
