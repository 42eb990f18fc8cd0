package com.norlelor.video.app.stub.outif.binder;

/**
 * Common type of the binders that WrapperSelector hands out; each binder interface turns it back
 * into itself with its Wrapper.asInterface.
 */
public interface IBinderWrapper {
}
