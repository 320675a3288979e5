// Stand-in for the Unity engine's UnityPlayer, which the game hands the plug-in on a device.
// It holds only what Image uses: the game's activity, and the answer to the game, which is logged.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	private static final String TAG = "UnityPlayer";

	public static Activity currentActivity;

	/**
	 * In this stub the message reaches no game object and is only logged, unlike Unity, which
	 * delivers it to the named object's method.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message)
	{
		Log.i(TAG, gameObject + "." + methodName + "(\"" + message + "\")");
	}
}
