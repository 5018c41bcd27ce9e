/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity), which no
 * registry here serves and which is not rebuilt: a plain Activity that the game's launcher extends.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty, so unlike cocos2d-x's activity it creates no GL surface view.
 */
public class Cocos2dxActivity extends Activity {
}
