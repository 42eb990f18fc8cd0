/*
 * Lazily created singleton that passes account work (login, logout, login state, rights checks and
 * the VIP-invalid reason) to static SdkServicesNative calls. Native account init runs once, inside
 * the private constructor, on the first getInstance call. When the configured login type is 4,
 * login rewrites the account before passing it on. A dispatcher holds the registered
 * AccountListeners and relays each account callback to all of them.
 */
package com.norlelor.sdk.player;

import android.util.Log;

import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.crypto.RsaEncryptor;
import com.norlelor.sdk.util.ListenerList;

public class AccountManagerImpl implements AccountManager {

	/**
	 * The dispatcher is itself an AccountListener, so one callback delivered to it reaches every
	 * listener added here; add and remove only change its list.
	 */
	private AccountListenerDispatcher mAccountListenerDispatcher = new AccountListenerDispatcher();
	@Override
	public void addAccountListener(AccountListener listener) {
		mAccountListenerDispatcher.addListener(listener);
	}

	public void removeAccountListener(AccountListener listener) {
		mAccountListenerDispatcher.removeListener(listener);
	}
	
	private static final String STAG = "AccountManagerImpl@";
	/**
	 * Appends the hex of Object's identity hash, so log lines from different instances can be told
	 * apart.
	 */
	private final String TAG = STAG + Integer.toHexString(super.hashCode());

    /**
     * Private, so instances come only from getInstance; the native account init runs here, once
     * for each instance created.
     */
    private AccountManagerImpl() {
    	native_init();
    }

    private static AccountManagerImpl sInstance;

    /**
     * Synchronized on the class, so two threads making the first call cannot build two instances
     * and run the native init twice.
     */
    public synchronized static AccountManagerImpl getInstance() {
        if (sInstance == null) {
        	sInstance = new AccountManagerImpl();
        }
        return sInstance;
    }

    @Override
    public ISdkError login(Account account) {
    	
    	Log.d(TAG, "login(), account="+account+
    			", logintype="+SdkConfig.getInstance().getLoginType()+
    			", agentType="+SdkConfig.getInstance().getAgentType());
    	
    	// With login type 4, "bf_" is put in front of the open id and the result is encrypted with
    	// RsaEncryptor, with the agent type as the second argument. For example, open id "42"
    	// becomes encrypt("bf_42", agentType). A new outside account is then built from it and the
    	// original token. Only the local reference is replaced, not the caller's Account.
    	if(SdkConfig.getInstance().getLoginType() == 4){
    		
    		String openId =RsaEncryptor.encrypt("bf_"+account.getOpenId(), SdkConfig.getInstance().getAgentType());
    		
        	account = Account.createOutsideAccount(openId, account.getToken());
        }
    	
    	
        // The native result is returned as is, for the rewritten account or for the original one.
        return native_login(account);
    }

    /**
     * The first call creates an outside account with an empty open id and an empty token and keeps
     * it; later calls return that same object.
     */
    public Account getAccount(){
    	if (mAccount == null) {
    		mAccount = Account.createOutsideAccount("", "");
    	}
    	return mAccount;
    }

    @Override
    public void logout() {
    	Log.d(TAG, "logout()");
        native_logout();
    }

    public boolean isLogin() {
        return native_isLogin();
    }

    /**
     * The native answer is logged before it is returned; hasDolbyRights below does the same.
     */
    public boolean hasSkipAdRights() {
    	boolean b = native_hasSkipAdRights();
    	Log.d(TAG, "hasSkipAdRights="+b);
    	return b;
    }

    @Override
    public boolean hasDolbyRights() {
    	boolean b = native_hasDolbyRights();
    	Log.d(TAG, "hasDolbyRight="+b);
    	return b;
    }

    @Override
    public int getVipInvalidReason() {
        return native_getVipInvalidReason();
    }

    /**
     * Each native_ helper is a one-line call to the matching static SdkServicesNative account
     * method.
     */
    private void native_init() {
    SdkServicesNative.account_init();
  }

    private ISdkError native_login(Account account) {
    return SdkServicesNative.account_login(account);
  }

    private void native_logout() {
    SdkServicesNative.account_logout();
  }

    private boolean native_isLogin() {
    return SdkServicesNative.account_isLogin();
  }

    private boolean native_hasSkipAdRights() {
    return SdkServicesNative.account_hasSkipAdRights();
  }

    private boolean native_hasDolbyRights() {
    return SdkServicesNative.account_hasDolbyRights();
  }

    private int native_getVipInvalidReason() {
    return SdkServicesNative.account_getVipInvalidReason();
  }

	private Account mAccount;

    /**
     * Inner class, so each dispatcher belongs to its AccountManagerImpl; it walks mListeners,
     * inherited from ListenerList.
     */
    public class AccountListenerDispatcher extends ListenerList<AccountListener> 
    implements AccountListener {

		@Override
		public void OnStateChanged(Account account, int error, boolean vipInfoChanged) {
			// Calls each listener in list order with the same three arguments; OnBenefitChanged
			// below does the same with its two.
			for (AccountListener listener : mListeners) {
				listener.OnStateChanged(account, error, vipInfoChanged);
			}
		}

		@Override
		public void OnBenefitChanged(Account account, int type) {
			for (AccountListener listener : mListeners) {
				listener.OnBenefitChanged(account, type);
			}
		}

	}
}
