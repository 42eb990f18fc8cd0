package com.norlelor.video.lib.share.ifimpl.interaction;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflects classes looked up by their short names.
 */
public abstract class ReflectTWClassTool {

    /**
     * Maps short names to fully qualified class names; every lookup below goes through this map,
     * so an unmapped name makes Class.forName fail and the caller gets null.
     */
    public static ArrayMap<String, String> classNameMap = new ArrayMap<String, String>();

    static {
        classNameMap.put("SettingConfigration4TW", "com.norlelor.video.app.epg.settings.SettingConfigration4TW");
        classNameMap.put("StatementActivity", "com.norlelor.video.app.epg.settings.statement.StatementActivity");
        classNameMap.put("ScanLogin4TWFragment", "com.norlelor.video.app.epg.login.ScanLogin4TWFragment");
        classNameMap.put("MemberPackage4TWActivity",
                "com.norlelor.video.app.epg.memberpackage.MemberPackage4TWActivity");

        classNameMap.put("MemberPackageEntryUtil",
                "com.norlelor.video.app.epg.memberpackage.MemberPackageEntryUtil");

        classNameMap.put("FeedBackController4TW",
                "com.norlelor.video.app.epg.settings.feedback.FeedBackController4TW");

        classNameMap.put("LiveGalleryListContent",
                "com.norlelor.video.app.player.live.LiveGalleryListContent");

        classNameMap.put("LiveDetailOverlay",
                "com.norlelor.video.app.player.live.LiveDetailOverlay");

        classNameMap.put("StatementDialogStarter",
                "com.norlelor.video.app.epg.settings.statement.StatementDialogStarter");

        classNameMap.put("QSearch4TWActivity",
                "com.norlelor.video.app.epg.search.QSearch4TWActivity");

        classNameMap.put("AndroidTVLauncherUtils",
                "com.norlelor.video.app.epg.androidtv.AndroidTVLauncherUtils");

        classNameMap.put("StatementEntry",
                "com.norlelor.video.app.epg.settings.statement.StatementEntry");

        classNameMap.put("Utils",
                "com.norlelor.video.app.epg.androidtv.Utils");

        classNameMap.put("SettingConfigTOB", "com.norlelor.video.lib.share.SettingConfigTOB");
        classNameMap.put("PlayRecordWatchTrack",
                "com.norlelor.video.lib.share.watchtrack.PlayRecordWatchTrack");
    }


