package com.norlelor.video.app.epg.home.resource;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * One-shot latch: once signal() runs, every later await returns at once; there is no reset.
 */
public class WaitLock
{
		private boolean signaled=false;
		private final Object lock=new Object();

		public void signal()
		{
		  synchronized (lock)
		  {
		    signaled=true;
		    lock.notifyAll();
		  }
		}

		/**
		 * Blocks until signalled; always returns true, even when interrupted.
		 */
		public boolean await()
		{
		  try
		  {
		    synchronized (lock)
		    {
		      // Checking the flag under the lock makes a signal() that came before the wait count;
		      // wait() is entered only when no signal was seen.
		      if (!signaled) 
		      {
		        lock.wait();
		      }
		    }
		  }
		  catch (InterruptedException e)
		  {
		    LogUtils.e("home/locker", "network check is interrupted");
		  }
		  return true;
		}

	/**
	 * Waits at most the given time; any failure is swallowed and the current state is returned.
	 */
	public boolean awaitTimeout(long timeout)
	{
	  try
	  {
	    synchronized (lock)
	    {
	      if (!signaled) 
	      {
	        lock.wait(timeout);
	      }
	    }
	  }
	  catch (InterruptedException e)
	  {
	    LogUtils.e("home/locker", "network check is interrupted");
	  }
	  finally
	  {
	    // Returning from finally yields the flag even after an interrupt, so false means timed out
	    // or interrupted without a signal.
	    return this.signaled;
	  }
	}
}
