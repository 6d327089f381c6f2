package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * ReentrantMonitor: the owner may lock again and must unlock as often before a blocked thread
 * gets the lock; an unlock by a thread that does not own it throws and releases nothing.
 */
public class ReentrantMonitorTest {
	private final ReentrantMonitor monitor = new ReentrantMonitor();
	private volatile boolean locked = false;
	private volatile RuntimeException thrown = null;

	private Thread waitingThread() throws InterruptedException {
		Thread t = new Thread() {
			public void run() {
				monitor.lock();
				locked = true;
				monitor.unlock();
			}
		};
		t.start();
		for (int i = 0; i < 100 && t.getState() != Thread.State.WAITING; i++) {
			Thread.sleep(20);
		}
		return t;
	}

	@Test
	public void ownerMustUnlockAsOftenAsItLockedBeforeAnotherThreadProceeds() throws Exception {
		monitor.lock();
		monitor.lock();
		Thread t = waitingThread();
		monitor.unlock();
		Thread.sleep(200);
		assertFalse(locked);
		assertEquals(Thread.State.WAITING, t.getState());
		monitor.unlock();
		t.join(5000);
		assertTrue(locked);
	}

	@Test
	public void unlockByANonOwnerThrowsAndKeepsTheOwnersLock() throws Exception {
		monitor.lock();
		Thread other = new Thread() {
			public void run() {
				try {
					monitor.unlock();
				} catch (RuntimeException e) {
					thrown = e;
				}
			}
		};
		other.start();
		other.join(5000);
		if (thrown == null) {
			fail("a non-owner released the lock");
		}
		Thread t = waitingThread();
		assertFalse(locked);
		monitor.unlock();
		t.join(5000);
		assertTrue(locked);
	}
}
