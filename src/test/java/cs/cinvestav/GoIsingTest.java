/*
 * Starts GoIsing's main in a separate JVM, as from the command line, and checks what it prints.
 * That JVM uses the test's java.home and classpath, and correr merges stderr into stdout. Each run
 * must finish within 120 seconds with exit code 0, including the runs that report argument errors.
 */
package cs.cinvestav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * El programa arrancado en su propio proceso, como desde la linea de comandos.
 */
public class GoIsingTest {

	private String correr(String... argumentos) throws Exception {
		List<String> comando = new ArrayList<String>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "cs.cinvestav.GoIsing"));
		comando.addAll(Arrays.asList(argumentos));
		// stderr is merged so that error messages appear in the returned text.
		Process proceso = new ProcessBuilder(comando).redirectErrorStream(true).start();
		// The output is read fully before waitFor, so a full pipe buffer cannot stall the child
		// while the test waits.
		String salida = new String(proceso.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(proceso.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, proceso.exitValue());
		return salida;
	}

	@Test
	public void ayuda() throws Exception {
		String salida = correr("-h");
		assertTrue(salida.startsWith("Usage: java -jar goIsing.jar <options>"));
		assertTrue(salida.contains("Use goIsing.jar without options to start interactive GUI."));
	}

	@Test
	public void partidaEnLote() throws Exception {
		// Batch mode prints progress for every one of the 12 moves and ends with "Termino"
		// followed by the last progress line.
		String salida = correr("-i", CFGGUITest.PARTIDA.getPath());
		for (int k = 1; k <= 12; k++) {
			assertTrue(salida.contains("Jugada " + k + " / 12"));
		}
		assertTrue(salida.contains("Piedras 6"));
		assertTrue(salida.contains("Energía nodo 1 "));
		// (?s) lets . match newlines, so the best-move map may appear anywhere in the output.
		assertTrue(salida.matches("(?s).*Blancas tirando blanca: \\{\\(\\d+,\\d+\\)=.*"));
		assertTrue(salida.trim().endsWith("Termino\nJugada 12 / 12"));
	}

	@Test
	public void partidaEnLoteConVentana() throws Exception {
		// The file name is joined to -i with no space, and -GUI is added; the run still has to
		// reach the end of the game.
		String salida = correr("-i" + CFGGUITest.PARTIDA.getPath(), "-GUI");
		assertTrue(salida.trim().endsWith("Termino\nJugada 12 / 12"));
	}

	@Test
	public void erroresDeArgumentos() throws Exception {
		// Argument errors still exit with 0. Running with only -GUI looks for input.sgf.
		assertEquals("File no-existe.sgf not found.", correr("-i", "no-existe.sgf").trim());
		assertEquals("Error: filename is mandatory.", correr("-i").trim());
		assertEquals("File input.sgf not found.", correr("-GUI").trim());
	}
}
