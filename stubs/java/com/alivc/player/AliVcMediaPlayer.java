// Stand-in for the Aliyun video player (com.alivc.player): a plain stand-in that lets the code run.
// Plays the URL with the platform's android.media.MediaPlayer on the given SurfaceView, keeps the
// player state (MediaPlayer.STATE_*) and calls the listeners that were set. The Aliyun play cache
// is not there: its settings are only kept.
package com.alivc.player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AliVcMediaPlayer implements MediaPlayer {

    private static Context appContext;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private android.media.MediaPlayer player;
    private Surface surface;
    private String url;
    private String referer;
    private int state = STATE_IDLE;
    private int bufferPercent;
    private boolean circlePlay;
    private boolean cacheEnabled;
    private String cachePath;
    private boolean nativeLog;
    private float playSpeed = 1.0f;

    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerPcmDataListener pcmDataListener;
    private MediaPlayerCircleStartListener circleStartListener;
    private MediaPlayerFrameInfoListener frameInfoListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerSeekCompleteListener seekCompleteListener;
    private MediaPlayerStoppedListener stoppedListener;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext == null) {
            appContext = this.context;
        }
        if (surfaceView != null && surfaceView.getHolder().getSurface() != null
                && surfaceView.getHolder().getSurface().isValid()) {
            surface = surfaceView.getHolder().getSurface();
        }
    }

    public void setPlayingCache(boolean enable, String path, int maxDuration, long maxSizeMb) {
        cacheEnabled = enable;
        cachePath = path;
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * The listener is only kept here and this stub never calls it, so no audio data reaches it,
     * unlike the Aliyun player, which passes decoded PCM audio to it during playback.
     */
    public void setPcmDataListener(MediaPlayerPcmDataListener listener) {
        pcmDataListener = listener;
    }

    public void setCircleStartListener(MediaPlayerCircleStartListener listener) {
        circleStartListener = listener;
    }

    public void setFrameInfoListener(MediaPlayerFrameInfoListener listener) {
        frameInfoListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        errorListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        completedListener = listener;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setStoppedListener(MediaPlayerStoppedListener listener) {
        stoppedListener = listener;
    }

    /** Sent as the HTTP Referer header of the video requests. */
    public void setRefer(String referer) {
        this.referer = referer;
    }

    public void enableNativeLog() {
        nativeLog = true;
    }

    /** The platform player follows surface size changes itself. */
    public void setSurfaceChanged() {
        if (nativeLog) {
            VcPlayerLog.d("AliVcMediaPlayer", "surface changed");
        }
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /** Opens the URL; the prepared listener is called when it can play. */
    public void prepareToPlay(String url) {
        this.url = url;
        releasePlayer();
        bufferPercent = 0;
        player = new android.media.MediaPlayer();
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                state = STATE_PREPARED;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (circlePlay && player != null) {
                    player.seekTo(0);
                    player.start();
                    state = STATE_STARTED;
                    if (circleStartListener != null) {
                        circleStartListener.onCircleStart();
                    }
                    return;
                }
                state = STATE_COMPLETED;
                if (completedListener != null) {
                    completedListener.onCompleted();
                }
            }
        });
        player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                reportError(ERROR_PLAY, "playback error " + what + "/" + extra);
                return true;
            }
        });
        player.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekCompleted();
                }
            }
        });
        player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });
        player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && frameInfoListener != null) {
                    frameInfoListener.onFrameInfoListener();
                }
                return false;
            }
        });
        try {
            Map<String, String> headers = new HashMap<String, String>();
            if (referer != null) {
                headers.put("Referer", referer);
            }
            player.setDataSource(context, Uri.parse(url), headers);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            final String message = String.valueOf(e.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportError(ERROR_PLAY, message);
                }
            });
        }
    }

    public void play() {
        if (player == null) {
            return;
        }
        if (state == STATE_STOPPED && url != null) {
            prepareToPlay(url);
            return;
        }
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            player.start();
            state = STATE_STARTED;
            applySpeed();
        }
    }

    public void pause() {
        if (player != null && state == STATE_STARTED) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        if (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_COMPLETED) {
            player.stop();
            state = STATE_STOPPED;
            if (stoppedListener != null) {
                stoppedListener.onStopped();
            }
        }
    }

    public void destroy() {
        releasePlayer();
        state = STATE_IDLE;
    }

    public void seekTo(int positionMs) {
        if (player != null && isPlayable()) {
            player.seekTo(positionMs);
        }
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    /** One of MediaPlayer.STATE_*. */
    public int getPlayerState() {
        return state;
    }

    public void setPlaySpeed(float speed) {
        playSpeed = speed;
        if (state == STATE_STARTED) {
            applySpeed();
        }
    }

    public int getCurrentPosition() {
        return player != null && isPlayable() ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && isPlayable() ? player.getDuration() : 0;
    }

    public int getBufferPosition() {
        return (int) ((long) getDuration() * bufferPercent / 100);
    }

    private boolean isPlayable() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_COMPLETED;
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= 23 && player != null) {
            try {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(playSpeed));
            } catch (RuntimeException e) {
                if (nativeLog) {
                    VcPlayerLog.d("AliVcMediaPlayer", "speed not supported: " + e);
                }
            }
        }
    }

    private void reportError(int code, String message) {
        state = STATE_ERROR;
        if (errorListener != null) {
            errorListener.onError(code, message);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
