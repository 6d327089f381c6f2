package uk.co.valsaro.tmm;

import static org.junit.Assert.assertEquals;
import static uk.co.valsaro.tmm.Emulator.*;

import org.junit.Test;

/**
 * An entry whose icon is not in the JAR is left out of the grid, and the entries
 * after it still open their own item.
 */
public class MissingIconJobTest {
	@Test
	public void entriesAfterOneWithoutIconOpenTheirOwnItem() throws Exception {
		start("src/test/resources/missing-icon.jad");
		assertEquals(1, ((Integer) call(get(get(screen(), "menuList"), "choices"), "size")).intValue());

		mark();
		press(-5);
		waitFor("device handle the following URL: http://localhost:8765/news");
	}
}
