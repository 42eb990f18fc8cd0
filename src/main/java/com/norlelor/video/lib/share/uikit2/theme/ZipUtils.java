/*
 * Extracts each zip entry into a target directory, creating folders as needed. Returns true only
 * after the whole archive is read without an exception.
 */
package com.norlelor.video.lib.share.uikit2.theme;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils
{
  public static boolean unzip(String path, String unzipDirPath)
  {
    boolean unzipped = false;
    try
    {
      ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(path));
      // Entries resolving outside the target directory are skipped
      String rootPath = new File(unzipDirPath).getCanonicalPath() + File.separator;
      ZipEntry ze = null;
      while ((ze = zipInputStream.getNextEntry()) != null)
      {
        String fileName = ze.getName();
        if (ze.isDirectory())
        {
          // Directory entry names end with "/", which is removed before building the path.
          String dirName = fileName.substring(0, fileName.length() - 1);
          File dir = new File(unzipDirPath + File.separator + dirName);
          if (!(dir.getCanonicalPath() + File.separator).startsWith(rootPath))
            continue;
          dir.mkdirs();
        } else {
          Log.e("theme/ZipUtils", unzipDirPath + File.separator + fileName);
          File file = new File(unzipDirPath + File.separator + fileName);
          if (!file.getCanonicalPath().startsWith(rootPath))
            continue;
          // Parent folders are created here, so files work even when no directory entry came
          // before them.
          if (!file.exists()){
              Log.e("theme/ZipUtils", "Create the file:" + unzipDirPath +
                      File.separator + fileName);
              file.getParentFile().mkdirs();
              file.createNewFile();
          }
          // An existing file is overwritten from the start.
          FileOutputStream fos = new FileOutputStream(file);
          byte[] buffer = new byte[1024];
          int n;
          // read returns -1 at the end of the current entry, not of the archive.
          while ((n = zipInputStream.read(buffer)) != -1)
          {
            fos.write(buffer, 0, n);
            fos.flush();
          }
          fos.close();
        }
      }
      zipInputStream.close();
      unzipped = true;
    }
    catch (Exception e)
    {
      // Any exception returns false; files already written stay on disk.
      e.printStackTrace();
    }
    return unzipped;
  }
}
