/*
 * Loads a dex file shipped in the app assets into the running app's class loader. loadDex makes
 * sure an extracted copy exists, copying it from assets after deleting older files that share the
 * bundle prefix, opens it with DexFile.loadDex and hands it to PathListInjector. The injector
 * builds a DexPathList element by reflection and prepends it to the loader's pathList.dexElements
 * array, so classes in the new dex are found before the app's own. Reflected fields and the
 * element constructor are cached in static fields after their first successful lookup and reused
 * by later calls.
 */
package com.norlelor.video.app.epg.init.task;

import android.content.Context;
import android.os.Build;

import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.app.epg.multiscreen.DexAssetLoader;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

public class AssetsDexLoader {

    /**
     * Returns true only when the dex was opened and injected; it returns false when the class
     * loader is null or cannot be read, when the extracted file is still absent after the copy,
     * when opening fails, or when injection throws.
     */
    public static boolean loadDex(Context pContext, String pDexName, String pBundleName) {
        boolean result = false;

        File thirdDir = DexAssetLoader.getThirdDir(pContext);
        File thirdOptDir = DexAssetLoader.getOptThirdDir(pContext);
        File thirdFile = DexAssetLoader.getThirdFile(pContext, pDexName);

        // Stale files are removed only when the current dex name is missing, so a new dex name
        // under the same bundle prefix replaces earlier copies in both the dex and optimized
        // directories.
        if (!thirdFile.exists()) {
            deleteOldDexFiles(pBundleName, thirdDir, thirdOptDir);
            DexAssetLoader.copyAsset(pContext, pDexName);

        }

        ClassLoader appLoader = null;
        try {
            appLoader = pContext.getClassLoader();

            if (appLoader == null) {
                return result;
            }

        } catch (RuntimeException e) {
            return result;
        }

        File dexDir = DexAssetLoader.getThirdDir(pContext);
        File extractedFile = new File(dexDir + File.separator + pDexName);
        if (extractedFile.exists()) {
            DexFile[] dexFiles = new DexFile[1];
            String[] paths = new String[1];

            LogUtils.i("AssetsDexLoader", "loader before:" + pContext.getClassLoader());
            LogUtils.d("AssetsDexLoader", "dex file:" + extractedFile);


            paths[0] = dexDir.getAbsolutePath();

            String optFile = DexAssetLoader.getOptBundleFile(pContext, pBundleName).getAbsolutePath();
            try {
                dexFiles[0] = DexFile.loadDex(extractedFile.getAbsolutePath(), optFile, 0);
            } catch (IOException e) {
                e.printStackTrace();
                HomePingbackFactory.getInstance().createPingback(HomePingbackType.CommonPingback.PLUGIN_PRE_LOAD_PINGBACK).addItem("t", "11").addItem("ct", "170830_load_dex_io_exception").post();
                // Deleting the extracted copy makes the next call copy it from assets again.
                if (extractedFile.exists()) {
                    extractedFile.delete();
                }
                return result;
            }

            result = injectDexFiles(appLoader, paths, dexFiles);

            LogUtils.i("AssetsDexLoader", "loader after:" + pContext.getClassLoader());
        }

        return result;
    }

    private static void deleteOldDexFiles(String pBundleName, File pDir, File pOptDir) {
        File[] dexFiles = DexAssetLoader.listFilesWithPrefix(pDir, pBundleName);

        for (File child : dexFiles) {
            if (child != null && child.exists()) {
                child.delete();
            }
        }

        File[] oldFiles = DexAssetLoader.listFilesWithPrefix(pOptDir, pBundleName);
        for (File old : oldFiles) {
            if (old != null && old.exists()) {
                old.delete();
            }
        }
    }

    private static boolean injectDexFiles(final ClassLoader appLoader, String[] dexPaths, DexFile[] dexFiles) {
        return PathListInjector.injectIntoPathList(appLoader, dexPaths, dexFiles);
    }

    private static class PathListInjector {
        private static Constructor elementConstructor;
        private static Class elementClass;
        private static Field dexElementsField;
        private static Field pathListField;

        /**
         * Pairs each path with the DexFile at the same index, so both arrays must have equal
         * length. Any reflection failure is logged and reported as false; dexElements stays
         * unchanged then, since the array is only replaced as the last step.
         */
        private static boolean injectIntoPathList(final ClassLoader appLoader, String[] dexPaths, DexFile[] dexFiles) {
            boolean result = false;
            try {

                int numDexes = dexPaths.length;

                Object[] elements = new Object[numDexes];
                for (int i = 0; i < numDexes; i++) {
                    elements[i] = createElement(new File(dexPaths[i]), dexFiles[i]);
                }

                appendElements(appLoader, elements);

                result = true;
            } catch (Exception e) {
                LogUtils.w("AssetsDexLoader", "V14_ expand dex path list exception = ", e);
            }

            return result;

        }

