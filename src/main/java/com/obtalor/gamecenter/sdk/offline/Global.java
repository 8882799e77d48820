/*
 * Holds the activity set by SdkAPI.init, which every game-center class uses as its context.
 */
package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

public class Global {
    public static Context gameContext;
}
