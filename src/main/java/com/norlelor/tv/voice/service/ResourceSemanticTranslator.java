/*
 * Maps spoken aliases to a standard keyword using string-array resources: prepare loads selected
 * arrays into a static list, and getStandard looks an alias up in them. prepare must run before
 * getStandard finds anything. Since the list is static, it is shared by every instance, and each
 * prepare call appends further arrays.
 */
package com.norlelor.tv.voice.service;

import android.content.Context;

import com.norlelor.tv.voice.core.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ResourceSemanticTranslator implements ISemanticTranslator {
    private static final String TAG = "ResourceSemanticTranslator";
    
    private final Context context;
    private Filter filter;
    private final Class resourceClass;

    public interface Filter {
        public boolean access(Field filed);
    }
    
    private static boolean debug = true;
    private static final List<String[]> standardLists = new ArrayList<String[]>();
    
    public ResourceSemanticTranslator(Context context, Class resourceClass, Filter filter) {
        super();
        this.context = context;
        this.resourceClass = resourceClass;
        this.filter = filter;
    }
    
    public synchronized void prepare() {
        Field[] filds = resourceClass.getDeclaredFields();
        try {
            for (Field field : filds) {
                // With no filter no field is read; the try around the loop means one failing field
                // stops loading of the rest.
                if(filter != null ) {
                    if(filter.access(field)) {
                        // The int value of each accepted field is used as a string-array resource
                        // id.
                        String[] strs = context.getResources().getStringArray( field.getInt(resourceClass) );
                        standardLists.add(strs);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
        if(debug) {
            for (int ix = 0; ix < standardLists.size(); ix++) {
                String[] strs = standardLists.get(ix);
                for (String str : strs) {
                    Log.d(TAG, "standStr("+ix+") "+ str);
                }
            }
        }
    }
    
    @Override
    public synchronized String getStandard(String alias) {
        // The first array holding the alias, in load order, gives its element 0 as the standard;
        // e.g. alias "start" in {"play", "start"} returns "play", and an unmatched alias comes
        // back unchanged.
        String standard = alias;
        if(debug) {
            Log.d(TAG, "getStandardKeywords("+alias+")");
        }
        boolean getMatch = false;
        for (int ix = 0, size = standardLists.size(); ix < size; ix++ ) {
            String[] standardArray = standardLists.get(ix);
            for (String str : standardArray) {
                if(str.equals(alias)) {
                    standard = standardArray[0];
                    getMatch = true;
                    break;
                }
            }
            
            if(getMatch) {
                break;
            }
        }
        if(debug) {
            Log.d(TAG, "getStandardKeywords("+alias+") return " + standard);
        }
        
        return standard;
    }
    
}
