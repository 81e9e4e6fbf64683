/*
 * Application base class that takes multidex support without adding behavior.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.support.multidex.MultiDexApplication;

public class Application extends MultiDexApplication {
}
