/*
 * Background thread that copies each listed video into local file storage before playback, through
 * toVideoPath.
 */
package uk.co.valsaro.tmm.video;

import java.util.Enumeration;
import java.util.Vector;

public final class VideoCacheThread extends Thread {
  
  private  Vector videoUrls;
  
  public VideoCacheThread(Vector videoUrls) {
   this.videoUrls = videoUrls;
  }
  
  public final void run() {
    Enumeration e = videoUrls.elements();
    
    while(e.hasMoreElements()) {
      // Each element is used through toString(), and the returned path is discarded.
      VideoPlayerEngine.toVideoPath(e.nextElement().toString());  
    }
  }

}
