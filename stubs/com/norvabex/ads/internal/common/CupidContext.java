// Stand-in for the outside class com.norvabex.ads.internal.common.CupidContext: only the members the project calls.
package com.norvabex.ads.internal.common;

public interface CupidContext {
    void setEnablePB2(boolean enabled);

}
