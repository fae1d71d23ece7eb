/*
 * Checks that LectorPatrones skips the first line as a header and reads each later line as a list
 * of comma-separated integers.
 */
package cs.cinvestav;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class LectorPatronesTest {

	@Test
	public void leePatronesSinLaCabecera() throws Exception {
		File archivo = Files.createTempFile("patrones", ".csv").toFile();
		archivo.deleteOnExit();
		Files.writeString(archivo.toPath(), "a,b,c\n1,0,2\n0,0,1\n");
		assertEquals(List.of(List.of(1, 0, 2), List.of(0, 0, 1)), LectorPatrones.readPatternsFromFile(archivo.getPath()));
	}
}
