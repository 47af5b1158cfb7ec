// Stand-in for the Aliyun video player (com.alivc.player): a plain stand-in that lets the code run.
// The player's states and listener types; AliVcMediaPlayer is the player.
package com.alivc.player;

public interface MediaPlayer {

    int STATE_IDLE = 0;
    int STATE_PREPARED = 1;
    int STATE_STARTED = 2;
    int STATE_STOPPED = 3;
    int STATE_PAUSED = 4;
    int STATE_COMPLETED = 5;
    int STATE_ERROR = 6;

    /** Error code given when the video can't be opened or played. */
    int ERROR_PLAY = 4001;

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerPcmDataListener {
        void onPcmData(byte[] data, int size);
    }

    interface MediaPlayerCircleStartListener {
        void onCircleStart();
    }

    interface MediaPlayerErrorListener {
        void onError(int code, String message);
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerSeekCompleteListener {
        void onSeekCompleted();
    }

    interface MediaPlayerStoppedListener {
        void onStopped();
    }

    interface MediaPlayerFrameInfoListener {
        void onFrameInfoListener();
    }
}
