package uk.co.valsaro.tmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static uk.co.valsaro.tmm.Emulator.*;


import org.junit.Test;

/**
 * The data-cost flag an earlier run kept in the file cache is read back at the start.
 */
public class PersistJobTest {
	@Test
	public void storedFlagIsReadBackAtTheStart() throws Exception {
		storedDataCostFlag("false");

		boot("launcher.jad");
		assertEquals(Boolean.FALSE, get(engine(), "showDataCostNotice"));
		mark();
		press('5');
		assertNull("no data-cost notice", get(engine(), "dataCostNotice"));
		waitFor("device handle the following URL: http://localhost:8765/weather");
	}
}
