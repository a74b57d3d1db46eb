/*
 * Audio-reading thread for a ScreenRecorder. It first sets paused to true, then reads into one
 * reused buffer while serviceRunning stays true. After that it stops the AudioRecord and keeps
 * reading until readAudio returns false. Finally it releases the recorder, clears the reference
 * and sets paused back to false.
 */
package unnamed;

public final class RecordingThread extends Thread {
    public final ScreenRecorder audioRecorder;
    public final int bufferSize;

    public RecordingThread(ScreenRecorder audioRecorder, int i) {
        super();
        this.audioRecorder = audioRecorder;
        this.bufferSize = i;
    }

    @Override
    public final void run() {
        this.audioRecorder.paused.set(true);
        int i = this.bufferSize;
        // bufferSize must not be negative, or this allocation throws NegativeArraySizeException.
        byte[] buffer = new byte[i];
        while (this.audioRecorder.serviceRunning.get()) {
            ScreenRecorder screenRecorder = this.audioRecorder;
            ScreenRecorder.readAudio(screenRecorder, screenRecorder.audioRecord, buffer, i);
        }
        this.audioRecorder.audioRecord.stop();
        // Drain what is still buffered after stopping.
        ScreenRecorder screenRecorder2 = this.audioRecorder;
        while (ScreenRecorder.readAudio(screenRecorder2, screenRecorder2.audioRecord, buffer, i)) {
        }
        this.audioRecorder.audioRecord.release();
        // Cleared only after release, so other code reading this field sees null once the recorder
        // is gone.
        this.audioRecorder.audioRecord = null;
        this.audioRecorder.paused.set(false);
    }
}
