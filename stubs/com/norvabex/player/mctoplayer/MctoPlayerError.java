// Stand-in for the outside class com.norvabex.player.mctoplayer.MctoPlayerError: only the members the project calls.
package com.norvabex.player.mctoplayer;

public class MctoPlayerError {

}
