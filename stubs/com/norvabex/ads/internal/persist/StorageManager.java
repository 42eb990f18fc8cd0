// Stand-in for the outside class com.norvabex.ads.internal.persist.StorageManager: only the members the project calls.
package com.norvabex.ads.internal.persist;

public interface StorageManager {

}
