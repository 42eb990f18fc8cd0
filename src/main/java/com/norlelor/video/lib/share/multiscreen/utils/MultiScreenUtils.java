/*
 * Reaches a multi-screen helper library only through class, method and field names resolved at
 * runtime by Reflector. getHelperInstance obtains the helper object, and callers pass that object
 * back into the other methods, which forward each call by method name. Every public method is
 * gated on MultiScreenFlags.enabled: when it is false nothing is invoked and getters return their
 * default. Reflection failures are caught and printed, never rethrown, so a missing class or
 * method degrades to a no-op or a default value.
 */
package com.norlelor.video.lib.share.multiscreen.utils;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;
import com.norlelor.video.lib.share.multiscreen.MultiScreenFlags;

public class MultiScreenUtils {
	
	/**
	 * Calls the static getInstance of the helper class and returns its result, which is the helper
	 * argument the other methods expect. Returns null when disabled or when the class or method
	 * cannot be resolved.
	 */
	public static Object getHelperInstance() {
		Object object = null;
		if (MultiScreenFlags.enabled) {
			try {
				object = Reflector.forClassName("com.norlelor.multiscreen.dmr.MultiScreenHelper")
						.call("getInstance").get();
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
	
	/**
	 * The callback is forwarded as is. Reflector matches registerGalaMSCallback by the callback's
	 * runtime class and falls back to any compatible parameter type.
	 */
	public static void registerGalaCallback(Object helper, Object callback) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("registerGalaMSCallback", callback);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void registerStandardCallback(Object helper, Object callback) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("registerStandardMSCallback", callback);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only a Boolean result counts; a disabled flag, a failed call or a non-Boolean result all
	 * read as false.
	 */
	public static boolean isDlnaServerStarted(Object helper) {
		boolean started = false;
		if (MultiScreenFlags.enabled) {
			try {
				Object object = Reflector.forObject(helper).call("isStartDlnaServer").get(); 
				if (object instanceof Boolean) {
					started = (Boolean)object;
				}
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
		return started;
	}
	
	/**
	 * This method and the setters below, through addIcon, share one pattern: the value's runtime
	 * class selects the overload, and nothing is returned.
	 */
	public static void setName(Object helper, Object value) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("setName", value);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setDeviceId(Object helper, Object value) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("setDeviceId", value);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setPackageName(Object helper, Object value) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("setPackageName", value);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setGalaDevice(Object helper, Object value) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("setGalaDevice", value);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setDeviceType(Object helper, Object value) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("setDeviceType", value);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setDlnaLogEnabled(Object helper, Object value) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("setDlnaLogEnabled", value);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setTvVersionString(Object helper, Object value) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("setTvVersionString", value);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void addIcon(Object helper, Object value) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("addIcon", value);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The two log lines bracket the reflective call, so a begin line with no success line means a
	 * ReflectException was caught.
	 */
	public static void startAsync(Object helper, Object delegate) {
		if (MultiScreenFlags.enabled) {
			LogUtils.i("MultiReflectUtils", "startAsync begin");
			try {
				Reflector.forObject(helper).callMethod("startAsync", delegate);
				LogUtils.i("MultiReflectUtils", "startAsync success");
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void sendMessage(Object helper, Object msg) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("sendMessage", msg);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Invokes onSeekFinish with no arguments. A null helper wraps Object.class, so the lookup
	 * fails and the exception is caught.
	 */
	public static void notifySeekFinish(Object helper) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).call("onSeekFinish");
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A null name is typed as NullClass, which paramsMatch accepts for any parameter, so the
	 * lookup still finds changeName.
	 */
	public static void changeName(Object helper, String name) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("changeName", name);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void unregisterGalaCallback(Object helper) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).call("unregisterGalaMSCallback");
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void unregisterStandardCallback(Object helper) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).call("unregisterStandardMSCallback");
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void stopDmr(Object helper) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).call("stop");
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds an icon by chaining setters; for a void setter invokeMethod returns a wrapper of the
	 * same instance, so each callMethod acts on the new icon. width and height are boxed to
	 * Integer and still match int parameters because paramsMatch boxes both sides. Returns null
	 * when disabled or when any step fails.
	 */
	public static Object createIcon(String depth, int width, int height, String url) {
		Object icon = null;
		if (MultiScreenFlags.enabled) {
			try {
				icon = Reflector.forClassName("com.norlelor.multiscreen.dmr.logic.MSIcon")
						.newInstance()
						.callMethod("setMimeType", "image/jpg")
						.callMethod("setDepth", depth)
						.callMethod("setHeight", height)
						.callMethod("setWidth", width)
						.callMethod("setURL", url)
						.get();
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
		return icon;
	}
	
	/**
	 * Defaults to 3 when disabled, when the static IGALA_BOX field cannot be read, or when its
	 * value is not an Integer.
	 */
	public static int getIgalaBoxDeviceType() {
		int deviceType = 3;
		if (MultiScreenFlags.enabled) {
			try {
				Object object = Reflector.forClassName("com.norlelor.android.dlna.sdk.DeviceName")
						.getField("IGALA_BOX").get();
				if (object instanceof Integer) {
					deviceType = (Integer)object;
				}
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
		return deviceType;
	}
	
	/**
	 * Reads a static String constant of the helper class; returns null on any failure or a
	 * non-String value.
	 */
	public static String getDeviceTypeOnlyQimo() {
		String type = null;
		if (MultiScreenFlags.enabled) {
			try {
				Object object = Reflector.forClassName("com.norlelor.multiscreen.dmr.MultiScreenHelper")
						.getField("DEVICE_TYPE_ONLY_QIMO").get();
				if (object instanceof String) {
					type = (String)object;
				}
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
		return type;
	}
	
	/**
	 * Copies fourteen fields onto a new instance of the library's Notify class. A null message or
	 * a disabled flag returns null without any reflection, and a field missing on the target class
	 * aborts the copy and returns null.
	 */
	public static Object createNotifyObject(Notify msgObject) {
		Object object = null;
		if (MultiScreenFlags.enabled && msgObject != null) {
			try {
				object = Reflector.forClassName("com.norlelor.multiscreen.dmr.model.msg.Notify")
						.newInstance()
						.setField("album_id", msgObject.album_id)
						.setField("video_id", msgObject.video_id)
						.setField("title", msgObject.title)
						.setField("title_next", msgObject.title_next)
						.setField("boss", msgObject.boss)
						.setField("ctype", msgObject.ctype)
						.setField("res", msgObject.res)
						.setField("res_list", msgObject.res_list)
						.setField("play_state", msgObject.play_state)
						.setField("key", msgObject.key)
						.setField("session", msgObject.session)
						.setField("play_position", msgObject.play_position)
						.setField("play_duration", msgObject.play_duration)
						.setField("vip_purchase", msgObject.vip_purchase)
						.get();
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
	
	public static void notifyPushVideoEvent(Object helper, Object msgObject) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod("onPushVideoEvent", msgObject);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when disabled or when construction or any field write fails, so a partly filled
	 * object is never returned.
	 */
	public static Object createPushVideo(String tvId, String albumId, String history) {
		if (MultiScreenFlags.enabled) {
			try {
				return Reflector.forClassName("com.norlelor.multiscreen.dmr.model.msg.PushVideo")
						.newInstance()
						.setField("tvId", tvId)
						.setField("albumId", albumId)
						.setField("history", history)
						.get();
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * The type check sits outside the try, so a failed lookup leaves object null and the method
	 * returns null, just as it does for a non-Context result.
	 */
	public static Context getContext() {
		Context context = null;
		if (MultiScreenFlags.enabled) {
			Object object = null;
			try {
				object = Reflector.forClassName("com.norlelor.multiscreen.dmr.util.ContextProfile")
						.call("getContext").get();
			} catch (ReflectException e) {
				e.printStackTrace();
			}
			if (object instanceof Context) {
				context = (Context)object;
			}
		}
		return context;
	}
	
	/**
	 * Calls a static method with the Class itself as the target. The short is boxed to Short, so
	 * the exact lookup misses a primitive short parameter and findSimilarMethod matches it after
	 * boxing.
	 */
	public static void setHomeKeyCode(short code) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forClassName("com.norlelor.multiscreen.dmr.util.MSKeyUtils")
						.callMethod("setHomeKeyCode", code);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the empty string when disabled or when VALUE_KEY cannot be read, because the
	 * assignment happens only after a successful get.
	 */
	public static String getValueKey() {
		String key = "";
		if (MultiScreenFlags.enabled) {
			try {
				key = Reflector.forClassName("com.norlelor.multiscreen.dmr.model.MSMessage")
						.getField("VALUE_KEY").get();
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
		return key;
	}
	
	/**
	 * Same fallback as getValueKey, applied to VALUE_SESSION.
	 */
	public static String getValueSession() {
		String session = "";
		if (MultiScreenFlags.enabled) {
			try {
				session = Reflector.forClassName("com.norlelor.multiscreen.dmr.model.MSMessage")
						.getField("VALUE_SESSION").get();
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
		return session;
	}

	/**
	 * The boolean is boxed to Boolean before dispatch, and paramsMatch accepts that for a boolean
	 * parameter.
	 */
	public static void setShareEnabled(Object helper, boolean enabled) {
		invoke(helper, "setShareEnabled", enabled);
	}

	public static void setExtension(Object helper, Object extension) {
		invoke(helper, "setExtension", extension);
	}

	/**
	 * prepareResume, resume and completeResume are forwarded as separate no-argument calls; what
	 * each does is up to the helper.
	 */
	public static void prepareResume(Object helper) {
		invoke(helper, "prepareResume");
	}

	public static void resume(Object helper) {
		invoke(helper, "resume");
	}

	public static void completeResume(Object helper) {
		invoke(helper, "completeResume");
	}

	/**
	 * Shared gate and exception swallowing for the forwards above. With no extra arguments, args
	 * is an empty array, which callMethod treats as a no-argument call.
	 */
	private static void invoke(Object helper, String method, Object... args) {
		if (MultiScreenFlags.enabled) {
			try {
				Reflector.forObject(helper).callMethod(method, args);
			} catch (ReflectException e) {
				e.printStackTrace();
			}
		}
	}
}
