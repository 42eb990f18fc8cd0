// Stand-in for the support library map class that ReflectTWClassTool names under its shipped short name; hands on to the served support library's ArrayMap.
package android.support.v4.c;

public class a<K, V> extends android.support.v4.util.ArrayMap<K, V> {
}
