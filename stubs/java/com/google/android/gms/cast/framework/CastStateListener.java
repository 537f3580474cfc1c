// Stand-in for Google Cast's CastStateListener (needs Play services).
package com.google.android.gms.cast.framework;

public interface CastStateListener { void onCastStateChanged(int newState); }
