/*
 * Business interface that accepts start-up tasks, each an InitTaskInput that says what runs, in
 * which processes, how, and after what delay. Wrapper gives the usual getInterface and an
 * asInterface that returns null on a mismatch.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.startup;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IInitTaskManager extends BaseBusinessInterface {
    void addTask(InitTaskInput input);

    abstract class Wrapper implements IInitTaskManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IInitTaskManager asInterface(Object object) {
            if (object instanceof IInitTaskManager) {
                return (IInitTaskManager) object;
            }
            return null;
        }
    }
}
