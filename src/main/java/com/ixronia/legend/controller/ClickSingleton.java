/*
 * Keeps one shared instance and one shared HashMap in static fields, each created on its first
 * request and returned unchanged on later calls.
 */
package com.ixronia.legend.controller;

import com.ixronia.legend.util.L;

import java.util.HashMap;

public final class ClickSingleton {
    
    private static ClickSingleton instance=null;
    
    private static HashMap map=null;
    
    public static ClickSingleton getInstance() {
        if(instance == null){
            instance = new ClickSingleton();
        }
        // Logs on every call, not only when the instance is first created.
        L.d("AdsMOGO SDK","AdsmogoSendClickSingleton : "+instance);
        return instance;
    }
    public static HashMap getMap(){
        if(map==null){
            map = new HashMap();
        }
        
        return map;
    }

}
