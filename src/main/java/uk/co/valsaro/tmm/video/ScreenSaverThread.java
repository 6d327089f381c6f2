package uk.co.valsaro.tmm.video;

import app.log.Log;
import com.nokia.mid.ui.DeviceControl;

/**
 * Keeps the backlight on while the engine is in state 4, playing, and ends within one 5-second
 * sleep after it leaves that state.
 */
final class ScreenSaverThread extends Thread {

  private final VideoPlayerEngine engine;


  ScreenSaverThread(VideoPlayerEngine engine) {
    this.engine = engine;
  }

  public final void run() {

    //
    // Repeat while the engine stays in the playing state
    //
    while (4 == engine.getCurrent()) {
      //
      // Reset screen timeout
      //
      Log.print("ScreenSaverThread.setLights()");
      // Light 0 is set to level 20 on each pass.
      DeviceControl.setLights(0, 20);

      //
      // Sleep until the next reset
      //
      try {
        Thread.sleep(5 * 1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    Log.print("ScreenSaverThread stopped.");
  }

}
