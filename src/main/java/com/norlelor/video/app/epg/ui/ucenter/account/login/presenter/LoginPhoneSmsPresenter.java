/*
 * Runs a TV phone-number login and registration screen through a LoginPhoneView. Keypad digits
 * build either an 11-character phone number (loginMode 0) or a 6-digit SMS code (loginMode 1).
 * Submitting a phone number asks the server whether the account exists, and CheckAccountCallback
 * then routes to password login, SMS-code login, a register dialog or the privacy agreement. The
 * sixth code digit calls the register-by-phone API, and RegisterCallback stores the login and
 * either opens password setup or exits. A main-looper countdown gates code resends through
 * canResend, and the static loading flag lets a delayed loading indicator appear only for slow
 * requests.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookiePhoneCode;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.pointsystem.TaskEvent;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginPreference;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginPresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.SetPasswordLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.LoginPhoneView;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardNum;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback.LoginPingback;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.util.AccountInfoCache;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.util.AccountNameUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.integral.point.PointCallback;
import com.norlelor.video.lib.share.integral.point.PointSystemProvider;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 类的功能描述：手机号登录的标准判断
 */

public class LoginPhoneSmsPresenter implements LoginPresenter {
	/**
	 * Tag used by the exception callbacks for debug error logs.
	 */
	private final String logTag = "EPG/LoginPhonePresenter";

	private String fromPage;
	/**
	 * Static, so it is shared by every presenter instance and readable from the static toast
	 * helper; the last setLoginInfo call wins.
	 */
	private static Boolean showSuccessToast;
	/**
	 * Selects which field the keypad, delete and clear actions edit: 0 is the phone number, 1 is
	 * the verification code.
	 */
	private int loginMode ;
	private LoginPhoneView view;
	private Context context;
	/**
	 * Bound to the main looper, so network callbacks on other threads post their view updates
	 * through it.
	 */
	private Handler handler;
	private String source;
	/**
	 * Gates sendSmsCode. It starts false as a Java default and becomes true through resetState,
	 * switchToPhoneLogin, the countdown reaching its limit, or a failed send.
	 */
	private boolean canResend;
	private boolean isRegister;
	/**
	 * Ticks run so far in the current countdown; reset to 0 by sendSmsCode and when the limit is
	 * hit.
	 */
	private int countdown = 0;
	private final int countdownLimit = 60;
	/**
	 * Kept so RegisterCallback can add the token and pass the same bundle on to the password-setup
	 * fragment.
	 */
	private Bundle arguments;
	/**
	 * Static flag shared by all instances: set true when a request starts and cleared on the main
	 * thread when a response arrives. The delayed loading runnables check it before showing
	 * anything.
	 */
	private static boolean loading = false;
	/**
	 * When true, showLoginView skips phone entry and goes straight to code entry for phoneNumber.
	 */
	private boolean smsLogin;
	private String phoneNumber;
	/**
	 * Read from "succ_to", with -1 when the key is absent.
	 */
	private int successTarget;
	/**
	 * Image verification code taken from the bundle and sent along with each SMS code request.
	 */
	private String imageCode;

