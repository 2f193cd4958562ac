package selsalio;

/**
 * Gives one worker thread a time limit. It is started just before the worker; when the span has
 * passed and the worker is still running, the worker is interrupted, so that its
 * process.waitFor() throws and the call counts as failed. A worker that ended in time is left
 * alone.
 */
public class TimerThread implements Runnable {

    private Thread worker;
    private int spanInMs;

    public TimerThread(Thread worker, int spanInMs) {
        this.worker = worker;
        this.spanInMs = spanInMs;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(spanInMs);
            if (worker.isAlive()) {
                System.out.println("time limit of " + spanInMs + " ms passed, interrupting worker");
                worker.interrupt();
            }
        } catch (InterruptedException e) {
            System.out.println("timer thread interrupted");
        }
    }
}
