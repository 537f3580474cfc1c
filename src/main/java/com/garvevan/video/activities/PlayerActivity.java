/*
 * Full-screen player screen that plays the sources passed in its intent, either locally or on a
 * Cast device. onCreate wires the views, the cast button and the close buttons, restores or builds
 * the track-selector parameters, and reads the options bundle for the background-play flag and the
 * analytics viewer data. It then builds the source list and hands everything to PlayerManager,
 * which owns the player and reports state, player switches and queue index changes back through a
 * listener. Pause and resume stop a local player from running while the screen is hidden, unless
 * background play is on. Saved state carries the window, position, play flag and track parameters
 * across recreation.
 */
package com.garvevan.video.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.MediaQueue;
import com.mux.stats.sdk.core.model.CustomerPlayerData;
import com.garvevan.R;
import com.garvevan.video.VideoModule;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * An activity that plays media using {@link SimpleExoPlayer}.
 */
public class PlayerActivity extends Activity implements View.OnClickListener {
    // Saved instance state keys.
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "trackSelectorParameters";
    private static final String KEY_WINDOW = "currentWindow";
    private static final String KEY_POSITION = "playbackPosition";
    private static final String KEY_PLAY_WHEN_READY = "playWhenReady";

    private PlayerView playerView;
    private PlayerControlView castControlView;
    private ImageView castPreviewImage;
    private PlayerManager playerManager;
    private BackgroundPlayerManager backgroundPlayerManager;

    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Snapshot taken on each onPause and written out by onSaveInstanceState; true applies only
     * before the first pause.
     */
    private boolean playWhenReady = true;
    private int currentWindow;
    private long playbackPosition;
    private ImageButton trackSelectorButton;
    /**
     * Read once in onCreate from the options key playInBackground, and false when that key is
     * absent. When true, a BackgroundPlayerManager exists and onPause leaves the player running.
     */
    private boolean playInBackground;
    /**
     * Set only when onPause stopped a local player that was playing. onResume then restarts it
     * once and never starts a player the user had paused.
     */
    private boolean startWhenForeground = false;
    private CustomerPlayerData customerPlayerData;

    /**
     * Google API
     */
    private CastContext mCastContext;
    private MediaRouteButton mMediaRouteButton;
    private CastStateListener mCastStateListener;

    /**
     * One side-loaded text track: the parsed source URI and its locale string, taken from a
     * source's subtitles list.
     */
    class Subtitle {
        public Uri uri;
        public String locale;
    }

    /**
     * One playable entry built from an intent bundle. contentId and id hold rounded whole numbers
     * as strings.
     */
    public class VideoSource {
        public Uri uri;
        public ArrayList<Subtitle> subtitles;
        public String previewUrl;
        public String title;
        public String contentId;
        public String id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        trackSelectorButton = findViewById(R.id.exo_track_select);
        trackSelectorButton.setOnClickListener(this);

        playerView = findViewById(R.id.video_view);
        castControlView = findViewById(R.id.cast_control_view);
        castPreviewImage = findViewById(R.id.cast_preview);

        initializeCastButton();
        initializeCloseButton();
        // A restored Bundle brings back the user's track choices; a fresh start builds default
        // parameters.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
        }

        // Init player
        trackSelector = new DefaultTrackSelector();
        trackSelector.setParameters(trackSelectorParameters);

        // Expects the options bundle in the intent; a missing playInBackground key counts as
        // false.
        playInBackground = getIntent().getBundleExtra(VideoModule.INTENT_VIDEO_OPTIONS).getBoolean("playInBackground", false);

        if (playInBackground) {
            // Created before the player manager so it can be passed in, and is later given the
            // manager and the source list.
            backgroundPlayerManager = new BackgroundPlayerManager(this);
        }

