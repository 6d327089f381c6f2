package app.ui;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Advances an animated image every period while started, and has its screen paint it.
 */
public class AnimationTimer {
	private AnimatedImage image;
	private int period;
	private Timer timer = null;

	public AnimationTimer(AnimatedImage image, int period) {
		this.image = image;
		this.period = period;
	}

	public final synchronized void start() {
		if (timer != null) {
			return;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				image.nextFrame();
				image.repaint();
			}
		}, period, period);
	}

	public final synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
