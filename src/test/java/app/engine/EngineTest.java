package app.engine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Engine's loop: a post from inside step runs at once, only the last state posted before the loop
 * resumes runs, listeners (each once) hear of the start before the first step and of the stop
 * after the last, a stop made before the thread runs is kept.
 */
public class EngineTest {
	private final List<String> events = new ArrayList<String>();

	/** Records each step; step 0 posts 1, the others wait. */
	private final Engine engine = new Engine() {
		protected void step(int state) {
			record("step " + state);
			if (state == 0) {
				post(1);
			}
		}
	};

	/** Records the start and the stop. */
	private final EngineListener listener = new EngineListener() {
		public void onStarted(Engine e) {
			record("started");
		}

		public void onStopped(Engine e) {
			record("stopped");
		}
	};

	private void record(String event) {
		synchronized (events) {
			events.add(event);
			events.notifyAll();
		}
	}

	private void awaitEvents(String... expected) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		synchronized (events) {
			while (events.size() < expected.length && System.currentTimeMillis() < end) {
				events.wait(100);
			}
		}
		Thread.sleep(200); // nothing more may follow
		synchronized (events) {
			assertEquals(Arrays.asList(expected), events);
		}
	}

	@After
	public void stop() {
		engine.stop();
	}

	@Test
	public void postFromStepRunsAtOnceAndOnlyTheLastPostRuns() throws Exception {
		engine.start();
		awaitEvents("step 0", "step 1");
		// the engine waits after step 1; both posts land before it can resume
		synchronized (engine) {
			engine.post(2);
			engine.post(3);
		}
		awaitEvents("step 0", "step 1", "step 3");
	}

	@Test
	public void listenersHearStartBeforeTheFirstStepAndStopAfterTheLast() throws Exception {
		engine.addListener(listener);
		engine.addListener(listener);
		engine.start();
		awaitEvents("started", "step 0", "step 1");
		engine.stop();
		awaitEvents("started", "step 0", "step 1", "stopped");
	}

	@Test
	public void stopBeforeTheThreadRunsEndsTheEngine() throws Exception {
		engine.addListener(listener);
		// holding the engine's lock keeps its thread out of run() until both calls are made
		synchronized (engine) {
			engine.start();
			engine.stop();
		}
		awaitEvents("started", "stopped");
	}
}
