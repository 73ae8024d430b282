/*
 * Loads the native "game" library when the class is first loaded, then runs as a plain Cocos2d-x
 * activity.
 */
package com.fenbefen.diamond;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Diamond extends Cocos2dxActivity{

	static{
		System.loadLibrary("game");
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
       

}
