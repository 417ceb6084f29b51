/*
 * Tests AbstractCoroutine through Job, a minimal subclass that records every state passed to
 * onCompletionInternal. The tests cover the state strings before and after completion and the rule
 * that only the first resume counts. They also check that a failure is wrapped in
 * CompletedWithError, that a HandlerFailure is sent to the thread's uncaught-exception handler,
 * and that ThreadBoundLoop runs a delayed resume on a separate daemon thread.
 */
package coroutine.core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import result.HandlerFailure;

public class AbstractCoroutineTest {
    static class Job extends AbstractCoroutine<String> {
        final List<Object> states = new ArrayList<>();

        @Override
        public void onCompletionInternal(Object state) {
            states.add(state);
        }
    }

    /**
     * JUnit creates a new test object for each test method, so every test starts with an active
     * job and an empty states list.
     */
    private final Job job = new Job();

    @Test
    public void resumeCompletesWithValue() {
        assertTrue(job.isActive());
        assertEquals("Active", job.stateString());
        job.resumeWith("done");
        assertFalse(job.isActive());
        assertEquals("Completed", job.stateString());
        assertEquals(Arrays.asList("done"), job.states);
    }

    @Test
    public void completesOnlyOnce() {
        job.resumeWith("first");
        job.resumeWith("second");
        assertEquals(Arrays.asList("first"), job.states);
        // Once the job has completed, makeCompleting returns the COMPLETING_ALREADY sentinel
        // instead of recording another state.
        assertSame(JobBase.COMPLETING_ALREADY, job.makeCompleting("third"));
    }

    @Test
    public void failureKeptAsCompletedWithError() {
        Exception failure = new Exception("boom");
        // A Throwable passed to resumeWith counts as a failure, so the recorded state wraps it and
        // the state string reads "Cancelled" rather than "Completed".
        job.resumeWith(failure);
        assertSame(failure, ((CompletedWithError) job.states.get(0)).cause);
        assertEquals("Cancelled", job.stateString());
    }

    @Test
    public void nameStringSaysCancelled() {
        assertEquals("Job was cancelled", job.nameString());
    }

    @Test
    public void handlerFailureReachesUncaughtHandler() {
        Thread thread = Thread.currentThread();
        // The handler is restored in the finally block so that later code on this thread does not
        // keep the collecting handler.
        Thread.UncaughtExceptionHandler saved = thread.getUncaughtExceptionHandler();
        List<Throwable> caught = new ArrayList<>();
        thread.setUncaughtExceptionHandler((t, e) -> caught.add(e));
        try {
            HandlerFailure failure = new HandlerFailure("handler", null);
            job.onCancellationInternal(failure);
            assertEquals(Arrays.asList(failure), caught);
        } finally {
            thread.setUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void delayedResumeRunsOnFallbackThread() throws Exception {
        // The loop is bound to the calling thread, yet the delayed block must still run on another
        // thread, checked below.
        ThreadBoundLoop loop = new ThreadBoundLoop(Thread.currentThread());
        assertSame(Thread.currentThread(), loop.getThread());
        CountDownLatch ran = new CountDownLatch(1);
        Thread[] runner = new Thread[1];
        long start = System.nanoTime();
        loop.scheduleResumeAfterDelay(50, () -> {
            runner[0] = Thread.currentThread();
            ran.countDown();
        });
        // Waits at most 5 seconds so a block that never runs fails the test instead of hanging it.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(50));
        assertNotSame(Thread.currentThread(), runner[0]);
        assertTrue(runner[0].isDaemon());
    }
}