	/**
	 * Runs once per second on the handler. sendSmsCode posts it at once, so the first tick makes
	 * countdown 1 and shows 59. The tick that makes countdown 60 resets it to 0, restores the
	 * resend text and sets canResend, and does not repost, so the chain ends.
	 */
	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			countdown++;
			if (countdown >= countdownLimit) {
				countdown = 0;
				view.setResendText("重新发送");
				canResend = true;
			} else {
				String time = String.valueOf(countdownLimit - countdown);
				String text = context.getResources().getString(R.string.comm_regist_timetip, StringUtils.isEmpty(time) ? "" : time);
				view.setResendText(text);
				// The task reposts itself, so only removeCallbacks (in cancelCountdown,
				// sendSmsCode or a send failure) stops the chain early.
				handler.postDelayed(countdownTask, 1000);
			}
		}
	};


	/**
	 * Takes the application context rather than the view's, and builds the handler on the main
	 * looper so posts from any thread run on the UI thread.
	 */
	public LoginPhoneSmsPresenter(LoginPhoneView loginView) {
		this.view = loginView;
		this.context = AppRuntimeEnv.get().getApplicationContext();
		handler = new Handler(Looper.getMainLooper());
	}



	@Override
	public void loadArguments(Bundle bundle) {
		if (bundle != null) {
			arguments = bundle;
			successTarget = bundle.getInt("succ_to", -1);
			smsLogin = bundle.getBoolean("KEY_LOGIN_SMS", false);
			phoneNumber = bundle.getString("KEY_LOGIN_PHONE", "");
			imageCode = bundle.getString("KEY_LOGIN_IMGCODE", "");
		}
	}

	@Override
	public void submitPhone() {
		 if (isPhoneValid()) {
			if (handler != null) {
				loading = true;
				// The indicator appears only if no callback has cleared loading within 1500 ms, so
				// fast responses never flash it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (loading) {
							view.setLoadingText("全力加载中...");
							view.showLoading();
						}
					}
				}, 1500);
			}
			ITVApi.checkAccountApi().callAsync(new CheckAccountCallback<>(LoginPhoneSmsPresenter.this, 1), view.getPhoneNumber());
		 } else {
			String errorTip;
			String errorCode;
			if (StringUtils.isEmpty(view.getPhoneNumber())) {
				errorTip = "请先输入手机号再进行下一步";
				errorCode = "notelnum_msg";
			} else {
				errorTip = "手机号输入错误，请检查后重新输入";
				errorCode = "wrongtelnum";
			}
			LoginPingback.getInstance().sendErrorPingback("telno", errorCode, "", null);
			view.showErrorTip(errorTip);
		 }
	}

	@Override
	public void onDigitInput(String num) {
		view.hideErrorTip();
		StringBuilder phoneNum;
		if (loginMode == 0) {
			phoneNum = new StringBuilder(view.getPhoneNumber());
			if (phoneNum.length() != 11) {
				view.setPhoneNumber(phoneNum.append(num).toString());
				// Validity is rechecked after each digit so the view can enable or disable its
				// next step as soon as the number is complete.
				if (isPhoneValid()) {
					view.onPhoneValid();
				} else {
					view.onPhoneInvalid();
				}
			}

		} else {
			phoneNum = new StringBuilder(view.getVerifyCode());
			if (phoneNum.length() != 6) {
				phoneNum.append(num);
				view.setVerifyCode(phoneNum.toString());

				//submit
				if (phoneNum.length() == 6) {
					//向服务器发送验证码
					if (handler != null) {
						loading = true;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (loading) {
									if (isRegister) {
										view.setLoadingText("正在注册中...");

									} else {
										view.setLoadingText("正在登录中...");
									}
									view.showLoading();
								}
							}
						}, 1500);
					}
					// The register call is started from a background thread. RegisterCallback
					// posts all of its UI work back through the handler.
					ThreadUtils.execute(new Runnable() {
						@Override
						public void run() {
							ITVApi.registerByPhoneApi().callAsync(new RegisterCallback<ApiResultAuthCookiePhoneCode>(LoginPhoneSmsPresenter.this), view.getPhoneNumber(), "+86", "22", view.getVerifyCode());
						}
					});

				}
			}
		}
	}

	@Override
	public void onDeleteClick() {
		view.hideErrorTip();
		StringBuilder phone;
		if (loginMode == 0) {
			phone = new StringBuilder(view.getPhoneNumber());
		} else {
			phone = new StringBuilder(view.getVerifyCode());
		}

		if (phone.length() > 0) {
			// Eleven characters is the only length isPhoneValid accepts, so deleting from a full
			// number always makes it invalid.
			if (phone.length() == 11) {
				view.onPhoneInvalid();
			}
			phone.deleteCharAt(phone.length() - 1);
		}
		if (loginMode == 0) {
			view.setPhoneNumber(phone.toString());
			if (phone.length() == 0) {
				view.onPhoneEmpty();
			}
		} else {
			view.setVerifyCode(phone.toString());
		}
	}

	@Override
	public void checkAccountForRegister() {
		 if (!isPhoneValid()) {
			String errorTip;
			String errorCode;
			if (StringUtils.isEmpty(view.getPhoneNumber())) {
				errorTip = "请先输入手机号再进行下一步";
				errorCode = "notelnum_msg";
			} else {
				errorTip = "手机号输入错误，请检查后重新输入";
				errorCode = "wrongtelnum";
			}
			LoginPingback.getInstance().sendErrorPingback("telno", errorCode, "", null);
			view.showErrorTip(errorTip);
		 } else {
			if (handler != null) {
				loading = true;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (loading) {
							view.setLoadingText("全力加载中...");
							view.showLoading();
						}
					}
				}, 1500);
			}
			ITVApi.checkAccountApi().callAsync(new CheckAccountCallback<>(LoginPhoneSmsPresenter.this, 2), view.getPhoneNumber());
		 }
	}

	@Override
	public void switchToPhoneLogin() {
		view.setTitle("手机号登录/注册");
		view.hideErrorTip();
		view.showPhoneInput();
		view.focusKeyboard();
		LoginPingback.getInstance().sendShowPingback("tv_login", "telno", true, fromPage);
		loginMode = 0;
		smsLogin = false;
		cancelCountdown();
		canResend = true;
	}

	@Override
	public void onUrgeClick() {
		if (loginMode == 0) {
			view.exitLogin();
		} else {
			view.showUrgeSms();
			LoginPingback.getInstance().sendShowPingback("tv_login", isRegister ? "urge_msg_sign" : "urge_msg_login", true, fromPage);
		}
	}

	@Override
	public void onClearClick() {
		clearInput(false);
	}

	/**
	 * Passing true (after a register failure) keeps the current error tip visible. In phone mode
	 * the number is emptied and reported as both invalid and empty; in code mode only the code is
	 * emptied.
	 */
	public void clearInput(boolean showKeyboard) {
		if (!showKeyboard) {
			view.hideErrorTip();
		}
		if (loginMode == 0) {
			view.onPhoneInvalid();
			view.setPhoneNumber("");
			view.onPhoneEmpty();
		} else {
			view.setVerifyCode("");
		}
	}

	/**
	 * Valid only for an 11-character string beginning with "1"; characters after the first are not
	 * inspected. A 10-character string or one starting with "2" fails. An empty number also moves
	 * keyboard focus to the 1 key.
	 */
	private boolean isPhoneValid() {
		boolean isValid = false;
		String tel = view.getPhoneNumber();
		if (StringUtils.isEmpty(tel)) {
			LoginKeyboardNum keyboard = view.getKeyboard();
			if (keyboard != null) {
				keyboard.setNum1Focus();
			}
			isValid = false;
		} else {
			if (tel.length() == 11 && tel.startsWith("1")) {
				isValid = true;
			} else {
				isValid = false;
			}
		}
		return isValid;
	}

	@Override
	public void showLoginView() {
		if (smsLogin) {
			view.setPhoneNumber(phoneNumber);
			isRegister = false;
			view.setBackToPhoneEnabled(false);
			view.setTitle("短信验证码登录");
			view.showVerifyCodeInput();
			view.hideErrorTip();
			view.setChangePhoneVisible(false);
			view.resetVerifyCodeInput();
			view.setSmsSentTip("已发送短信验证码至：" + view.getPhoneNumber());
			loginMode = 1;
			LoginPingback.getInstance().sendShowPingback("tv_login", "msg_login", true, fromPage);
			sendSmsCode();
		} else {
			view.setTitle("手机号登录/注册");

			LoginPingback.getInstance().sendShowPingback("tv_login", "telno", true, fromPage);
			view.showPhoneInput();
			view.setPhoneHint("请输入手机号");
			String storePhone = LoginPreference.getPhonePre(AppRuntimeEnv.get().getApplicationContext());
			String inputPhone = LoginPreference.getPhoneTemp(AppRuntimeEnv.get().getApplicationContext());
			// A non-empty temporary input takes priority over the stored phone number.
			view.setPhoneNumber(StringUtils.isEmpty(inputPhone) ? storePhone : inputPhone);
			if (StringUtils.isEmpty(storePhone) && StringUtils.isEmpty(inputPhone)) {
				view.focusKeyboard();
			}
			if (isPhoneValid()) {
				view.onPhoneValid();
				view.focusNextButton();
			} else {
				view.onPhoneInvalid();
			}
			view.setBackToPhoneEnabled(false);
		}
	}

	@Override
	public void setLoginInfo(String fromPage, Boolean showToast, String source) {
		this.fromPage = fromPage;
		showSuccessToast = showToast;
		this.source = source;
	}

	@Override
	public void setLoginMode(int mode) {
		this.loginMode = mode;
	}


	@Override
	public void cancelCountdown() {
		handler.removeCallbacks(countdownTask);
		view.setResendText("重新发送");
	}

	@Override
	public void resetState() {
		loginMode = 0;
		canResend = true;
		isRegister = false;
	}

	@Override
	public void sendSmsCode() {
		if (canResend) {
			canResend = false;
			view.hideErrorTip();
			//开始倒计时
			countdown = 0;
			handler.removeCallbacks(countdownTask);
			handler.post(countdownTask);
			ITVApi.sendPhoneCode().callAsync(new SendCodeCallback<>(LoginPhoneSmsPresenter.this), "22", view.getPhoneNumber(), "+86", imageCode);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					view.showErrorTip(ResourceUtils.getString(R.string.register_later));
				}
			});
		}
	}


	/**
	 * Asks the point system for the login task. If the result wants both a toast and a dialog, a
	 * sticky TaskEvent with taskId 0 carries the repeatable flag and points for a subscriber to
	 * show. Any other result, or a failure, falls back to the plain success toast.
	 */
	private static void subscribeLoginResult() {
		PointSystemProvider.getInstance().requestLoginTask(new PointCallback() {
			@Override
			public void onSuccess(int result, boolean toast, boolean dialog, int repeatable, int yupoints) {
				if (toast && dialog) {
					TaskEvent taskEvent = new TaskEvent();
					taskEvent.taskId = 0;
					taskEvent.payload = repeatable;
					taskEvent.extraValue = yupoints;
					// Posted as sticky, so a subscriber that registers after this post still
					// receives the event.
					EventBus.getDefault().postSticky(taskEvent);
				} else {
					showLoginSuccessToast();
				}
			}

			@Override
			public void onFailure() {
				showLoginSuccessToast();
			}
		}, false);
	}

	/**
	 * Shows the toast only when the last setLoginInfo call passed true.
	 */
	private static void showLoginSuccessToast() {
		if (showSuccessToast) {
			ToastUtils.showToast(AppRuntimeEnv.get().getApplicationContext(), "恭喜您登录成功!", 3500);
		}
	}



	@Override
	public void setRegisterMode(boolean register) {
		this.isRegister = register;
	}

	/**
	 * Holds the presenter weakly so a pending request does not keep it alive; if it has been
	 * collected, the response is dropped.
	 */
	static class RegisterCallback<UserInfoResult> implements IApiCallback<ApiResultAuthCookiePhoneCode> {
		WeakReference<LoginPhoneSmsPresenter> activityRef;

		public RegisterCallback(LoginPhoneSmsPresenter presenter) {
			this.activityRef = new WeakReference<>(presenter);
		}
		@Override
		public void onSuccess(ApiResultAuthCookiePhoneCode result) {
			handleRegisterResult(result);
		}

		/**
		 * On the calling thread, this sets the auth cookie, stores the phone number, account name
		 * and account cache, updates a non-empty user id and sends a success pingback. On the main
		 * thread it then clears loading. New users go to password setup with the token added to
		 * the original arguments; existing users get the point-task check and leave login.
		 */
		public void handleRegisterResult(ApiResultAuthCookiePhoneCode apiResult) {
			final LoginPhoneSmsPresenter presenter = activityRef.get();
			if (presenter != null) {
				final boolean isNewUser = apiResult.data.isNewUser;
				final String authcookie = apiResult.data.authcookie;
				final String token = apiResult.data.token;

				ServiceManager.getAccountManager().setAuthCookie(authcookie);
				UserInfoBean userInfo = ServiceManager.getAccountManager().getUserInfo();
				final String userId = ServiceManager.getAccountManager().getUserId();
				LoginPreference.savePhonePre(AppRuntimeEnv.get().getApplicationContext(), userInfo.getPhone());
				AccountNameUtils.saveAccountName(userId);
				AccountInfoCache.getInstance().update(ServiceManager.getAccountManager().getAccountInfo());
				if (!StringUtils.isEmpty(userId)) {
					ServiceManager.getAccountManager().updateUserId(userId);
				}
				LogUtils.d("pingback test", ">>>>> login success by keyboard pingback");
				LoginPingback.getInstance().sendLoginSuccessPingback(isNewUser ? "32" : "login_msg", presenter.fromPage);
				presenter.handler.post(new Runnable() {
					@Override
					public void run() {
						loading = false;

						presenter.view.hideLoading();

						if (isNewUser) {
							SetPasswordLoginFragment fragment = new SetPasswordLoginFragment();
							// This mutates the very Bundle given to loadArguments, so the token
							// travels with those arguments.
							presenter.arguments.putString("KEY_LOGIN_TOKEN", token);
							fragment.setArguments(presenter.arguments);
							presenter.view.switchFragment(fragment, presenter.arguments);
						} else {
							subscribeLoginResult();
							presenter.view.exitLogin();
						}
					}
				});
			}
		}

		@Override
		public void onException(final ApiException exception) {
			final LoginPhoneSmsPresenter presenter = activityRef.get();
			if (presenter != null) {
				LoginPingback.getInstance().sendErrorPingback(presenter.isRegister ? "msg_sign" : "msg_login", exception != null ? exception.getCode() : "", "ITVApi.registerByPhoneApi()", exception);
				String errorTip = "";
				//获取ErrorCode
				final ErrorCodeModel errorModel = ServiceManager.getErrorCodeProvider().getErrorCodeModel(exception.getCode());
				if (errorModel != null) {
					errorTip = errorModel.getContent();
				} else {
					if (LogUtils.mIsDebug) {
						LogUtils.e(presenter.logTag, ">>>>> ErrorCodeModel -- ErrorCodeModel is null !!");
					}
				}
				if (presenter.handler != null && presenter.context != null) {
					final String message = errorTip;
					presenter.handler.post(new Runnable() {
						@Override
						public void run() {
							loading = false;

							presenter.view.hideLoading();
							presenter.view.showErrorTip(StringUtils.isEmpty(message) ? AccountNameUtils.getErrorMessage(exception) : message);
							// Passing true keeps the tip just shown. In code mode this empties the
							// code so six digits can be typed again.
							presenter.clearInput(true);
						}
					});
				}
			}
		}
	}

	static class SendCodeCallback<ApiResult> implements IApiCallback<com.norlelor.tvapi.tv3.ApiResult> {
		WeakReference<LoginPhoneSmsPresenter> activityRef;
		public SendCodeCallback(LoginPhoneSmsPresenter presenter) {
			this.activityRef = new WeakReference<>(presenter);
		}
		@Override
		public void onSuccess(com.norlelor.tvapi.tv3.ApiResult result) {
			handleSendCodeResult(result);
		}

		/**
		 * Success keeps canResend false, leaving the running countdown to decide when resend is
		 * allowed.
		 */
		public void handleSendCodeResult(com.norlelor.tvapi.tv3.ApiResult result) {
			LoginPhoneSmsPresenter presenter = activityRef.get();
			if (presenter != null) {
				presenter.canResend = false;
			}
		}

		@Override
		public void onException(final ApiException exception) {
			final LoginPhoneSmsPresenter presenter = activityRef.get();
			if (presenter != null) {
				LoginPingback.getInstance().sendErrorPingback(presenter.isRegister ? "msg_sign" : "msg_login", exception != null ? exception.getCode() : "", "ITVApi.sendPhoneCode()", exception);
				String errorTip = "";
				//获取ErrorCode
				final ErrorCodeModel errorModel = ServiceManager.getErrorCodeProvider().getErrorCodeModel(exception.getCode());
				if (errorModel != null) {
					errorTip = errorModel.getContent();
				} else {
					if (LogUtils.mIsDebug) {
						LogUtils.e(presenter.logTag, ">>>>> ErrorCodeModel -- ErrorCodeModel is null !!");
					}
				}

				if (presenter.handler != null && presenter.context != null) {
					// These are set on the callback thread before the UI post, so a resend is
					// possible even before the tip appears.
					presenter.canResend = true;
					presenter.handler.removeCallbacks(presenter.countdownTask);
					final String message = errorTip;
					presenter.handler.post(new Runnable() {
						@Override
						public void run() {
							if ("P00107".equals(exception.getCode())) {
								presenter.view.showImageCodeVerify();
							} else {
								presenter.view.showErrorTip(StringUtils.isEmpty(message) ? AccountNameUtils.getErrorMessage(exception) : message);
								presenter.view.setResendText("重新发送");
							}
						}
					});
				}
			}

		}
	}


	/**
	 * Mode 1 comes from submitPhone and mode 2 from checkAccountForRegister. Existing account with
	 * mode 1 goes to password login; with mode 2 it goes to code entry and sends a code. New
	 * account with mode 2 shows the privacy agreement; with mode 1 it shows the register dialog.
	 */
	static class CheckAccountCallback<ApiResultData> implements IApiCallback<com.norlelor.tvapi.tv3.result.ApiResultData> {
		WeakReference<LoginPhoneSmsPresenter> activityRef;
		private int mode = 1;
		public CheckAccountCallback(LoginPhoneSmsPresenter activity, int mode) {
			this.activityRef = new WeakReference<>(activity);
			this.mode = mode;
		}

		@Override
		public void onSuccess(com.norlelor.tvapi.tv3.result.ApiResultData result) {
			handleCheckAccountResult(result);
		}

		public void handleCheckAccountResult(com.norlelor.tvapi.tv3.result.ApiResultData result) {
			final LoginPhoneSmsPresenter checkAccountCallback = this.activityRef.get();
			if (checkAccountCallback != null) {
				// Posted before any routing post, so on the same looper loading is hidden before
				// the next screen appears.
				checkAccountCallback.handler.post(new Runnable() {
					@Override
					public void run() {
						loading = false;
						checkAccountCallback.view.hideLoading();
					}
				});
				// mode = 1 --> 正常的填入手机号 点击下一步的处理
				// mode = 2 --> 点击注册按钮的处理
				final boolean isOldUser = Boolean.parseBoolean(result.data);
				if (isOldUser) {
					if (this.mode == 1) {
						LogUtils.d(checkAccountCallback.logTag, ">>>>> ITVApi.checkAccountApi() --- old user, to LoginPassFragment");
						checkAccountCallback.handler.post(new Runnable() {
							@Override
							public void run() {
								checkAccountCallback.view.toPasswordLogin();
							}
						});
					} else {
						//发送短信
						LogUtils.d(checkAccountCallback.logTag, ">>>>> ITVApi.checkAccountApi() --- old user, to Send SMS");
						// Set on the calling thread. sendSmsCode touches the view, so it is posted
						// too, and runs once the screen has switched to code mode.
						checkAccountCallback.isRegister = false;
						checkAccountCallback.handler.post(new Runnable() {
							@Override
							public void run() {
								checkAccountCallback.view.setBackToPhoneEnabled(true);
								checkAccountCallback.view.setTitle("短信验证码登录");
								checkAccountCallback.view.showVerifyCodeInput();
								checkAccountCallback.view.hideErrorTip();
								checkAccountCallback.view.setChangePhoneVisible(!checkAccountCallback.smsLogin);
								checkAccountCallback.view.resetVerifyCodeInput();
								checkAccountCallback.view.setSmsSentTip("已发送短信验证码至：" + checkAccountCallback.view.getPhoneNumber());
								// From now on keypad digits go to the code field, and the sixth
								// one triggers the register call.
								checkAccountCallback.loginMode = 1;
							}
						});
						LoginPingback.getInstance().sendShowPingback("tv_login", "msg_login", true, checkAccountCallback.fromPage);
						//向服务器发送验证码
						checkAccountCallback.handler.post(new Runnable() {
							@Override
							public void run() {
								checkAccountCallback.sendSmsCode();
							}
						});
					}
				} else {
					if (this.mode == 2) {
						checkAccountCallback.handler.post(new Runnable() {
							@Override
							public void run() {
								checkAccountCallback.view.showPrivacyAgreement();
								LoginPingback.getInstance().sendShowPingback("tv_login", "privacy", true, checkAccountCallback.fromPage);
							}
						});
					} else {
						LogUtils.e(checkAccountCallback.logTag, ">>>>> ITVApi.checkAccountApi() ---- new user, show Regist Dialog");
						checkAccountCallback.handler.post(new Runnable() {
							@Override
							public void run() {
								checkAccountCallback.view.showRegisterDialog();
							}
						});
						LoginPingback.getInstance().sendShowPingback("tv_login", "unregistered", true, checkAccountCallback.fromPage);
					}
				}
			}
		}

		@Override
		public void onException(final ApiException exception) {
			final LoginPhoneSmsPresenter checkAccountCallback = this.activityRef.get();
			if (checkAccountCallback != null) {
				LoginPingback.getInstance().sendErrorPingback(checkAccountCallback.isRegister ? "msg_sign" : "msg_login", exception != null ? exception.getCode() : "", "ITVApi.checkAccountApi()", exception);
				String errorTip = "";
				//获取ErrorCode
				final ErrorCodeModel errorModel = ServiceManager.getErrorCodeProvider().getErrorCodeModel(exception.getCode());
				if (errorModel != null) {
					errorTip = errorModel.getContent();
				} else {
					if (LogUtils.mIsDebug) {
						LogUtils.e(checkAccountCallback.logTag, ">>>>> ErrorCodeModel -- ErrorCodeModel is null !!");
					}
				}

				if (checkAccountCallback.handler != null && checkAccountCallback.context != null) {
					final String message = errorTip;
					checkAccountCallback.handler.post(new Runnable() {
						@Override
						public void run() {
							loading = false;
							checkAccountCallback.view.hideLoading();
							checkAccountCallback.view.showErrorTip(StringUtils.isEmpty(message) ? AccountNameUtils.getErrorMessage(exception) : message);
						}
					});
				}
			}
		}
	}

}