    /**
     * Creates an instance of the mapped class.
     *
     * @param className short name of the class.
     * @param params    constructor arguments; null uses the default constructor.
     * @return The created object. Null if catches exception.
     */
    public static <T> Object createInstance(String className, T... params) {
        try {
            Class<?> cls = Class.forName(classNameMap.get(className));
            // An explicit null array selects the no-argument constructor; calling with no
            // arguments passes an empty array and goes through getConstructor instead.
            if (params == null) {
                return cls.newInstance();
            } else {
                Constructor constructor = cls.getConstructor(getParamTypes(null, params));
                LogUtils.d("ReflectTWClassTool", "constructor = " + constructor.toString());
                Object object = constructor.newInstance(params);
                return object;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a static field of the mapped class.
     *
     * @param field     field name.
     * @param className short name of the class.
     * @param <T>
     * @return The object got. Null if catches exception.
     */
    public static <T> Object getStaticField(String field, String className, T... arg) {
        try {
            Class<?> cls = Class.forName(classNameMap.get(className));
            Field fld = cls.getDeclaredField(field);
            Object object = fld.get(null);
            return object;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get the corresponding types of params; if it is basic, replaces with primitive types!
     *
     * @param params        List of types of parameters needs;
     * @param geneticTypeId Positions of params whose type is replaced with List or their interface.
     * @param <T>
     * @return The parameter types.
     */
    public static <T> Class[] getParamTypes(int[] geneticTypeId, T... params) {
        List<Class> paramsList = new ArrayList<Class>();
        for (T param : params) {
            Class cls = param.getClass();
            LogUtils.d("ReflectTWClassTool", "class type : " + cls.toString() +
                    "isMemberClass : " + cls.isMemberClass());
            try {
                // Anonymous classes cannot be named in a signature, so their first implemented
                // interface is used instead.
                if (cls.isAnonymousClass()) {
                    paramsList.add(Class.forName(cls.getInterfaces()[0].getName()));
                } else if (param instanceof Context) {
                    paramsList.add(Context.class);
                } else {
                    //check if the param belongs in basic value.
                    Field field = cls.getDeclaredField("TYPE");
                    // getDeclaredField throws rather than returning null, so non-wrapper classes
                    // reach the NoSuchFieldException branch below.
                    if (field != null) {
                        Class newCls = (Class) field.get(null);
                        paramsList.add(newCls);
                    } else {
                        paramsList.add(cls);
                    }
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d("ReflectTWClassTool", "Field not found,so this is not basic type");
                }
                // A class without TYPE keeps its own runtime class as the parameter type.
                paramsList.add(cls);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        /***
         * Replace the expanded class type to caller's declare.
         * e.g., replace List type which implements its interface with List.class,
         * otherwise with the first generic interface of the class.
         */
        if (geneticTypeId != null) {
            for (int genericId : geneticTypeId) {
                // Each index in geneticTypeId must be a valid position in params; the entry there
                // is replaced with List.class or with the class's first generic interface.
                if (!params[genericId].getClass().isAssignableFrom(List.class)) {
                    if (!params[genericId].getClass().isAssignableFrom(ArrayList.class)) {
                        Class listType = params[genericId].getClass();
                        Type listType_s = listType.getGenericInterfaces()[0];
                        LogUtils.d("ReflectTWClassTool", "type : " + listType_s.getClass().getName());
                        // Type.toString for an interface reads as "interface " followed by the
                        // name, so the first 9 characters are cut and the rest trimmed.
                        if (listType_s.toString().startsWith("interface")) {
                            String className = listType_s.toString().substring(9);
                            try {
                                // With an empty list, the replacement is appended rather than set
                                // at genericId.
                                if (paramsList.size() == 0) {
                                    paramsList.add(Class.forName(className.trim()));
                                } else {
                                    paramsList.set(genericId, Class.forName(className.trim()));
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (paramsList.size() == 0) {
                            paramsList.add(List.class);
                        } else {
                            paramsList.set(genericId, List.class);
                        }
                    }
                } else {
                    if (paramsList.size() == 0) {
                        paramsList.add(List.class);
                    } else {
                        paramsList.set(genericId, List.class);
                    }
                }
            }
        }
        return paramsList.toArray(new Class[0]);
    }

    /**
     * Invoke a declared method of the given object.
     *
     * @param obj        Object who has the declared method.
     * @param methodName Method to invoke.
     * @param params     Parameters input to this method.
     * @param <T>        Type.
     * @return The method's result, or null if catches exception.
     */
    public static <T> Object invokeMethod(Object obj, String methodName, T... params) {
        Object invokeResult = null;
        try {
            // params.toString() prints the array identity, not its elements; a null params array
            // throws here and is caught, giving null.
            LogUtils.d("ReflectTWClassTool", "obj :" + obj + ", methodName : " +
                    methodName + ", params : " + params.toString());

            Class[] paramTypes = getParamTypes(null, params);
            Method invokeMethod = obj.getClass().getDeclaredMethod(methodName,
                    paramTypes);
            invokeResult = invokeMethod.invoke(obj, params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invokeResult;
    }

    // Invokes a static method of the mapped class.
    public static <T> Object invokeStaticMethod(String className, String methodName, T... params) {
        try {
            Class[] paramTypes = getParamTypes(null, params);

            Class<?> cls = Class.forName(classNameMap.get(className));

            for (Class paramType : paramTypes) {
                LogUtils.d("ReflectTWClassTool", "paramType : " + paramType.toString());
            }
            Method method = cls.getDeclaredMethod(methodName, paramTypes);
            return method.invoke(null, params);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
