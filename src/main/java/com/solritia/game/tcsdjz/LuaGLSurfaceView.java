/*
 * Plain subclass of the Cocos2d-x GL surface view, created by the game activity.
 */
package com.solritia.game.tcsdjz;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
    public LuaGLSurfaceView(Context context) {
        super(context);
    }
}
