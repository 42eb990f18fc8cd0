/*
 * Contract whose model is a live presenter; it adds no methods of its own.
 */
package com.norlelor.video.lib.share.uikit2.contract;

/**
 * An item of the user centre that shows only to users who may open it.
 */
public interface LoginGatedItemContract {

    interface Model extends LiveContract.Presenter {
    }
}
