package net.jaltador.small;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

/**
 * Holds one load state and doubles as the monitor that waiters block on; callers must hold its
 * lock around waitLoad and setLoadStateAndNotify.
 */
public class BundleLoadState {
	/** The log tag for this class. */
	private static final String TAG = "BundleLoadState";

	/**
	 * The load state
	 *
	 */
	enum LOAD_STATE {
		INIT, LOADING, SETUPED, ERROR
	}

	/**
	 * The current load state
	 */
	private LOAD_STATE mLoadState = LOAD_STATE.INIT;

	/**
	 * Wait for load finish
	 */
	void waitLoad() {
		try {
			// An interrupt is only logged and the method returns, so callers loop on the state
			// rather than assume loading finished.
			wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * set current load state, and notify all waiters when the load finished
	 */
	void setLoadStateAndNotify(LOAD_STATE ls) {
		mLoadState = ls;
		// Only the two final states wake waiters; INIT and LOADING leave them blocked.
		if (mLoadState == LOAD_STATE.ERROR || mLoadState == LOAD_STATE.SETUPED) {
			notifyAll();
		}
	}
	
	private void printCurrentState() {
		com.norlelor.video.app.stub.jar.util.SmallLogUtils.i(TAG, "mLoadState = " + mLoadState);
	}

	boolean hasSetup() {
		printCurrentState();
		return mLoadState == LOAD_STATE.SETUPED;
	}

	boolean hasError() {
		printCurrentState();
		return mLoadState == LOAD_STATE.ERROR;
	}

	boolean isLoading() {
		printCurrentState();
		return mLoadState == LOAD_STATE.LOADING;
	}

	boolean isInit() {
		printCurrentState();
		return mLoadState == LOAD_STATE.INIT;
	}
}
