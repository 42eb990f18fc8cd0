// Stand-in for the native media player library's Java types (com.norvabex.player.mctoplayer): only the members the project uses.
package com.norvabex.player.mctoplayer;

public class MctoPlayerUserInfo {
    public int user_type;
    public String passport_cookie = "";
    public String passport_id = "";
    public String user_mail = "";
    public String extend_info = "";
}
