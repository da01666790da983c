package ctlf.mediafirst.ro.viopcalling;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

/**
 * Plays the ring-back tone on the voice call stream while an outgoing call is ringing. The tone
 * comes from ToneGenerator, so no sound file is needed; where no tone can be made it stays quiet.
 */
public class AudioPlayer {

    private static final String TAG = AudioPlayer.class.getSimpleName();

    private ToneGenerator mProgressTone;

    /** The context is not needed by ToneGenerator; callers pass their activity. */
    public AudioPlayer(Context context) {
    }

    /** Starts the repeating ring-back tone, replacing one already playing. */
    public void playProgressTone() {
        stopProgressTone();
        try {
            mProgressTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            mProgressTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not play the progress tone", e);
            mProgressTone = null;
        }
    }

    public void stopProgressTone() {
        if (mProgressTone != null) {
            mProgressTone.stopTone();
            mProgressTone.release();
            mProgressTone = null;
        }
    }
}