        // Optional analytics block. Only when it is present is CustomerPlayerData built from
        // environment_key, user_id and content_id; otherwise null is passed on to PlayerManager.
        Bundle playerData = getIntent().getBundleExtra(VideoModule.INTENT_VIDEO_OPTIONS).getBundle("muxPlayerData");
        if (playerData != null) {
            customerPlayerData = new CustomerPlayerData();
            customerPlayerData.setEnvironmentKey(playerData.getString("environment_key"));
            customerPlayerData.setViewerUserId(playerData.getString("user_id"));
            customerPlayerData.setSubPropertyId(playerData.getString("content_id"));
        }

        // Runs last because it needs the views, cast context, track selector, background manager
        // and customer data that are all set above.
        initializePlayerManager(savedInstanceState, trackSelector, backgroundPlayerManager);
    }

    // Activity lifecycle

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume so the status bar is hidden again when the screen returns.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
        );

        Player player = this.playerManager.getCurrentPlayer();
        if (player == null) {
            return;
        }

        if (startWhenForeground) {
            player.setPlayWhenReady(true);
            startWhenForeground = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Player player = this.playerManager.getCurrentPlayer();

        if (player == null) {
            return;
        }

        // The snapshot is taken on every pause, in background mode too, so onSaveInstanceState
        // always has the latest values.
        playWhenReady = player.getPlayWhenReady();
        currentWindow = player.getCurrentWindowIndex();
        playbackPosition = player.getContentPosition();

        // Only a local player is paused. A Cast player is left alone, and in background mode
        // playback is left running.
        if (!playInBackground && player instanceof SimpleExoPlayer) {
            if (playWhenReady) {
                startWhenForeground = true;
            }
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        // The background manager is released first, so it stops observing and unbinds before the
        // player manager releases its player.
        if (backgroundPlayerManager != null) {
            backgroundPlayerManager.release();
        }

        if (playerManager != null) {
            playerManager.release();
        }

        mCastContext.removeCastStateListener(mCastStateListener);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys are written only while a player exists.
        if (playerManager.getCurrentPlayer() != null) {
            outState.putBoolean(KEY_PLAY_WHEN_READY, playWhenReady);
            outState.putInt(KEY_WINDOW, currentWindow);
            outState.putLong(KEY_POSITION, playbackPosition);
            outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelector.getParameters());
        }
    }

    // OnClickListener methods

    @Override
    public void onClick(View view) {
        // The button's tag is the renderer index set by initializeTrackSelector, so the dialog
        // opens on the text renderer found there.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo != null) {
            TrackSelectionDialogBuilder trackSelectionDialogBuilder = new TrackSelectionDialogBuilder(this, getString(R.string.exo_track_selection_title_text), this.trackSelector, (Integer) view.getTag());
            int rendererType = mappedTrackInfo.getRendererType((Integer) view.getTag());
            // Adaptive selection is offered for video, or for audio when there are no video
            // tracks. A text renderer, which is what this button targets, gets neither, and the
            // disable option is hidden.
            boolean allowAdaptiveSelections =
                    rendererType == C.TRACK_TYPE_VIDEO
                            || (rendererType == C.TRACK_TYPE_AUDIO
                            && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            trackSelectionDialogBuilder.setAllowAdaptiveSelections(allowAdaptiveSelections);
            trackSelectionDialogBuilder.setShowDisableOption(false);
            trackSelectionDialogBuilder.build().show();
        }
    }

    // Internal methods

    private ArrayList<VideoSource> buildSources() {
        // Each bundle needs a subtitles list (possibly empty), an hls URL, preview_url, title, and
        // the numeric content_id and id.
        ArrayList<Bundle> intentSources = getIntent().getParcelableArrayListExtra(VideoModule.INTENT_VIDEO_SOURCES);

        ArrayList<VideoSource> videoSources = new ArrayList<>(0);

        // Build videoSources list
        for (Bundle item : intentSources) {
            ArrayList<Subtitle> subtitles = new ArrayList<>(0);
            // The nested array is read with getSerializable because it sits in the bundle as a
            // list of Bundles.
            ArrayList<Bundle> intentSubtitles = (ArrayList<Bundle>) item.getSerializable("subtitles");

            for (Bundle subtitle : intentSubtitles) {
                Subtitle subtitleItem = new Subtitle();
                subtitleItem.uri = Uri.parse(subtitle.getString("source"));
                subtitleItem.locale = subtitle.getString("locale");
                subtitles.add(subtitleItem);
            }

            VideoSource videoSource = new VideoSource();
            videoSource.uri = Uri.parse(item.getString("hls"));
            videoSource.subtitles = subtitles;
            videoSource.previewUrl = item.getString("preview_url");
            videoSource.title = item.getString("title");
            // Numbers come back as doubles; rounding before String.valueOf turns 42.0 into "42"
            // rather than "42.0".
            videoSource.contentId = String.valueOf(Math.round(item.getDouble("content_id")));
            videoSource.id = String.valueOf(Math.round(item.getDouble("id")));
            videoSources.add(videoSource);
        }

        return videoSources;
    }

    /**
     * Sets up the route button for remote playback, tints its icon white, and ties its visibility
     * to whether Cast devices are available.
     */
    private void initializeCastButton() {
        MediaRouteSelector mediaRouteSelector =
                new MediaRouteSelector.Builder()
                        .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                        .build();
        mMediaRouteButton = findViewById(R.id.media_route_button);
        mMediaRouteButton.setRouteSelector(mediaRouteSelector);
        final Drawable mediaRouteButtonDrawable;

        // Take the remote indicator drawable from the MediaRouter theme and tint it white
        Context castContext = new ContextThemeWrapper(this, R.style.Theme_MediaRouter);
        TypedArray a = castContext.obtainStyledAttributes(
                null, R.styleable.MediaRouteButton,
                R.attr.mediaRouteButtonStyle, 0);

        mediaRouteButtonDrawable = a.getDrawable(R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
        // Recycled right after the drawable is read, since the TypedArray must not be used after
        // that.
        a.recycle();
        DrawableCompat.setTint(mediaRouteButtonDrawable, Color.WHITE);
        mMediaRouteButton.setRemoteIndicatorDrawable(mediaRouteButtonDrawable);

        mCastContext = CastContext.getSharedInstance(this);
        mCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int castState) {
                // Hidden whenever no devices are found; any other Cast state shows it.
                if (castState == CastState.NO_DEVICES_AVAILABLE) {
                    mMediaRouteButton.setVisibility(View.GONE);
                } else {
                    if (mMediaRouteButton.getVisibility() == View.GONE) {
                        mMediaRouteButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        mCastContext.addCastStateListener(mCastStateListener);
        // Starts hidden until the listener reports a state in which devices exist.
        mMediaRouteButton.setVisibility(View.GONE);
        CastButtonFactory.setUpMediaRouteButton(this, mMediaRouteButton);

    }

    /**
     * The local player view and the cast control view each have their own exo_close view, so the
     * same listener, which finishes the screen, goes on both.
     */
    private void initializeCloseButton() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        playerView.findViewById(R.id.exo_close).setOnClickListener(onClickListener);
        castControlView.findViewById(R.id.exo_close).setOnClickListener(onClickListener);
    }

    private void initializePlayerManager(Bundle savedInstanceState, DefaultTrackSelector trackSelector, BackgroundPlayerManager backgroundPlayerManager) {
        ArrayList<VideoSource> sources = buildSources();

        playerManager = PlayerManager.createPlayerManager(playerView, castControlView, this, mCastContext, sources, trackSelector, this.customerPlayerData);
        playerManager.setPlayerStateChangedListener(new PlayerManager.PlayerStateChangedListener() {
            @Override
            public void playerStateChanged(boolean playWhenReady, int state) {
                PlayerActivity.this.initializeTrackSelector(); // Track selector should be initialized when it is ready.
                // The screen stays on only while buffering or ready with playWhenReady set; idle,
                // ended or paused lets it turn off.
                if (state == Player.STATE_IDLE || state == Player.STATE_ENDED || !playWhenReady) {
                    PlayerActivity.this.playerView.setKeepScreenOn(false);
                } else { // STATE_BUFFERING || STATE_READY
                    PlayerActivity.this.playerView.setKeepScreenOn(true);
                }
            }

            @Override
            public void playerChanged(Player player) {
                // On a switch to a Cast player at the first item, the preview of source 0 is
                // loaded; other indices are handled in itemIndexChanged. The preview view is made
                // visible for any Cast player and hidden for local playback.
                if (player instanceof CastPlayer) {
                    if (player.getCurrentWindowIndex() == 0) {
                        try {
                            VideoSource source = sources.get(0);
                            new DownloadImageTask(castPreviewImage)
                                    .execute(source.previewUrl);
                        } catch (IndexOutOfBoundsException e) {
                            castPreviewImage.setVisibility(View.GONE);
                        }
                    }
                    castPreviewImage.setVisibility(View.VISIBLE);
                } else {
                    castPreviewImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void itemIndexChanged(int currentItemIndex) {
                // Only a Cast session has a remote queue whose current item picks the preview.
                if (!(playerManager.getCurrentPlayer() instanceof CastPlayer)) {
                    return;
                }

                // The source is chosen by the remote queue position, not the local window index.
                // For example, an item id found at position 2 loads the preview of sources.get(2).
                MediaQueue mediaQueue = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaQueue();
                MediaQueueItem currentItem = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getCurrentItem();

                if (mediaQueue == null || currentItem == null) {
                    return;
                }

                int index = mediaQueue.indexOfItemWithId(currentItem.getItemId());
                Log.d("PlayerActivity", "Index" + index);
                // -1 means the current item is not in the fetched queue.
                if (index == -1) {
                    castPreviewImage.setVisibility(View.GONE);
                    return;
                }

                try {
                    VideoSource source = sources.get(index);
                    new DownloadImageTask(castPreviewImage)
                            .execute(source.previewUrl);
                } catch (IndexOutOfBoundsException e) {
                    castPreviewImage.setVisibility(View.GONE);
                }
            }
        });

        // Restored position and play flag are pushed into the newly built manager; with no saved
        // state the manager's own defaults apply.
        if (savedInstanceState != null) {
            this.playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
            this.currentWindow = savedInstanceState.getInt(KEY_WINDOW);
            this.playbackPosition = savedInstanceState.getLong(KEY_POSITION);

            playerManager.setCurrentPosition(this.currentWindow, this.playbackPosition);
            playerManager.setPlayWhenReady(this.playWhenReady);
        }

        // Linked only once the manager exists, because the background manager reads the current
        // player from it when the process stops.
        if (backgroundPlayerManager != null) {
            backgroundPlayerManager.setPlayerManager(playerManager);
            backgroundPlayerManager.setSources(sources);
        }
    }

    private void initializeTrackSelector() {
        // Hidden first, so it stays hidden unless a text renderer with tracks is found. If there
        // are several, the last one found keeps the tag.
        trackSelectorButton.setVisibility(View.GONE);
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        // Check whether we have subtitles.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            // The track groups must be non-empty, so a text renderer with nothing to offer does
            // not reveal the button.
            if (mappedTrackInfo.getTrackGroups(i).length != 0 && playerManager.getCurrentPlayer().getRendererType(i) == C.TRACK_TYPE_TEXT) {
                trackSelectorButton.setVisibility(View.VISIBLE);
                trackSelectorButton.setTag(i);
            }
        }
    }

    /**
     * Fetches a preview bitmap off the main thread and sets it on the target view in
     * onPostExecute. On any failure the bitmap is null and the view's image is cleared.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
}
