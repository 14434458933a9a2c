// Stand-in for XhsEmoticonsKeyboard's AudioRecorderButton (sj.keyboard.widget): hold to record a voice message with MediaRecorder.
package sj.keyboard.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

public class AudioRecorderButton extends Button {

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    private static final long MIN_LENGTH_MS = 1000;
    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                stop(inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stop(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void start() {
        try {
            file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            setText("松开 结束");
        } catch (Exception e) {
            release();
            setText("录音失败");
        }
    }

    /** Stops recording; a recording kept (released inside, at least a second long) goes to the listener. */
    private void stop(boolean keep) {
        if (recorder == null) return;
        long length = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        release();
        setText(keep && length < MIN_LENGTH_MS ? "录音时间太短" : "按住 说话");
        if (keep && stopped && length >= MIN_LENGTH_MS && listener != null) {
            listener.onFinish(length / 1000f, file.getAbsolutePath());
        } else {
            file.delete();
        }
    }

    private void release() {
        if (recorder != null) recorder.release();
        recorder = null;
    }
}
