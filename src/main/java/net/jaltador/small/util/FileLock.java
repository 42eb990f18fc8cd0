/*
 * Takes an exclusive lock on lock.txt in the app's files directory and gives it up again through
 * release. Both methods synchronize on the class and share the channel and lock fields. lock runs
 * its body only on its first call in the process; later calls, including calls after release, do
 * nothing.
 */
package net.jaltador.small.util;

import android.content.Context;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileLock {
    private static final String TAG = "Small/" + FileLock.class.getSimpleName();
    private static FileChannel mChannel = null;
    private static final String LOCK_MODE = "rw";
    private static final String LOCK_FILE = "lock.txt";
    private static java.nio.channels.FileLock mFileLock = null;
    /**
     * Cleared after the first lock attempt, whether or not it succeeded, and never set back by
     * release.
     */
    private static boolean sFlag = true;
    private static String mFileName = "";
    
    public static synchronized void lock(Context context) {
        if (sFlag) {
            try { 
                mFileName = context.getFilesDir() + "/" + LOCK_FILE;
                // Append mode creates the file if it is absent and does not truncate an existing
                // one.
                mChannel = new FileOutputStream(mFileName, true).getChannel();
                RandomAccessFile raf = new RandomAccessFile(mFileName, LOCK_MODE); 
                raf.seek(raf.length());
                if (mChannel == null) {
                    mChannel = raf.getChannel();
                }
                if (mFileLock == null) {
                    SmallLogUtils.i(TAG, "before lock");
                    // FileChannel.lock blocks until no other process holds an overlapping lock on
                    // this file.
                    mFileLock = mChannel.lock();
                    SmallLogUtils.i(TAG, "after lock");
                }
            } catch (Exception e) { 
                SmallLogUtils.w(TAG, "lock exception = ", e);
            }
            sFlag = false;
        }
    }
    
    /**
     * Releases the lock first and then closes the channel; each field is nulled only when its own
     * step succeeds.
     */
    public static synchronized void release() {
    	if (mFileLock != null) {
        	try{
        		SmallLogUtils.i(TAG, "before release");
        		mFileLock.release();
        		SmallLogUtils.i(TAG, "after release");
	            mFileLock = null; 
	        } catch (Exception e) {
	            SmallLogUtils.w(TAG, "release file lock exception = ", e);
	        } 
        }
        if (mChannel != null) {
        	try {
            	mChannel.close();
            	mChannel = null;
            } catch (Exception e) { 
            	SmallLogUtils.e(TAG, "release channel exception = ", e);
            }
        }
    }
}
