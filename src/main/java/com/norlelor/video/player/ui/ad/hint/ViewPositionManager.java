/*
 * Finds the index at which a view should be added so that a parent's children stay sorted by view
 * id. Callers set the new view's id from ViewIds, ask for its position, and then insert it there.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * helper class of view
 *
 */
public class ViewPositionManager {
	
	private static ViewPositionManager sInstance;

	/**
	 * get ViewPositionManager instance.
	 * @return ViewPositionManager
	 */
    public static synchronized ViewPositionManager getInstance() 
    {
    	if(sInstance == null) 
    	{
    		sInstance = new ViewPositionManager();
    	}
    	return sInstance;
    }
	
    private ViewPositionManager() 
    {
    	
    }
   
    /**
     * find position of view. 
     * @param parent parent view
     * @param viewId view id
     * @return position
     */
    public static int findPosition(ViewGroup parent, int viewId) {
    	// A null parent gives -1, and callers turn -1 into 0. An empty parent gives 0.
    	int pos = -1;
    	int count = 0;
    	if(parent != null) {
    		count = parent.getChildCount();
    		if(count > 0) 
    		{
	    		if(count == 1) {
	    			// With one child, an equal id goes before it. For example, id 8 against a
	    			// child with id 6 gives 1.
	    			pos = viewId > parent.getChildAt(0).getId() ? 1 : 0;
	    		} else if(count > 1) {
	    			int left = parent.getChildAt(0).getId();
	    			int right = parent.getChildAt(count - 1).getId();
	    			if(viewId < left) {
	    				pos = 0;
	    			} else if(viewId > right) {
	    				pos = count;
	    			} else {
	    				// Returns the first child whose id is larger. For ids [6, 8, 9], id 7
	    				// gives 1. An id equal to the last child's id matches none and stays -1.
	    				for (int i = 0; i < count; i++) 
	    				{
	    					if(viewId < parent.getChildAt(i).getId()) {
	    						if (LogUtils.mIsDebug)
	    						{
	    							LogUtils.d("Player/UI/ViewPositionManager", "i:" + i + "id:" + parent.getChildAt(i).getId());
	    						}
	    						pos = i;
	    						break;
	    					}
	    				}
	    			}
	    		}
    		} else {
    			pos = 0;
    		}
    	}
    	
    	if (LogUtils.mIsDebug)
		{
			LogUtils.d("Player/UI/ViewPositionManager", "getPosition position" + pos + ", count=" + count + ", id=" + viewId);
		}
    	return pos;
    }
}
