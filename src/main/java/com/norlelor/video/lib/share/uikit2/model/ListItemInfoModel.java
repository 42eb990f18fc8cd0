/*
 * Keeps a generic data list and a selected index on top of a wrapped view model, for items that
 * show several elements. Every mutation takes the write lock of a reentrant read-write lock,
 * changes the list or index, and then notifies registered observers while still holding the lock:
 * onChanged after the list is replaced or extended, onUpdated after the selection moves. The plain
 * getters take no lock, so callers that need a consistent multi-step read wrap it in lockRead and
 * unlockRead themselves.
 */
package com.norlelor.video.lib.share.uikit2.model;

import android.database.Observable;

import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This class treats the current ItemInfoModel as a list item view that holds a data list.
 */
public class ListItemInfoModel<DATA_TYPE> extends ItemInfoModelWrapper {
    /**
     * Observers are called on the thread that mutates the model.
     */
    private final ListDataObservable mObservable = new ListDataObservable();
    /**
     * Reentrant, so an observer called during a mutation can take the write or read lock again on
     * the same thread; other threads block until unlockWrite.
     */
    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    private final String TAG = LogRecorder.buildTag(this, "ListItemInfoModel");

    /**
     * Null until the first add; while null, getDataCount gives 0 and getDataElement gives null.
     */
    private volatile List<DATA_TYPE> mDataList;
    private volatile int mSelectedIndex;

    /**
     * No source is given, so content-side calls use this object's own fields until setSources is
     * called.
     */
    public ListItemInfoModel(ItemInfoModel viewInfoModel) {
        super(viewInfoModel, null);
    }

    /**
     * @return ItemInfoModel
     */
    @Override
    public ItemInfoModel getDataInfoModel() {
        return super.getDataInfoModel();
    }

    /**
     * Set data list, and invalidate current data set with the new one
     * @param dataList data list
     * @return current ListItemInfoModel
     */
    public ListItemInfoModel<DATA_TYPE> setDataList(List<DATA_TYPE> dataList) {
        return addDataElements(dataList, true);
    }

    /**
     * Add data into current data list
     * @param dataList dataList
     * @return Current ListItemInfoModel
     */
    public ListItemInfoModel<DATA_TYPE> addDataList(List<DATA_TYPE> dataList) {
        return addDataElements(dataList, false);
    }

    /**
     * Example: with list [a,b] and index 1, addDataList([c]) gives [a,b,c] and keeps index 1;
     * setDataList([c]) gives [c] and resets the index to 0. Both notify onChanged.
     */
    protected ListItemInfoModel<DATA_TYPE> addDataElements(List<DATA_TYPE> dataList, boolean cleanDated) {
        try {
            lockWrite();
            if (mDataList == null) {
                mDataList = new ArrayList<DATA_TYPE>();
                mSelectedIndex = 0;
            }
            if (cleanDated) {
                // Clearing the list would also empty the argument when both are the same object,
                // so it is copied first; setDataList(getDataList()) therefore keeps its elements.
                if (dataList == mDataList) {
                    dataList = new ArrayList<DATA_TYPE>(dataList);
                }
                mDataList.clear();
                mSelectedIndex = 0;
            }
            // A null argument adds nothing: with cleanDated it just empties the list, otherwise it
            // only triggers the notification.
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
            notifyDataSetChanged();
        } finally {
            unlockWrite();
        }
        return this;
    }

    /**
     * Set current selected index
     * @param selectedIndex selected index
     * @return boolean true if the selected index changed
     */
    public boolean setSelectedIndex(int selectedIndex) {
        // No range check: the index may point past the list. Returning false from inside try still
        // releases the lock through finally, and no observer is told.
        try {
            lockWrite();
            if (mSelectedIndex == selectedIndex) {
                return false;
            }
            mSelectedIndex = selectedIndex;
            notifyDataSetUpdated();
        } finally {
            unlockWrite();
        }
        return true;
    }

    /**
     * @return the current selected index
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * @return the current selected index related data element
     */
    public DATA_TYPE getSelectedElement() {
        // Example: with three elements and index 5, this returns null rather than throwing.
        return getDataElement(mSelectedIndex);
    }

    /**
     * @return Current data count.
     */
    public int getDataCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * @param index element index
     * @return Current data element of index
     */
    public DATA_TYPE getDataElement(int index) {
        return (mDataList != null && index >= 0 && index < mDataList.size()) ? mDataList.get(index) : null;
    }

    /**
     * @return data list
     */
    public List<DATA_TYPE> getDataList() {
        // Returns the live list; changing it directly neither takes the lock nor notifies
        // observers.
        return mDataList;
    }

    /**
     * Notify data set have changed
     */
    public final void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    /**
     * Notify data changed
     */
    public final void notifyDataSetUpdated() {
        mObservable.notifyUpdated();
    }

    /**
     * @return Whether we have Observer
     */
    public final boolean hasObservers() {
        return mObservable.hasObservers();
    }

    /**
     * Register data observer.
     * Ensure data observer won't registered twice.
     * Otherwise will cause {@link android.database.Observable#registerObserver(Object)} exception
     * take place.
     */
    public void registerDataObserver(ListDataObserver observer) {
        mObservable.registerObserver(observer);
    }

    /**
     * Unregister observer
     */
    public void unregisterDataObserver(ListDataObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    /**
     * Lock model to acquire read lock
     */
    public void lockRead() {
        mLock.readLock().lock();
        LogRecorder.log(TAG, ("lockRead(), count is: " + mLock.getReadLockCount()));
    }

    /**
     * Unlock model to release read lock
     */
    public void unlockRead() {
        mLock.readLock().unlock();
        LogRecorder.log(TAG, ("unlockRead(), count is: " + mLock.getReadLockCount()));
    }

    /**
     * Lock model to acquire write lock
     */
    public void lockWrite() {
        mLock.writeLock().lock();
        LogRecorder.log(TAG, ("lockWrite(), count is: " + mLock.getReadLockCount()));
    }

    /**
     * Unlock model to release write lock
     */
    public void unlockWrite() {
        mLock.writeLock().unlock();
        LogRecorder.log(TAG, ("unlockWrite(), count is: " + mLock.getReadLockCount()));
    }

    static class ListDataObservable extends Observable<ListDataObserver> {
        /**
         * Returns true if there's observers attached
         * @return boolean
         */
        boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        void notifyChanged() {
            // Iterating from the end lets an observer unregister itself during its callback
            // without causing others to be skipped.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        void notifyUpdated() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onUpdated();
            }
        }
    }

    /**
     * ListDataObserver used to monitor data changes
     */
    public static abstract class ListDataObserver {
        public void onChanged() {
            // Do nothing by default
        }
        public void onUpdated() {
            // Do nothing by default
        }
    }
}