        private static void appendElements(ClassLoader appLoader, Object[] elements) throws Exception {
            if (pathListField == null) {
                // Read from appLoader, so get throws unless appLoader is an instance of
                // DexClassLoader's superclass. If findDeclaredField returned null, get throws and
                // injectIntoPathList catches it; the cache stays null, so the lookup is retried
                // next call.
                pathListField = findDeclaredField(DexClassLoader.class.getSuperclass(), "pathList");
            }

            Object pathList = pathListField.get(appLoader);
            if (dexElementsField == null) {
                dexElementsField = findDeclaredField(pathList.getClass(), "dexElements");
            }

            expandArray(pathList, dexElementsField, elements, true);
        }

        private static Object createElement(File dexFile, DexFile dexFileObj) throws Exception {
            return createElementWithFlag(dexFile, false, dexFileObj);
        }

        /**
         * getConstructors lists only public constructors, and the first one is cached; arguments
         * are then matched to its parameter count. Example: a one-parameter constructor on Android
         * O or later gets just the DexFile, while a three-parameter one whose second type is
         * ZipFile gets the file, a newly opened ZipFile and the DexFile.
         */
        private static Object createElementWithFlag(File dexFile, boolean isCustomFile, DexFile dexFileObj) throws Exception {
            Object element = null;

            if (elementClass == null) {
                elementClass = Class.forName("dalvik.system.DexPathList$Element");
            }

            if (elementConstructor == null) {
                Constructor<?>[] constructors = elementClass.getConstructors();
                elementConstructor = constructors[0];
            }

            Class[] paramTypes = elementConstructor.getParameterTypes();

            switch (paramTypes.length) {
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        element = elementConstructor.newInstance(dexFileObj);
                        break;
                    }
                    // older releases fall through to the four-argument constructor
                default:
                    if (isCustomFile) {
                        element = elementConstructor.newInstance(dexFile, true, null, null);
                    } else {
                        element = elementConstructor.newInstance(dexFile, false, dexFile, dexFileObj);
                    }
                    break;
                case 3:
                    if (paramTypes[1].equals(ZipFile.class)) {
                        ZipFile zipFile;

                        try {
                            zipFile = new ZipFile(dexFile);
                        } catch (IOException e) {
                            throw e;
                        }
                        try {
                            element = elementConstructor.newInstance(dexFile, zipFile, dexFileObj);
                        } catch (Exception exception) {
                            // Closes the ZipFile only when construction fails; on success the
                            // element keeps it open.
                            zipFile.close();
                            throw exception;
                        }
                    } else {
                        element = elementConstructor.newInstance(dexFile, dexFile, dexFileObj);
                    }
                    break;
            }


            return element;

        }
    }

    /**
     * Allocates the new array with the original component type so the reflective set accepts it.
     * With push true the new elements go first: an original length of 3 plus 1 element gives
     * length 4, new element at index 0, old ones at 1 to 3.
     */
    private static void expandArray(Object pathList, Field dexElementsField, Object[] elements, boolean push) throws Exception {
        Object[] originalArray = (Object[]) dexElementsField.get(pathList);
        final Class<?> componentType = originalArray.getClass().getComponentType();
        Object[] combinedArray = (Object[]) Array.newInstance(componentType, originalArray.length + elements.length);

        if (push) {
            System.arraycopy(elements, 0, combinedArray, 0, elements.length);
            System.arraycopy(originalArray, 0, combinedArray, elements.length, originalArray.length);
        } else {
            System.arraycopy(originalArray, 0, combinedArray, 0, originalArray.length);
            System.arraycopy(elements, 0, combinedArray, originalArray.length, elements.length);
        }

        dexElementsField.set(pathList, combinedArray);
    }

    /**
     * Returns null instead of throwing when the field is absent; setAccessible allows private
     * framework fields to be read and written.
     */
    private static Field findDeclaredField(Class<?> holder, String name) {
        Field field = null;
        try {
            field = holder.getDeclaredField(name);
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            LogUtils.e("AssetsDexLoader", "no such field exception = ", e);
        }
        return field;
    }

}
