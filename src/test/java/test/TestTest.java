/*
 * Checks the log of Test.run after TableRegTest.main: it must hold one hundred timed runs of the
 * same TAG_ID query, with the completion line last.
 */
package test;

import static org.junit.Assert.assertEquals;

import quaritra.spark.jdbc.TestSupport.LogCapture;

public class TestTest {

	@org.junit.Test
	public void runLogsOneLineForEachOfTheHundredQueries() throws Exception {
		TableRegTest.main(new String[0]);
		// This system property stays set for every later test in the same JVM.
		System.setProperty("spark.host", "localhost");
		try (LogCapture log = new LogCapture(Test.class)) {
			new Test().run();
			assertEquals(100, log.lines.stream().filter(line -> line.startsWith(
					"INFO SQL = [ SELECT * FROM PP.TM_TAG_POINT WHERE TAG_ID = 'VTAG_NM000_00000' limit 10 ], EXEC_TIME = [")).count());
			assertEquals("INFO JDBC test completed!", log.lines.get(log.lines.size() - 1));
		}
	}

}
