// Stand-in for the outside class com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage: only the members the project calls.
package com.norvabex.player.mctoplayer;

public class MctoPlayerAudioTrackLanguage {

}
