/*
 * Stand-in for javax.microedition.media.Manager, replacing MicroEmulator's (whose
 * createPlayer(String) returns null). createPlayer(String) opens the locator as a JSR-75 file and
 * returns a VideoPlayer that plays nothing; createPlayer(InputStream, String) hands MIDI audio to
 * MicroEmulator's MidiAudioPlayer and other audio to its SampledAudioPlayer.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import org.microemu.MIDletBridge;

/**
 * Creates players.
 */
public final class Manager {

	/**
	 * @param locator a file URL, e.g. file:///c:/videos/clip.3gp
	 * @return an UNREALIZED video player for the file
	 * @throws IOException if the file does not exist or cannot be opened
	 * @throws MediaException never here
	 */
	public static Player createPlayer(String locator) throws IOException, MediaException {
		FileConnection file = (FileConnection) Connector.open(locator, Connector.READ);
		try {
			if (!file.exists()) {
				throw new IOException("no such file: " + locator);
			}
			return new VideoPlayer(file.getName());
		} finally {
			file.close();
		}
	}

	/**
	 * MIDI types go to MicroEmulator's MidiAudioPlayer, all others to its SampledAudioPlayer.
	 *
	 * @param stream the audio
	 * @param type the content type, e.g. audio/x-wav
	 * @return an UNREALIZED player for the audio
	 * @throws IOException never here
	 * @throws MediaException if the player cannot read the audio
	 */
	public static Player createPlayer(InputStream stream, String type)
			throws IOException, MediaException {
		Player player;
		boolean opened;
		if ("audio/midi".equals(type) || "audio/x-midi".equals(type) || "audio/sp-midi".equals(type)) {
			MidiAudioPlayer midi = new MidiAudioPlayer();
			// Its open() answers false even on success; a loaded sequence leaves it UNREALIZED.
			midi.open(stream, type);
			opened = midi.getState() == Player.UNREALIZED;
			player = midi;
		} else {
			SampledAudioPlayer sampled = new SampledAudioPlayer();
			opened = sampled.open(stream, type);
			player = sampled;
		}
		if (!opened) {
			throw new MediaException("cannot play " + type);
		}
		MIDletBridge.addMediaPlayer(player);
		return player;
	}
}
