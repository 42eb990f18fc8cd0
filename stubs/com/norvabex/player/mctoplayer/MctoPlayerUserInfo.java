// Stand-in for the outside class com.norvabex.player.mctoplayer.MctoPlayerUserInfo: only the members the project calls.
package com.norvabex.player.mctoplayer;

public interface MctoPlayerUserInfo {

}
