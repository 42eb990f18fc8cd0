/*
 * Computes MD5 digests of files as uppercase hexadecimal and checks a file against an expected
 * digest. verifyMd5 guards the inputs, fileMd5 streams the file through MessageDigest, and toHex
 * turns the sixteen digest bytes into thirty-two characters.
 */
package com.norlelor.video.app.epg.appstore.detail.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils
{

    private static final char HEX_DIGITS[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
        'A', 'B', 'C', 'D', 'E', 'F'
    };

    public Md5Utils()
    {
    }

    public static String fileMd5( String s)
    {
        byte abyte0[] = new byte[1024];
        String s1;
        try
        {
            InputStream inputstream = new FileInputStream(s);
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            while(true)
            {
                // read returns -1 at end of file, which ends the loop; only the count actually
                // read is fed to the digest.
                int i = inputstream.read(abyte0);
                if(i <= 0)
                    break;
                messagedigest.update(abyte0, 0, i);
            }
            inputstream.close();
            return toHex(messagedigest.digest());
        }
        catch(Exception exception)
        {
            // Any failure, such as a missing file or an unavailable algorithm, yields null instead
            // of throwing.
            exception.printStackTrace();
            s1 = null;
        }
        return s1;
    }

    public static boolean verifyMd5( String s,  String s1)
    {
        boolean flag = false;
        if(!TextUtils.isEmpty(s1))
        {
         File file = new File(s);
            if(file.exists())
            {
        
              String s2 = fileMd5(s);
                // Case is ignored because toHex always emits uppercase while the expected digest
                // may be lowercase.
                if(!TextUtils.isEmpty(s2) && s2.equalsIgnoreCase(s1))
                    flag = true;
            }
        }
        return flag;
    }

    public static String toHex(byte abyte0[])
    {
        StringBuilder stringbuilder;
        stringbuilder = new StringBuilder(2 * abyte0.length);
        for(int i = 0; i < abyte0.length; i++)
        {
            // Masking with 240 before the shift drops sign extension. Byte 0xAB is -85; 240 & -85
            // is 160, which shifts to 10, giving 'A'; 15 & -85 is 11, giving 'B'.
            int j = (240 & abyte0[i]) >>> 4;
            stringbuilder.append(HEX_DIGITS[j]);
            stringbuilder.append(HEX_DIGITS[15 & abyte0[i]]);
        }

        return stringbuilder.toString();
    }
}
