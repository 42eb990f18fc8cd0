// Stand-in for the outside class com.norvabex.player.mctoplayer.MctoPlayerParams: only the members the project calls.
package com.norvabex.player.mctoplayer;

public interface MctoPlayerParams {

}
