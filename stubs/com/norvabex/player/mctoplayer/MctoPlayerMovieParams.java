// Stand-in for the outside class com.norvabex.player.mctoplayer.MctoPlayerMovieParams: only the members the project calls.
package com.norvabex.player.mctoplayer;

public interface MctoPlayerMovieParams {

}
