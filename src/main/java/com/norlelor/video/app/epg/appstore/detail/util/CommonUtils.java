/*
 * Standalone static helpers with no shared state: unit conversion, a blocking JSON fetch, date and
 * size formatting, path and list checks, drawable loading by name, text sizing from a dimension
 * resource, full-width text folding and running a command. fetchJson waits up to its connect and
 * read timeouts, so it belongs off the main thread.
 */
package com.norlelor.video.app.epg.appstore.detail.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommonUtils
{

    public CommonUtils()
    {
    }

    public static float dpToPx(Resources resources, float f)
    {
        // The added 0.5 lets a truncating int cast round to nearest: density 1.5 and 11 dp give
        // 17.0, which casts to 17.
        return resources.getDisplayMetrics().density * f + 0.5F;
    }

    public static <T> T fetchJson(StringBuilder stringbuilder, Type type)
    {
        HttpURLConnection httpurlconnection;
        httpurlconnection = null;
        URL url;
        Object obj = null;
        try
        {
            url = new URL(stringbuilder.toString());
            httpurlconnection = (HttpURLConnection)url.openConnection();
            httpurlconnection.setConnectTimeout(10000);
            httpurlconnection.setReadTimeout(10000);
            // The body is parsed straight into the given type with fastjson. A bad URL or an I/O
            // failure prints the trace and returns null, other exceptions reach the caller, and
            // the connection is closed in every case.
            obj = JSON.parseObject(httpurlconnection.getInputStream(), type);
        }
        catch(MalformedURLException malformedurlexception)
        {
            malformedurlexception.printStackTrace();
            return null;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            return null;
        }
        finally
        {
            if(httpurlconnection != null)
                httpurlconnection.disconnect();
        }
        return ((T) (obj));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate( String s)
    {
        long l = StringUtils.parseLong(s);
        // The value is taken as milliseconds since the epoch and formatted as year-month-day in
        // the device's default time zone.
        return (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(l));
    }

    @SuppressLint("DefaultLocale")
    public static String formatFileSize(String s)
    {
        String s1;
        // An empty input gives a fixed text. Above 1048576 bytes the value is shown in MB,
        // otherwise in KB, with one decimal: 2097152 gives 2.0MB, while exactly 1048576 is not
        // above the limit and gives 1024.0KB. A non-numeric string makes Float.valueOf throw.
        if(StringUtils.isEmpty(new String[] {
    s
}))
            s1 = "\u672A\u77E5";
        else
        if(Float.valueOf(s).floatValue() > 1048576F)
            s1 = (new StringBuilder(String.valueOf(String.format("%.1f",
                Float.valueOf(Float.valueOf(s).floatValue() / 1048576F)
            )))).append("MB").toString();
        else
            s1 = (new StringBuilder(String.valueOf(String.format("%.1f",
                Float.valueOf(Float.valueOf(s).floatValue() / 1024F)
            )))).append("KB").toString();
        return s1;
    }

    public static String getFileName(String s)
    {
        String s1;
        // Keeps what follows the last slash: a/b/c.apk gives c.apk, a string without a slash comes
        // back whole, and an empty input gives null.
        if(StringUtils.isEmpty(new String[] {
    s
}))
            s1 = null;
        else
            s1 = s.substring(1 + s.lastIndexOf("/"), s.length());
        return s1;
    }

    public static boolean isEmptyList(List<?> list)
    {
        boolean flag;
        if(list == null || list.isEmpty())
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static <T> boolean isListEmpty(List<T> list)
    {
        boolean flag;
        if(list == null || list.isEmpty())
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static Bitmap loadDrawableBitmap(Context context, String s)
    {
        Bitmap bitmap;
        if(context == null)
        {
            bitmap = null;
        } else
        {
            // The drawable is found by name through ResourceIdUtils; an id of 0 means no such
            // resource and gives null.
            int i = ResourceIdUtils.getResourceId(context, "drawable", s);
            if(i == 0)
            {
                bitmap = null;
            } else
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeResource(context.getResources(), i);
            }
        }
        return bitmap;
    }

    public static void setTextSizeRes(Context context, TextView textview, int i)
    {
        if(context != null && textview != null)
        {
            int j = context.getResources().getDimensionPixelSize(i);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is applied as
            // is, without scaling again.
            textview.setTextSize(0, j);
        }
    }

    // drops line breaks and turns full-width characters into their half-width forms
    public static String toHalfWidth( String s)
    {
        String s1;
        if(StringUtils.isEmpty(new String[] {
    s
}))
        {
            s1 = null;
        } else
        {
            // After line breaks go, U+3000 becomes a plain space and each character from U+FF01 to
            // U+FF5E moves down by 65248, so U+FF21 becomes A; other characters are kept.
            String s2 = s.replaceAll("\r|\n", "");
            char ac[] = s2.toCharArray();
            for(int i = 0; i < ac.length; i++)
                if(ac[i] == '\u3000')
                    ac[i] = ' ';
                else
                if(ac[i] > '\uFF00' && ac[i] < '\uFF5F')
                    ac[i] = (char)(ac[i] - 65248);

            s1 = new String(ac);
        }
        return s1;
    }

    public static boolean execCommand(String c_id) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(c_id);
			// Returns true once the command finishes, whatever its exit code, and false if
			// starting or waiting throws; destroy runs in every case and any error from it is
			// ignored.
			process.waitFor();
			return true;
		} catch (Exception e) {
			return false;
		}finally{
			try{
				process.destroy();
			}catch(Exception e2){
				
			}
		}
	}
}
