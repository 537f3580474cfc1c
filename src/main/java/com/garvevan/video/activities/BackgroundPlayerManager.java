/*
 * Keeps playback going while the whole app is in the background by binding to PlayerService when
 * the process stops and unbinding when it starts again. It observes the process-wide lifecycle
 * from construction until release, so it reacts to the app as a whole rather than to a single
 * activity. setPlayerManager must be called before the first stop event, because both the stop
 * handler and the service connection read the current player from it. The player is handed to the
 * service only when it is a SimpleExoPlayer.
 */
package com.garvevan.video.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;

public class BackgroundPlayerManager implements LifecycleObserver {
    ArrayList<PlayerActivity.VideoSource> sources;

    /**
     * Non-null only between a completed connection and the next unbind or disconnect; it serves as
     * the flag for whether unbindService may be called.
     */
    PlayerService mService;

    private PlayerManager playerManager;

    private Context context;

    public BackgroundPlayerManager(Context context) {
        this.context = context;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Stops observing first so that no late lifecycle event can bind again, then unbinds if bound,
     * and finally stops the service in case it is still running.
     */
    public void release() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        if (this.mService != null) {
            context.unbindService(connection);
            this.mService = null;
        }
        Intent intent = new Intent(context, PlayerService.class);
        context.stopService(intent);
    }

    public void setPlayerManager(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    public void setSources(ArrayList<PlayerActivity.VideoSource> sources) {
        this.sources = sources;
    }

    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
            mService = binder.getService();

            Player player = playerManager.getCurrentPlayer();
            if (player instanceof SimpleExoPlayer) {
                mService.setPlayer((SimpleExoPlayer) player);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // app moved to foreground
        if (this.mService != null) {
            context.unbindService(connection);
            this.mService = null;
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Player player = playerManager.getCurrentPlayer();
        if (player == null) {
            return;
        }

        if (player instanceof SimpleExoPlayer) {
            Intent intent = new Intent(context, PlayerService.class);

            // BIND_AUTO_CREATE creates the service if needed; the player is attached once
            // onServiceConnected runs.
            context.bindService(
                    intent,
                    connection,
                    Context.BIND_AUTO_CREATE
            );
        }
    }
}
