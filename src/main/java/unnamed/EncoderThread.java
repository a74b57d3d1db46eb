package unnamed;

/**
 * Drains the encoder while the recording runs. Once it stops, the audio thread is let finish, the
 * end of both streams is written and the recorder's handler gets message 100, which releases
 * everything and saves the file.
 */
public final class EncoderThread extends Thread {
    public final ScreenRecorder recorder;

    public EncoderThread(ScreenRecorder recorder) {
        super("ScreenEncoder");
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        ScreenRecorder recorder = this.recorder;
        while (recorder.serviceRunning.get()) {
            // A false result means an IOException, and the recorder has already been told to stop.
            if (!ScreenRecorder.drainVideo(recorder, false) || !ScreenRecorder.drainAudio(recorder, false)) {
                return;
            }
        }
        // The audio thread sets paused while it still reads from the microphone.
        while (recorder.paused.get()) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (recorder.encoder != null && ScreenRecorder.drainVideo(recorder, true)) {
            ScreenRecorder.drainAudio(recorder, true);
        }
        recorder.handler.sendEmptyMessage(100);
    }
}
