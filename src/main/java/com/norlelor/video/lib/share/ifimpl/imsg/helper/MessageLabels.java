/*
 * Maps integer message labels to normalized type codes and to display strings from string
 * resources. It also holds a debug flag that is read once when the class loads. The local message
 * sender logs that flag.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.helper;

import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class MessageLabels {

    public static class LabelMapper {

        // 未知标签返回 -1
        public static int normalizeType(int label) {
            // Each known label maps to itself, so this switch only filters. For example, 101
            // returns 101 and 4 returns -1.
            switch (label) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
                case 101:
                    return 101;
                case 102:
                    return 102;
                case 103:
                    return 103;
                default:
                    return -1;
            }
        }

        public static String getLabelText(int label) {
            switch (label) {
                case 0:
                    return ResourceUtils.getString2(R.string.msg_label1);
                case 1:
                    return ResourceUtils.getString2(R.string.msg_label2);
                case 2:
                    return ResourceUtils.getString2(R.string.msg_label3);
                case 3:
                    return ResourceUtils.getString2(R.string.msg_label4);
                case 101:
                    return ResourceUtils.getString2(R.string.msg_label101);
                case 102:
                    return ResourceUtils.getString2(R.string.msg_label102);
                case 103:
                    return ResourceUtils.getString2(R.string.msg_label103);
            }

            // Any label that is not listed falls back to the text for label 3. For example, label
            // 4 or -1 both produce msg_label4.
            return ResourceUtils.getString2(R.string.msg_label4);
        }

    }

    /**
     * This is set once during static initialization from SecretManager's check of the
     * "MessageDebug" key. Later changes to that secret are not picked up.
     */
    public static boolean isDebug = SecretManager.getInstance().checkSecret("MessageDebug");

}
