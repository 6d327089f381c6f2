package uk.co.valsaro.tmm.video;

import app.engine.Engine;
import app.log.Log;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

/**
 * Moves a Player through states posted to the engine: 0 to 4 create, realize, prefetch and start
 * it, 5 pauses it, 6 closes it and 999 stops the engine. A failure in states 1 to 4 posts 6.
 */
public class VideoPlayerEngine extends Engine implements PlayerListener  {
  
  private Canvas canvas;
  
  private String url;
  
  private Player player = null;
  
  /**
   * @param canvas the canvas to set
   */
  public final void setCanvas(Canvas canvas) {
    this.canvas = canvas;
  }

  /**
   * Copies a bundled resource to the given file only when that file does not exist yet. A missing
   * resource is logged and no file is written. I/O errors are logged, not thrown, and every stream
   * and connection opened is closed; a file whose copy failed part way is deleted.
   */
  private static void cacheVideo(String resUrl, String filename, boolean overwrite) {
    long start = System.currentTimeMillis();

    OutputStream outputStream = null;
    FileConnection connection = null;
    InputStream resourceStream = VideoPlayerEngine.class.getResourceAsStream(resUrl);

    if (null != resourceStream) {
      try {
        //
        // Open the file and output stream
        //
        connection = (FileConnection) Connector.open(filename);
        
        if (!connection.exists()) {
          //
          // Create the file if it does not exist
          //
          connection.create();

          outputStream = connection.openOutputStream();

          //
          // Output stream the resource to the correct file
          //
          final byte[] buffer = new byte[16 * 1024];
          int l = 0;
          // read returns -1 at end of stream, which ends the copy.
          while (0 < (l = resourceStream.read(buffer))) {
            outputStream.write(buffer, 0, l);
          }
          Log.print("chached file in: " + (System.currentTimeMillis() - start) + " ms.");
        }
        else {
          Log.print("File already exists: " + filename);
        }
      } 
      catch (IOException e) {
        e.printStackTrace();
        // Only a file made by this call can exist here: a copy broken off is deleted, so that the
        // next call copies the video again.
        if (null != connection && connection.exists()) {
          try { connection.delete(); } catch (IOException e2) { }
        }
      } 
      finally {
        //
        // Close resource stream
        //
        try { resourceStream.close(); } catch (IOException e) { }

        //
        // Close output stream
        //
        if (null != outputStream) {
          try { outputStream.close(); } catch (IOException e) { }
        }

        //
        // Close file
        //
        if (null != connection) {
          try { connection.close(); } catch (IOException e) { }
        }
      }
    }
    else {
      Log.printAt("No such video " + resUrl, (byte) 2);
    }
  }
  
  protected static String toVideoPath(String videoName) {
    int lastSlash = videoName.lastIndexOf('/');
    String baseName = videoName.substring(lastSlash + 1);
    String filename = "file:///c:/videos/"+baseName;
    cacheVideo(videoName, filename, false);
    return filename;
  }
  
  /**
   * Any current player is deallocated before start runs.
   */
  public synchronized final void startPlayer() {
	  Log.print("startPlayer("+url+')');
	  doDeallocate();
	  start();
  }
  
  /**
   * Each state posts the next one only on success. State 4 posts nothing, so playback runs until
   * endOfMedia or close posts 6.
   */
  protected final void step(int state) {
    Log.print("VideoPlayerEngine.handleState("+state+")");

    //
    // Advance the player through create, realize, prefetch and start
    //
    switch (state) {
      case 0:
        post(1);
        break;
        
      case 1:
        // Catches every Exception because both createPlayer and toVideoPath can fail in more ways
        // than MediaException.
        try {
          doCreate();
          post(2);
        } catch (Exception e) {
          e.printStackTrace();
          post(6);
        }
        break;
        
      case 2:
        try {
          doRealize();
          post(3);
        } catch (MediaException e) {
          e.printStackTrace();
          post(6);
        }
        break;
        
      case 3:
        try {
          doPrefetch();
          post(4);
        } catch (MediaException e) {
          e.printStackTrace();
          post(6);
        }
        break;
        
      case 4:
        try {
          doStart();
        } catch (MediaException e) {
          e.printStackTrace();
          post(6);
        }
        break;
        
      case 5:
        try {
          // A failed pause is only logged; the state is not changed.
          doStop();
        } catch (MediaException e) {
          e.printStackTrace();
        }
        break;
        
      case 6:
        // There is no break here. After closing, control falls through and calls stop() directly,
        // besides the 999 that doClose posts.
        doClose();
        
      case 999:
        stop();
        break;
    }
  }
  
  public synchronized final void close() {
	  post(6);
  }
  
  /**
   * Deallocate the player.
   */
  private void doDeallocate() {
    Log.print("doDeallocate() " + player);

    //
    // Deallocate the player
    //
    if (null != player) {
      player.deallocate();
    }
  }
  
  /**
   * Close the player.
   */
  private void doClose() {
    Log.print("doClose()");

    //
    // Close the player
    //
    if (null != player) {
      player.close();
      // Clearing the field makes later close or deallocate calls do nothing.
      player = null;
    }

    //
    // Then stop the thread
    //
    post(999);
  }

  /**
   * Create the player.
   * @throws Exception
   */
  private void doCreate() throws Exception {
    Log.print("doCreate() "+url);
    // url must be set before state 1. The video is copied to local storage first, on this thread.
    player = Manager.createPlayer(toVideoPath(url));
    // Registers this engine so that endOfMedia posts state 6.
    player.addPlayerListener(this);
  }

  /**
   * Realize player.
   */
  private void doRealize() throws MediaException {
    Log.print("doRealize()");
    player.realize();
  }

  /**
   * Prefetch player and set up the full screen video display.
   */
  private void doPrefetch() throws MediaException {
    Log.print("doPrefetch()");

    //
    // Prefetch data
    //
    player.prefetch();

    // The control can be null, for example for content without video; playback then goes on with
    // no display set up.
    VideoControl videoControl = (VideoControl) player.getControl("VideoControl");
    if(videoControl == null) {
      Log.print("videoControl was null!!");
    }
    else {
      // canvas must be set through setCanvas before state 3 runs.
      videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
      videoControl.setDisplayFullScreen(true);
      videoControl.setVisible(true);
    }
  }

  /**
   * Play player.
   * @throws MediaException
   */
  private void doStart() throws MediaException {
    Log.print("doStart()");

    //
    // Start the player
    //
    player.start();
    
    //
    // Start a thread that keeps the backlight on while playing
    //
    (new ScreenSaverThread(this)).start();
  }

  /**
   * Pause player.
   */
  private void doStop() throws MediaException {
    Log.print("doStop()");

    //
    // Pause the player
    //
    player.stop();
  }

  
  /**
   * Only endOfMedia changes state. The "started" event is only logged.
   */
  public void playerUpdate(Player player, String event, Object eventData) {
    Log.print("VidepPlayerEngine.playerUpdate(" 
    + event + "," 
    + eventData + ")");   

    if ("started".equals(event)) {
      Log.print("   Content-Type: " + player.getContentType() + ", duration=" + player.getDuration());
    }
    else if ("endOfMedia".equals(event)) {
      post(6);
    }
  }

  /**
   * @param url the url to set
   */
  public final void setUrl(String url) {
    this.url = url;
  }
  
  
  
}
