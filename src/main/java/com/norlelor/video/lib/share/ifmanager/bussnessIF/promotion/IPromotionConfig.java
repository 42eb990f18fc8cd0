/*
 * Business interface holding the promotion state: a people-promotion key and promotion text, each
 * with a setter and a getter, plus getConfsParams for the config request. Base provides
 * getInterface, which returns the object itself, and asInterface, a cast that otherwise yields
 * null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.promotion;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IPromotionConfig extends BaseBusinessInterface {
    void setPeoplePromotionKey(String str);
    String getPeoplePromotionKey();
    String getPromotionText();
    void setPromotionText(String text);
    /** The parameters of the promotion config request. */
    String getConfsParams();

    abstract class Base implements IPromotionConfig {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IPromotionConfig asInterface(Object object) {
            if (object instanceof IPromotionConfig) {
                return (IPromotionConfig) object;
            }
            return null;
        }
    }
}
